/*
 * Asks PlanClassificationPresenter for a bus plan between two points and checks the one
 * BusRouteResult it reports. The callback stores the result; onFailed is ignored, so a failed
 * search surfaces only as the wait below timing out.
 */
package com.vellarex.busintelligentonline.functional.amap.plan

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.vellarex.testing.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlanClassificationPresenterTest {
    @Test
    fun plansTheBusLineThatJoinsTwoPlaces() {
        var plan: BusRouteResult? = null
        val presenter = PlanClassificationPresenter(RuntimeEnvironment.getApplication())
        presenter.bindView(object : PlanClassificationCallback {
            override fun onPlanSuccess(result: BusRouteResult) { plan = result }
            override fun onFailed(msg: String) {}
        })
        // 大同站 to 山西大同大学: only line 1 serves stations near both
        presenter.searchPlan(LatLonPoint(40.132402, 113.296205), LatLonPoint(40.0603, 113.3224), 0)
        assertTrue(settleUntil { plan != null })
        // single() asserts exactly one path and exactly one bus line on that path's first step.
        val line = plan!!.paths.single().steps.first().busLines.single()
        assertEquals("1路(火车站--大同大学)", line.busLineName)
        assertEquals("火车站", line.departureBusStation.busStationName)
        assertEquals("大同大学", line.arrivalBusStation.busStationName)
        assertEquals(7, line.passStationNum)
    }
}
