/*
 * Covers the station page that lists a station's lines: forecasts at a fixed time, collecting a
 * line, opening a line, and loading a station from a map marker event. The time is fixed at
 * "08:30" through the "stub.time" property around each test. Rows get their forecast bean after
 * the list fills, so each wait checks both the row count and that every bean is set.
 */
package com.vellarex.busintelligentonline.functional.forecast.stations

import androidx.core.view.children
import com.google.gson.Gson
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.busintelligentonline.config.LocationConfig
import com.vellarex.busintelligentonline.dao.LineStationDaoUtils
import com.vellarex.busintelligentonline.dao.LocalCommonUtils
import com.vellarex.busintelligentonline.functional.amap.station.StationMarker
import com.vellarex.busintelligentonline.functional.amap.station.StationsMarkerClickEvent
import com.vellarex.busintelligentonline.functional.forecast.line.LineStationFragment
import com.vellarex.busintelligentonline.functional.forecast.near.ItemStationView
import com.vellarex.busintelligentonline.functional.forecast.openTravelTab
import com.vellarex.busintelligentonline.functional.forecast.rows
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.findText
import com.vellarex.user.logIn
import com.vellarex.user.nextIntent
import com.vellarex.user.nextPage
import com.vellarex.user.openPage
import com.vellarex.user.tap
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StationsFragmentTest : ServerTest() {
    @Before
    fun clock() {
        // Set before any page opens, so the first forecast request already uses this time;
        // clockBack clears it so other tests are not affected.
        System.setProperty("stub.time", "08:30")
    }

    @After
    fun clockBack() {
        System.clearProperty("stub.time")
    }

    /** 鼓楼's lines with the fleet's forecasts; collected into LINE_STATION; a row opens its line. */
    @Test
    fun stationShowsForecastsCollectsAndOpensALine() {
        // Collections are stored per token, so both the save and the lookup below need a login.
        logIn()
        val main = openTravelTab()
        // Index 1 is the second station in the nearby list, which is 鼓楼 in the nearby tests.
        tap(main.rows().filterIsInstance<ItemStationView>()[1])
        val page = nextPage()!!
        val list = page.findViewById<RecyclerView>(R.id.fragment_notice_listView)
        val adapter = list.adapter as StationsAdapter
        assertTrue(settleUntil { adapter.data.size == 4 && adapter.data.all { it.bean != null } })
        // At this time all four rows are expected to have busStatus 2.
        assertEquals(listOf(2, 2, 2, 2), adapter.data.map { it.bean!!.busStatus })
        // The "相距" distance text is drawn after the bean arrives, so the test waits for it
        // separately.
        assertTrue(settleUntil { list.findText("相距") != null })
        val card = list.children.first() as ItemStationCardView
        tap(card.findViewById(R.id.station_collection_iv))
        // Read back by city code and login token, the same keys the save used.
        val saved = LineStationDaoUtils.getCollectionStations(LocationConfig.getCityCode(), UserLoginCache.getToken())
        assertEquals(listOf("1路" to "1004"), saved.map { it.lineName to it.stationId })
        // Drains the intents so the next read returns the line page's intent.
        generateSequence { nextIntent() }.count()
        tap(card.findViewById(R.id.station_action_rl))
        assertEquals(LineStationFragment::class.java.name, nextIntent()!!.getStringExtra("className"))
        // Opening a line records it in local history with a count of 1, the same kind of record
        // that the nearby list pins.
        assertEquals(1, LocalCommonUtils.query("1004", "1").num)
    }

    /** On the stations map a marker tap loads the station's lines (station/line/list) and their forecasts. */
    @Test
    fun markerLoadsTheStationsLines() {
        val page = openPage(StationsFragment::class.java.name)
        // The marker is built from JSON with only the station id, the name and the line type.
        val marker = Gson().fromJson("""{"stationId":"1006","stationName":"人民医院","lineType":"1"}""", StationMarker::class.java)
        // Posting the event stands in for the map's marker click, which the page receives through
        // EventBus.
        EventBus.getDefault().post(StationsMarkerClickEvent().apply { stationMarker = marker })
        val list = page.findViewById<RecyclerView>(R.id.fragment_notice_listView)
        val adapter = list.adapter as StationsAdapter
        assertTrue(settleUntil { adapter.data.size == 4 && adapter.data.all { it.bean != null } })
        assertEquals(listOf("1路", "1路", "4路", "4路"), adapter.data.map { it.lineName })
        assertNotNull(page.window.decorView.findText("人民医院"))
    }
}
