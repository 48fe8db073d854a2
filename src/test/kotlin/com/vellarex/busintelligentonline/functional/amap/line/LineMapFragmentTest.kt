/*
 * Checks the line map page against the server's data at set clock times: each test fixes the clock
 * through the stub.time property, opens the line at 红旗广场 with openLine, and waits on the forecast
 * text before reading the page's private overlay fields. The line overlay's station markers and
 * single polyline are compared with each other, and the bus overlay's markers with its data list.
 * The first test then advances the clock with clockTo to make the buses move. The second calls the
 * map's marker-click listener directly to change the forecast station. The After hook clears the
 * clock.
 */
package com.vellarex.busintelligentonline.functional.amap.line

import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.Polyline
import com.vellarex.busintelligentonline.functional.forecast.line.PositionBean
import com.vellarex.busintelligentonline.functional.forecast.line.clockTo
import com.vellarex.busintelligentonline.functional.forecast.line.openLine
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity
import com.vellarex.testing.ServerTest
import com.vellarex.testing.field
import com.vellarex.testing.listeners
import com.vellarex.testing.settleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LineMapFragmentTest : ServerTest() {
    @After
    fun clock() {
        // System properties are shared by the whole JVM, so a clock left set here would fix the
        // time for every later test.
        System.clearProperty("stub.time")
    }

    /**
     * Reads a private field by name from the first hosted LineMapFragment; first throws if no such
     * fragment is attached.
     */
    private fun ManagerActivity.overlay(name: String): Any =
        supportFragmentManager.fragments.first { it is LineMapFragment }.field(name)

    @Test
    fun theLineIsDrawnWithItsMovingBusesAndTheNearestBusForecast() {
        // The clock is set before the page opens so that its first load already sees 08:10.
        System.setProperty("stub.time", "08:10:00")
        val page = openLine(LineMapFragment::class.java.name, "红旗广场")
        val minutes = page.findViewById<ForecastView>(R.id.station_forecast_view).findViewById<TextView>(R.id.forecast_time_txt)
        // The wait covers the asynchronous load and also checks the nearest bus forecast for 红旗广场
        // at 08:10, which is 3 minutes.
        assertTrue(settleUntil { minutes.text.toString() == "3" })
        val line = page.overlay("lineOverlay")
        val stations = line.field<List<Marker>>("markers").map { it.`object` as StationGpsInfo }
        val track = line.field<List<Polyline>>("polylines").single().points
        // The track's points equal the stations' sourceLat/sourceLng pairs in station order, so
        // the line is drawn straight through its stations.
        assertEquals(stations.map { it.sourceLat to it.sourceLng }, track.map { it.latitude to it.longitude })
        // currentStation is matched to a marker by seq, not by object identity.
        assertEquals("红旗广场", stations.single { it.seq == line.field<StationGpsInfo>("currentStation").seq }.stationName)

        val buses = page.overlay("busPositionOverlay")
        fun shown() = buses.field<List<Marker>>("markers").map { (it.`object` as PositionBean).busNum }
        val before = buses.field<List<PositionBean>>("data").map { it.busNum to (it.lat to it.lng) }
        assertTrue(before.isNotEmpty())
        // Each bus marker sits at its bean's position, and the markers are in the same order as
        // the data.
        assertEquals(before, buses.field<List<Marker>>("markers").map { (it.`object` as PositionBean).busNum to (it.position.latitude to it.position.longitude) })

        // Then the markers of the same buses glide to the new places (an animation of the map's engine).
        clockTo("08:10:30")
        // A changed data list shows the overlay has reloaded at the new time; marker positions are
        // not compared because the markers are still animating.
        assertTrue(settleUntil { buses.field<List<PositionBean>>("data").map { it.busNum to (it.lat to it.lng) } != before })
        // Sorted numbers prove the same set of buses is shown after the move, with no marker
        // missing or left over.
        assertEquals(buses.field<List<PositionBean>>("data").map { it.busNum }.sorted(), shown().sorted())
    }

    @Test
    fun tappingAStationForecastsTheBusNearestToIt() {
        System.setProperty("stub.time", "08:10:00")
        val page = openLine(LineMapFragment::class.java.name, "红旗广场")
        val forecast = page.findViewById<ForecastView>(R.id.station_forecast_view)
        val minutes = forecast.findViewById<TextView>(R.id.forecast_time_txt)
        assertTrue(settleUntil { minutes.text.toString() == "3" })
        val line = page.overlay("lineOverlay")
        val hospital = line.field<List<Marker>>("markers").single { (it.`object` as StationGpsInfo).stationName == "人民医院" }
        val map = page.findViewById<MapView>(R.id.mapview).map
        // single() also asserts that exactly one marker-click listener is registered; true means
        // the click was consumed.
        assertTrue(map.listeners(AMap.OnMarkerClickListener::class.java).single().onMarkerClick(hospital))
        assertEquals("人民医院", line.field<StationGpsInfo>("currentStation").stationName)
        // The bus before 人民医院 is three stations away, six minutes.
        val stationsAway = forecast.findViewById<TextView>(R.id.forecast_num_txt)
        // Both texts are checked in one condition because they change together once the new
        // forecast arrives.
        assertTrue(settleUntil { stationsAway.text.toString() == "3" && minutes.text.toString() == "6" })
    }
}
