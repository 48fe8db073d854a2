package com.vellarex.busintelligentonline.functional.amap.line

import android.widget.TextView
import com.amap.api.maps.MapView
import com.vellarex.busintelligentonline.functional.forecast.line.clockTo
import com.vellarex.busintelligentonline.functional.forecast.line.openLine
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.settleUntil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LineMapFragmentTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start(18080)
        }
    }

    @After
    fun clock() {
        System.clearProperty("stub.time")
    }

    @Test
    fun theLineIsDrawnWithItsBusesAndTheNearestBusForecast() {
        System.setProperty("stub.time", "08:10:00")
        val page = openLine(LineMapFragment::class.java.name, "红旗广场")
        val map = page.findViewById<MapView>(R.id.mapview).map
        val minutes = page.findViewById<ForecastView>(R.id.station_forecast_view).findViewById<TextView>(R.id.forecast_time_txt)
        assertTrue(settleUntil { minutes.text.toString() == "3" })
        val before = map.mapScreenMarkers.map { it.position }
        println("markers: " + before.size + " " + before)
        clockTo("08:10:30")
        assertTrue(settleUntil { minutes.text.toString() == "3" && map.mapScreenMarkers.map { it.position } != before })
    }
}
