package com.vellarex.busintelligentonline.functional.amap.station

import android.content.Intent
import com.amap.api.maps.MapView
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.settleUntil
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NearStationsMapFragmentTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start(18080)
        }
    }

    @Test
    fun theStationsAroundTheLocationAreMarked() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ManagerActivity::class.java)
            .putExtra("className", NearStationsMapFragment::class.java.name).putExtra("title", "附近站点").putExtra("mapType", 0)
        val page = Robolectric.buildActivity(ManagerActivity::class.java, intent).setup().get()
        val map = page.findViewById<MapView>(R.id.aMap).map
        assertTrue(settleUntil { map.mapScreenMarkers.isNotEmpty() })
        println("markers: " + map.mapScreenMarkers.map { it.position })
    }
}
