/*
 * Checks SearchPlanPresenter's bus, walk and ride searches by binding a callback that appends
 * whatever comes back to a shared list, whether a route result or a failure message. The search
 * helper starts one request, waits until the list holds something, and removes the first entry.
 * Each call therefore returns the answer to its own request, as long as calls run one at a time.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.plan

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.WalkRouteResult
import com.vellarex.testing.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchPlanPresenterTest {
    /**
     * Shared by every search in a test. The search helper removes only the first entry, so any
     * extra entry left behind would be returned by the next call.
     */
    private val results = mutableListOf<Any>()

    private fun search(start: LatLonPoint, end: LatLonPoint, type: SearchPlanPresenter.PlanType): Any {
        val presenter = SearchPlanPresenter()
        presenter.bindView(object : SearchPlanPresenter.SearchPlanCallback {
            // The !! makes a null result throw here instead of being recorded as an answer.
            override fun onBusRouteSearched(result: BusRouteResult?) { results.add(result!!) }
            override fun onRideRouteSearched(result: RideRouteResult?) { results.add(result!!) }
            override fun onWalkRouteSearched(result: WalkRouteResult?) { results.add(result!!) }
            override fun onRequestBegin(presenter: Any?) {}
            override fun onRequestFinish(presenter: Any?) {}
            override fun onFail(presenter: Any?, msg: String?) { results.add(msg!!) }
        })
        presenter.search(start, end, type)
        assertTrue(settleUntil { results.isNotEmpty() })
        return results.removeAt(0)
    }

    @Test
    fun twoPointsThatNoLineJoinsGetNoBusPlan() {
        // 云冈石窟 and the airport: no station lies within a walk of either
        val result = search(LatLonPoint(40.1101, 113.1243), LatLonPoint(40.0601, 113.482), SearchPlanPresenter.PlanType.BUS)
        // An empty path list means the presenter delivered a result rather than calling onFail; a
        // failure message would make the cast throw.
        assertTrue((result as BusRouteResult).paths.isEmpty())
    }

    @Test
    fun walkingAndRidingFollowTheDistance() {
        val station = LatLonPoint(40.131313, 113.295336)
        val square = LatLonPoint(40.093475, 113.302382)   // about 4.2 km south
        val walk = (search(station, square, SearchPlanPresenter.PlanType.WALK) as WalkRouteResult).paths.single()
        val ride = (search(station, square, SearchPlanPresenter.PlanType.RIDE) as RideRouteResult).paths.single()
        // Walking must come within 100 m of 4250 m. Riding must match that distance to within 1 m
        // but take less time.
        assertEquals(4250f, walk.distance, 100f)
        assertEquals(walk.distance, ride.distance, 1f)
        assertTrue(ride.duration < walk.duration)
    }
}
