/*
 * Checks SelectStationFragment. Its station list loads for the line, "next" leads to the ticket
 * picker that matches each line's type, and switching direction reverses the list. The first test
 * opens each of five sample lines on a fresh page in turn.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.station

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.line
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.pick
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.recruit.ApplyRecruitFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.flow.FlowScheduleTicketFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.longterm.LongTermTicketFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.shiftday.OneTermTicketFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.shiftsection.ChangelessDateFragment
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.logIn
import com.vellarex.user.nextIntent
import com.vellarex.user.openPage
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectStationTest : ServerTest() {
    /** Stations of /stationArray are listed; "next" opens the ticket picker the line's type asks for. */
    @Test
    fun nextLeadsToThePickerOfTheLinesType() {
        logIn()
        // There is one line per picker kind; cl-111 leads to the recruitment page rather than a
        // ticket picker.
        val pickers = mapOf(
            "cl-101" to ChangelessDateFragment::class.java, "cl-102" to FlowScheduleTicketFragment::class.java,
            "cl-103" to LongTermTicketFragment::class.java, "cl-104" to OneTermTicketFragment::class.java,
            "cl-111" to ApplyRecruitFragment::class.java)
        for ((lineId, picker) in pickers) {
            val page = openPage(SelectStationFragment::class.java.name, Bundle().apply { putString("LineBaseInfo", Gson().toJson(line(lineId))) })
            val list = page.findViewById<LinearLayout>(R.id.stationInfo_root)
            assertTrue(settleUntil { list.childCount > 0 })
            // The page may preset a stop, so only empty fields are filled, each with dialog item
            // 0.
            if (page.findViewById<TextView>(R.id.ed_up_bus).text.isNullOrEmpty()) {
                tap(page.findViewById(R.id.ed_up_bus)); pick(0)
            }
            if (page.findViewById<TextView>(R.id.ed_up_bus_station).text.isNullOrEmpty()) {
                tap(page.findViewById(R.id.ed_up_bus_station)); pick(0)
            }
            tap(page.findViewById<Button>(R.id.btn_buy_ticket_next))
            val next = nextIntent()!!
            // lineId is the failure message, so a mismatch names the line that failed.
            assertEquals(lineId, picker.name, next.getStringExtra("className"))
            // The chosen boarding name must appear inside the UpStation JSON handed on.
            assertTrue(next.getStringExtra("UpStation")!!.contains(page.findViewById<TextView>(R.id.ed_up_bus).text))
        }
    }

    /** The down direction lists the stations reversed, ending at the first station of the up direction. */
    @Test
    fun downDirectionReversesTheStations() {
        val page = openPage(SelectStationFragment::class.java.name, Bundle().apply { putString("LineBaseInfo", Gson().toJson(line("cl-101"))) })
        val list = page.findViewById<LinearLayout>(R.id.stationInfo_root)
        // In the up direction cl-101 lists five stations, and the fifth is 大同大学.
        assertTrue(settleUntil { list.childCount == 5 })
        assertEquals("大同大学", (list.getChildAt(4) as TextView).text)
        tap(page.findViewById(R.id.right_rb))
        // as? keeps the poll from throwing while the list is rebuilt and child 4 is missing or of
        // another type.
        assertTrue(settleUntil { (list.getChildAt(4) as? TextView)?.text == "火车站" })
        assertEquals("开往：火车站", page.findViewById<TextView>(R.id.tv_station_hint).text)
    }
}
