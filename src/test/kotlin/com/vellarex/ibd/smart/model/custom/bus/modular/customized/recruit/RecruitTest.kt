/*
 * Covers the two recruitment flows: joining a line that is recruiting, starting from its stations,
 * and launching a new line between places picked on the map. Both flows fill a time with time()
 * and a head count with pick(). They then submit and wait for the success toast.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.recruit

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.TextView
import com.amap.api.maps.MapView
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.lineArgs
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.pick
import com.vellarex.testing.ServerTest
import com.vellarex.testing.loaded
import com.vellarex.testing.settleUntil
import com.vellarex.user.logIn
import com.vellarex.user.nextPage
import com.vellarex.user.openPage
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RecruitTest : ServerTest() {
    @Before
    fun login() = logIn()

    /**
     * Sets hour:00 on the time picker and confirms it. The field must then read zero-padded, so
     * hour 7 gives "07:00".
     */
    private fun time(view: TextView, hour: Int) {
        tap(view)
        tap((ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(hour, 0) }.getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals(String.format("%02d:00", hour), view.text)
    }

    /** Joining a line in recruitment (lineType 1100) from its stations. */
    @Test
    fun joinsARecruitingLine() {
        val page = openPage(ApplyRecruitFragment::class.java.name, lineArgs("cl-111"))
        time(page.findViewById(R.id.ed_time1), 7)
        tap(page.findViewById(R.id.ed_number)); pick(1)
        tap(page.findViewById(R.id.btn))
        // Only the start of the toast is fixed; any text after 报名成功 is accepted.
        assertTrue(settleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("报名成功") == true })
        // The page closes itself after a successful join.
        assertTrue(page.isFinishing)
    }

    /** Launching a new line between two places picked on the map (PoiMapFragment, posModes 201/202). */
    @Test
    fun launchesALineBetweenPlacesPickedOnTheMap() {
        val page = openPage(LaunchRecruitFragment::class.java.name)
        // Each of the two fields opens its own map page in turn.
        for (id in listOf(R.id.ed_up_bus_station, R.id.ed_down_bus_station)) {
            tap(page.findViewById(id))
            val map = nextPage()!!
            // AMap's engine doesn't run on the JVM: its load callback is called as the engine would.
            map.findViewById<MapView>(R.id.poiMap).map.loaded()
            val name = map.findViewById<TextView>(R.id.poi_map_poiInfo_name_tv)
            // The name is filled by an asynchronous search. Empty text and 正在搜索 both mean the
            // search has not finished.
            assertTrue(settleUntil { name.text.isNotEmpty() && name.text != "正在搜索" })
            tap(map.findViewById(R.id.poi_map_poiInfo_commit_tv))
            // Commit copies the picked name back into the field that opened the map.
            assertEquals(name.text, page.findViewById<TextView>(id).text)
        }
        time(page.findViewById(R.id.ed_time1), 8)
        tap(page.findViewById(R.id.ed_number)); pick(2)
        tap(page.findViewById(R.id.btn_launch))
        assertTrue(settleUntil { ShadowToast.getTextOfLatestToast() == "发起成功，等待其他乘客加入" })
    }
}
