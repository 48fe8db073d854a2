/*
 * Opens a bus line page the way a search result does and checks the strip of stations and buses
 * against the server's data at fixed times. The time reaches the page through the "stub.time"
 * system property, which is set before the page opens and cleared after each test. clockTo changes
 * the property and advances the main looper so that the page's next refresh reads the new time.
 * Tapping a station name below the strip picks the station the forecast view reports on.
 */
package com.vellarex.busintelligentonline.functional.forecast.line

import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.vellarex.busintelligentonline.functional.forecast.search.ISearch
import com.vellarex.busintelligentonline.functional.forecast.search.SearchPresenter
import com.vellarex.busintelligentonline.model.LineStation
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Opens a line as the app does: a search result row, then the line page in ManagerActivity. */
fun openLine(className: String, key: String = "1路"): ManagerActivity {
    // The callback fills this in. If the search fails it stays null, so the wait below fails
    // before the intent is built.
    var row: LineStation? = null
    SearchPresenter().apply {
        bindView(object : ISearch {
            // Only the first returned row is kept, and the other callbacks do nothing.
            override fun searchSuccess(lineStations: ArrayList<LineStation>) { row = lineStations[0] }
            override fun locationFail() {}
            override fun searchFail(msg: String) {}
            override fun searchAfter() {}
            override fun searchFinish() {}
        })
    }.searchTask(key)
    assertTrue(settleUntil { row != null })
    // The page takes its fragment from "className", its title from "title" and the line row from
    // "object".
    val intent = Intent(RuntimeEnvironment.getApplication(), ManagerActivity::class.java)
        .putExtra("className", className).putExtra("title", row!!.lineName).putExtra("object", row)
    return Robolectric.buildActivity(ManagerActivity::class.java, intent).setup().get()
}

/** Moves the stand-in's clock and lets the 6-second poll run. */
fun clockTo(hms: String) {
    System.setProperty("stub.time", hms)
    // idleFor runs every main-looper task that falls due within the next 6 seconds.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
}

@RunWith(RobolectricTestRunner::class)
class LineStationFragmentTest : ServerTest() {
    @After
    fun clock() {
        // Clears the time so it does not carry over into later tests in the same JVM.
        System.clearProperty("stub.time")
    }

    @Test
    fun busesMoveBetweenTwoRefreshesAndTheChosenStationGetsAForecast() {
        System.setProperty("stub.time", "08:10:00")
        val page = openLine(LineStationFragment::class.java.name)
        val strip = page.findViewById<BusLineInfoView>(R.id.fg_line_station_info_view)
        assertTrue(settleUntil { strip.positionData?.isNotEmpty() == true })
        assertEquals(9, strip.data.size)
        // A bus's place is its station index plus its progress toward the next station. For
        // example, seq 3 with position 0.91 gives 3.91, the value checked below.
        fun place(bus: String) = strip.positionData.first { it.busNum == bus }.let { it.seq + it.position }
        val before = place("晋B100800")

        // Child 4 is the fifth station name.
        page.findViewById<LinearLayout>(R.id.station_name_ll).getChildAt(4).performClick()
        val forecast = page.findViewById<ForecastView>(R.id.station_forecast_view).findViewById<TextView>(R.id.text2)
        assertTrue(settleUntil { forecast.text.toString() == "预计到站3分钟" })

        clockTo("08:10:30")
        // Only the 30-second clock jump separates the two reads, so a larger place means the bus
        // moved forward along the line.
        assertTrue(settleUntil { place("晋B100800") > before })
        // before was captured at 08:10:00, so this checks the first refresh's value even though it
        // is asserted last.
        assertEquals(3.91, before, 0.01)
    }

    /** At night, with no bus running, the user taps the fifth station and it becomes the one forecast for. */
    @Test
    fun aStationTappedWithNoBusRunningIsChosen() {
        System.setProperty("stub.time", "02:00:00")
        val page = openLine(LineStationFragment::class.java.name)
        val strip = page.findViewById<BusLineInfoView>(R.id.fg_line_station_info_view)
        assertTrue(settleUntil { strip.data?.size == 9 })
        // These bare settles let the first load finish and then let the tap be handled before the
        // chosen station is read.
        settleUntil(500)
        page.findViewById<LinearLayout>(R.id.station_name_ll).getChildAt(4).performClick()
        settleUntil(200)
        assertEquals(strip.data[4], strip.currentStation)
        val distance = page.findViewById<ForecastView>(R.id.station_forecast_view).findViewById<TextView>(R.id.text1)
        // Even with no bus running, the distance line shows a station count.
        assertEquals("距离本站4站", distance.text.toString())
    }
}
