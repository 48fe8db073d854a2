/*
 * Runs PoiSearchPresenter's keyword search for "公园" and checks that the callback receives the
 * matching places as PoiInfo objects in a fixed order, with the last one's coordinates and a
 * non-empty address.
 */
package com.vellarex.ibd.base.model.poi

import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.testing.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PoiSearchPresenterTest {
    @Test
    fun findsPlacesAsPoiInfos() {
        // onPoiSearched sets this value; any result, even an empty list, ends the wait, while
        // onFail leaves it null, so a failure shows up as a timeout.
        var found: List<PoiInfo>? = null
        val presenter = PoiSearchPresenter()
        presenter.bindView(object : PoiSearchPresenter.PoiSearchCallback {
            override fun onPoiSearched(result: List<PoiInfo>?) { found = result }
            override fun onRequestBegin(presenter: Any?) {}
            override fun onRequestFinish(presenter: Any?) {}
            override fun onFail(presenter: Any?, msg: String?) {}
        })
        presenter.searchPoi("公园")
        assertTrue(settleUntil { found != null })
        assertEquals(listOf("御河生态公园", "文瀛湖公园", "红旗广场", "大同公园"), found!!.map { it.name })
        val park = found!!.last()
        // A delta of 1e-9 means the double coordinates must in effect match exactly.
        assertEquals(40.0874, park.lat, 1e-9)
        assertEquals(113.2803, park.lng, 1e-9)
        assertTrue(park.adress.isNotEmpty())
    }
}
