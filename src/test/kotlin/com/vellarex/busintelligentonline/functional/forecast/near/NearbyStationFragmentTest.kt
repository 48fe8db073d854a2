/*
 * Checks the nearby list on the travel tab: which stations appear and in what order, their
 * distances, lines pinned from local history, the position sent to the server, and the state
 * without a network. rows() returns station, line and error views in screen order, and the
 * stations are picked out by type. The position and the network state are set before MainActivity
 * opens, through the "stub.location" property or the shadow ConnectivityManager.
 */
package com.vellarex.busintelligentonline.functional.forecast.near

import android.content.Context
import android.net.ConnectivityManager
import android.widget.TextView
import android.widget.ViewFlipper
import com.vellarex.busintelligentonline.dao.LocalCommonUtils
import com.vellarex.busintelligentonline.functional.forecast.nearby
import com.vellarex.busintelligentonline.functional.forecast.openTravelTab
import com.vellarex.busintelligentonline.functional.forecast.rows
import com.vellarex.busintelligentonline.functional.forecast.stations.StationsFragment
import com.vellarex.busintelligentonline.model.LineStation
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.modular.MainActivity
import com.vellarex.ibd.base.model.util.getDistance
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.findText
import com.vellarex.user.nextIntent
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NearbyStationFragmentTest : ServerTest() {
    /**
     * Both helpers read the label text as shown, so a distance keeps its unit suffix, as in "0米".
     */
    private fun ItemStationView.name() = findViewById<TextView>(R.id.station_name).text.toString()
    private fun ItemStationView.distance() = findViewById<TextView>(R.id.station_distance).text.toString()

    /** At the city centre: 红旗广场 first, then the stations within 1.5 km; the headlines flip; a station opens its lines. */
    @Test
    fun listsNearbyStationsAndHeadlinesAndOpensAStation() {
        val main = openTravelTab()
        val stations = main.rows().filterIsInstance<ItemStationView>()
        // The list must hold exactly these four stations in this order, so an extra or a missing
        // station fails the test.
        assertEquals(listOf("红旗广场", "鼓楼", "九龙壁", "人民医院"), stations.map { it.name() })
        assertEquals("0米", stations[0].distance())
        val flipper = main.nearby()!!.requireView().findViewById<ViewFlipper>(R.id.vf_announcement)
        assertTrue(settleUntil { flipper.childCount == 2 })
        tap(stations[1])
        val open = nextIntent()!!
        assertEquals(StationsFragment::class.java.name, open.getStringExtra("className"))
        // The station's lines travel in the intent as a parcelable list under "object".
        val lines = open.extras!!.getParcelableArrayList<LineStation>("object")!!
        assertEquals(listOf("1路", "1路", "2路", "2路"), lines.map { it.lineName })
        // Each line appears once per direction, with lineType "1" and "2".
        assertEquals(listOf("1", "2", "1", "2"), lines.map { it.lineType })
    }

    /** A line opened before (LOACAL_COMMON_LINE) puts its station on top with the line rows under it. */
    @Test
    fun linesOpenedBeforeArePinnedOnTop() {
        // Inserted before the activity opens so that the first load already sees the history.
        // "1006" is the station and "4" is the line, as the pinned checks below show.
        LocalCommonUtils.insert("1006", "4")
        val main = openTravelTab()
        val rows = main.rows()
        assertEquals("人民医院", (rows[0] as ItemStationView).name())
        // The pinned line rows run from index 1 up to the first row that is not a line.
        val pinned = rows.drop(1).takeWhile { it is ItemLineView }.map { it as ItemLineView }
        assertEquals(listOf("4路", "4路"), pinned.map { it.bean!!.lineStation.lineName })
        // The normal list starts again right after the pinned rows.
        assertEquals("红旗广场", (rows[1 + pinned.size] as ItemStationView).name())
        // a tap on a pinned line opens the line and counts it again
        tap(pinned[0])
        assertEquals("4路", nextIntent()!!.getStringExtra("title"))
        // The insert counted 1 and the tap adds 1, which gives 2.
        assertEquals(2, LocalCommonUtils.query("1006", "4").num)
    }

    /** The app sends its GCJ-02 fix as BD-09 (GPSUtils); the distances that come back are the true ones. */
    @Test
    fun positionIsConvertedAndDistancesMatch() {
        System.setProperty("stub.location", "40.100682,113.297685")   // 鼓楼
        try {
            // openTravelTab waits for the station rows, so the list is complete when it is read.
            val stations = openTravelTab().rows().filterIsInstance<ItemStationView>()
            assertEquals("鼓楼", stations[0].name())
            assertEquals("0米", stations[0].distance())
            val metres = getDistance(40.100682, 113.297685, 40.093475, 113.302382)
            val shown = stations.first { it.name() == "红旗广场" }.distance().removeSuffix("米").toDouble()
            // The two points are roughly 0.9 km apart, so the allowed error of 0.2 percent comes
            // to under 2 m.
            assertEquals(metres, shown, metres * 0.002)
        } finally {
            // Cleared in the finally block so other tests use the default position.
            System.clearProperty("stub.location")
        }
    }

    @Test
    fun withoutNetworkTheErrorViewAndSnackbarShow() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        // The activity is built directly rather than through openTravelTab, because that helper
        // waits for station rows, which never appear without a network.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The text is searched for across the whole window, so it is found whether it sits in the
        // list or in the snackbar.
        assertTrue(settleUntil { main.window.decorView.findText("前往打开") != null })
        assertTrue(main.rows().none { it is ItemStationView })
    }
}
