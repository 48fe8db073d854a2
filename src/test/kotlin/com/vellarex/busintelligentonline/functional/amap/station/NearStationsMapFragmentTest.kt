/*
 * Tests the nearby stations map page: each test opens NearStationsMapFragment in ManagerActivity,
 * waits for its overlay's markers, and drives the map through its registered listeners and the
 * touch helper. The server is started once for the class and records every POST to
 * line/station/map in asked, which open() empties. The counts a test asserts therefore cover only
 * its own page. The first test follows a marker tap to the sliding lines panel and back; the
 * second counts the reloads that drags cause.
 */
package com.vellarex.busintelligentonline.functional.amap.station

import android.content.Intent
import android.graphics.Point
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Marker
import com.vellarex.busintelligentonline.functional.amap.util.GPSUtils
import com.vellarex.busintelligentonline.functional.forecast.stations.StationsAdapter
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.ServerTest
import com.vellarex.testing.field
import com.vellarex.testing.listeners
import com.vellarex.testing.loaded
import com.vellarex.testing.record
import com.vellarex.testing.settleUntil
import com.vellarex.testing.touch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NearStationsMapFragmentTest : ServerTest() {
    companion object {
        /**
         * Shared by every test in the class; it is set in the BeforeClass hook, before any test
         * reads it.
         */
        lateinit var asked: MutableList<StubServer.Request>

        @BeforeClass
        @JvmStatic
        fun server() {
            // The recorded list keeps growing as matching requests arrive, so the tests read its
            // size after each step.
            asked = StubServer.start(18080).record("POST", "line/station/map")
        }
    }

    private fun open(): ManagerActivity {
        // Clearing first makes the count start at zero for this page, so the 1 asserted later is
        // this page's first load.
        asked.clear()
        val intent = Intent(RuntimeEnvironment.getApplication(), ManagerActivity::class.java)
            .putExtra("className", NearStationsMapFragment::class.java.name).putExtra("title", "附近站点").putExtra("mapType", 0)
        return Robolectric.buildActivity(ManagerActivity::class.java, intent).setup().get()
    }

    /** The markers the fragment's overlay put on the map. */
    private fun ManagerActivity.markers(): List<Marker> =
        supportFragmentManager.fragments.first { it is NearStationsMapFragment }.field<Any>("stationsOverlay").field("markers")

    @Test
    fun stationsAroundTheLocationAreMarkedAndATapSlidesUpTheirLines() {
        val page = open()
        assertTrue(settleUntil { page.markers().isNotEmpty() })
        val markers = page.markers()
        // The markers are checked in order, which makes markers[1] below 鼓楼.
        assertEquals(listOf("红旗广场", "鼓楼", "九龙壁"), markers.map { (it.`object` as StationMarker).stationName })

        val map = page.findViewById<MapView>(R.id.aMap).map
        // The listener is called directly with the marker; true means the click was consumed.
        assertTrue(map.listeners(AMap.OnMarkerClickListener::class.java).single().onMarkerClick(markers[1]))
        val list = page.findViewById<RecyclerView>(R.id.fragment_notice_listView)
        val adapter = list.adapter as StationsAdapter
        // 鼓楼 has four lines in the list once they load.
        assertTrue(settleUntil { adapter.data.size == 4 })
        assertEquals("鼓楼", page.findViewById<TextView>(R.id.title).text.toString())
        val panel = page.findViewById<View>(R.id.station_view)
        val root = page.findViewById<View>(com.vellarex.user.R.id.rootView)
        // The panel height uses integer division: a root 1001 px high gives 1001 / 4 = 250, then
        // 250 * 3 = 750.
        assertTrue(settleUntil { panel.layoutParams.height == root.height / 4 * 3 })
        // The pin stays hidden while the panel is open.
        assertEquals(View.GONE, page.findViewById<View>(com.vellarex.user.R.id.marker).visibility)

        // Back closes the panel and brings the pin back.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        // Back shrinks the panel to zero height; the true from onKeyDown means the key was
        // handled.
        assertTrue(settleUntil { panel.layoutParams.height == 0 })
        assertEquals(View.VISIBLE, page.findViewById<View>(com.vellarex.user.R.id.marker).visibility)
    }

    /**
     * A drag asks for the stations around the point under the pin when it lies more than 300 m from
     * the last one. The map can't move on the JVM, so the projection gives the same point after every
     * drag: the first drag lands far from the located point, a second one 0 m from the first.
     */
    @Test
    fun onlyADragOfMoreThan300mReloadsTheStations() {
        val page = open()
        assertTrue(settleUntil { page.markers().isNotEmpty() })
        val map = page.findViewById<MapView>(R.id.aMap).map
        map.loaded()
        // One request so far, from the initial load.
        assertEquals(1, asked.size)

        // A touch with no moves is only down and up, so no request may follow.
        map.touch(moves = 0)
        settleUntil(500)
        assertEquals("a tap is no drag", 1, asked.size)

        map.touch(moves = 3)
        assertTrue(settleUntil { asked.size == 2 })
        val pin = page.findViewById<View>(com.vellarex.user.R.id.marker)
        // The point under the pin is its bottom centre, converted to map coordinates by the
        // projection.
        val under = map.projection.fromScreenLocation(Point(pin.left + pin.width / 2, pin.top + pin.height))
        // The request carries BD-09 coordinates converted from the GCJ-02 map point, compared as
        // the Double.toString text of each.
        val bd = GPSUtils.gcj02_To_Bd09(under.latitude, under.longitude)
        assertEquals(listOf(bd[0].toString(), bd[1].toString()), listOf(asked[1].str("latitude"), asked[1].str("longitude")))

        // This drag lands 0 m from the last asked point, so the count must stay at 2.
        map.touch(moves = 3)
        settleUntil(500)
        assertEquals(2, asked.size)
    }
}
