package com.vellarex.busintelligentonline.functional.forecast.search

import com.vellarex.busintelligentonline.model.LineStation
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * SearchActivity itself can't start here: the served Umeng MobclickAgent it calls in onResume fails
 * bytecode verification (class version 51 without stack map frames), so its presenter is driven.
 */
@RunWith(RobolectricTestRunner::class)
class SearchPresenterTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start(18080)
        }
    }

    private class View : ISearch {
        var found: ArrayList<LineStation>? = null
        var failed: String? = null
        override fun searchSuccess(lineStations: ArrayList<LineStation>) { found = lineStations }
        override fun locationFail() {}
        override fun searchFail(msg: String) { failed = msg }
        override fun searchAfter() {}
        override fun searchFinish() {}
    }

    private fun search(key: String): View {
        val view = View()
        SearchPresenter().apply { bindView(view) }.searchTask(key)
        assertTrue(settleUntil { view.found != null || view.failed != null })
        return view
    }

    @Test
    fun aLineNameFindsTheLineInBothDirectionsAndAStationNameItsLines() {
        val line = search("2路").found!!
        assertEquals(listOf("2路", "2路"), line.map { it.lineName })
        assertEquals(listOf("1", "2"), line.map { it.lineType })
        assertEquals(line[0].lastStationName, line[1].firstStationName)

        val station = search("火车站").found!!
        assertTrue(station.isNotEmpty() && station.all { it.stationName == "火车站" })
        assertEquals(station.size, station.map { it.lineStationId }.toSet().size)
    }

    @Test
    fun noMatchShowsTheServersMessage() {
        assertTrue(search("没有这条线").failed!!.contains("没有找到"))
    }
}
