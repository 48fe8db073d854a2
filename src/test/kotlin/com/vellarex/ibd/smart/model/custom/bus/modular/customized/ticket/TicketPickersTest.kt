/*
 * Tests each ticket picker page and what it hands on to ChosePassengerFragment. Flow and long-term
 * tickets are picked from lists, one-term days stop at the search limit, and by-date shifts are
 * picked by arrow with their days chosen on a calendar. Every result is read from the next
 * intent's LineShiftTicket JSON array through chosenTickets(). The server's order clock is saved
 * when the test instance is built and put back after each test, because one test fixes it to an
 * early hour.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.lineArgs
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.passenger.ChosePassengerFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.flow.FlowScheduleTicketFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.flow.FlowScheduleTicketView
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.longterm.LongTermTicketFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.shiftday.OneTermTicketFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.shiftday.OneTermTicketView
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.shiftsection.ChangelessDateFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.up
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.findText
import com.vellarex.user.logIn
import com.vellarex.user.nextIntent
import com.vellarex.user.openPage
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.Clock
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class TicketPickersTest : ServerTest() {
    /**
     * clock keeps the server's clock as it was before any test changed it, so it can be restored.
     */
    private val server = StubServer.start(18080)
    private val clock = server.orders.clock

    @Before
    fun login() = logIn()

    @After
    fun clock() {
        // Restoring the clock keeps the fixed 06:00 from carrying into later tests that use the
        // same server.
        server.orders.clock = clock
    }

    /** The picked ticket travels on to the passengers page under "LineShiftTicket". */
    private fun chosenTickets() = nextIntent()!!.let {
        assertEquals(ChosePassengerFragment::class.java.name, it.getStringExtra("className"))
        // The array is parsed as raw JSON so fields are read by name, without the ticket classes.
        JsonParser.parseString(it.getStringExtra("LineShiftTicket")).asJsonArray
    }

    @Test
    fun flowAndLongTermTickets() {
        val flow = openPage(FlowScheduleTicketFragment::class.java.name, lineArgs("cl-102"))
        assertTrue(settleUntil { flow.window.decorView.findText("￥8.0") != null })
        tap(flow.window.decorView.findText("￥8.0")!!.up<FlowScheduleTicketView>())
        // The ¥8.0 ticket on cl-102 is its 当日票.
        assertEquals("当日票", chosenTickets()[0].asJsonObject["ticketName"].asString)

        val long = openPage(LongTermTicketFragment::class.java.name, lineArgs("cl-103"))
        assertTrue(settleUntil { long.window.decorView.findText("月票") != null })
        tap(long.window.decorView.findText("月票")!!.up<com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.longterm.LongTermTicketView>())
        // discountPrice is compared as a plain int.
        assertEquals(10000, chosenTickets()[0].asJsonObject["discountPrice"].asInt)
    }

    /** One-term line: days page from today up to allowSearchMaxDays (3), and not beyond. */
    @Test
    fun oneTermDaysStopAtTheSearchLimit() {
        val page = openPage(OneTermTicketFragment::class.java.name, lineArgs("cl-104"))
        val next = page.findViewById<TextView>(R.id.tv_next_day)
        // Four taps try to go one day past the limit of 3; the arrow must be hidden by then.
        repeat(4) { tap(next) }
        assertEquals(View.INVISIBLE, next.visibility)
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // The last allowed day is expected to offer two shifts.
        assertTrue(settleUntil { list.adapter!!.itemCount == 2 })
        tap(page.window.decorView.findText("06:40")!!.up<OneTermTicketView>())
        // The chosen ticket's date must equal getNewData(3), the last day the limit allows.
        assertEquals(com.vellarex.ibd.base.model.util.getNewData(3), chosenTickets()[0].asJsonObject["date"].asString)
    }

    /** The next-shift arrow stops at the last shift (3 shifts), not at allowSearchMaxDays (7). */
    @Test
    fun byDateShiftsStopAtTheLastShiftAndDatesAreChosenOnTheCalendar() {
        // at 06:00 no shift has left today, so every shift has tickets on the same days
        server.orders.clock = Clock.fixed(LocalDate.now(clock).atTime(6, 0).atZone(clock.zone).toInstant(), clock.zone)
        val page = openPage(ChangelessDateFragment::class.java.name, lineArgs("cl-101"))
        val shift = page.findViewById<TextView>(R.id.tv_show_shift_info)
        assertTrue(settleUntil { shift.text == "07:30" })
        // Five taps are more than the two needed to reach the last shift, so the extra taps must
        // leave it at 17:40.
        repeat(5) { tap(page.findViewById(R.id.tv_next_shift)) }
        assertEquals("17:40", shift.text)
        // Tapping past the last shift must not trigger the failed-shift toast.
        assertNotEquals("无法获取班次信息", ShadowToast.getTextOfLatestToast())
        tap(page.findViewById(R.id.tv_before_shift))
        // One step back gives 08:10, so the three shifts run 07:30, 08:10 and 17:40. The wait also
        // covers its ¥5.0 prices loading.
        assertTrue(settleUntil { shift.text == "08:10" && page.window.decorView.findText("¥5.0") != null })
        val calendar = page.findViewById<View>(R.id.calendarView)
        // If fewer than two priced days show in this month, › moves the calendar to the next
        // month.
        if (cells(calendar).size < 2) tap(calendar.findText("›")!!)
        cells(calendar).take(2).forEach { tap(it) }
        tap(page.findViewById(R.id.tv_Buy_tickets))
        val tickets = chosenTickets()
        assertEquals(2, tickets.size())
        // tickets[1] is the second picked day, still on the 08:10 shift.
        assertEquals("08:10", tickets[1].asJsonObject["shiftTime"].asString)
    }

    /**
     * Collects, in child order, every TextView under root whose text contains ¥; these are the
     * priced calendar days. Any other leaf adds nothing.
     */
    private fun cells(root: View): List<TextView> = when {
        root is TextView && root.text.contains("¥") -> listOf(root)
        root is android.view.ViewGroup -> (0 until root.childCount).flatMap { cells(root.getChildAt(it)) }
        else -> emptyList()
    }
}
