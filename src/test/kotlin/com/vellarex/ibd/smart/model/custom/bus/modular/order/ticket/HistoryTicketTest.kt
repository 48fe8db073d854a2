/*
 * Checks that the history tab of the ticket home screen lists the demo account's used and expired
 * tickets, counted against the server's own list.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style2.UserTicketHomeFragment
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryTicketTest : ServerTest() {
    @Test
    fun theHistoryTabListsTheUsedAndExpiredTickets() {
        val server = StubServer.start(18080)
        loginAs(DEMO)
        // Only the first page is expected, since the list loads StubServer.PAGE items at a time.
        val history = server.orders.used(DEMO).take(StubServer.PAGE)
        assertTrue(history.isNotEmpty())
        val activity = openFragment(UserTicketHomeFragment::class.java.name)
        activity.findViewById<ViewPager>(R.id.ticket_home_viewPager).currentItem = 1
        val list = activity.findViewById<RecyclerView>(R.id.rv_history_tickets)
        assertTrue(settleUntil { list.adapter?.itemCount == history.size })
        // The departure's ISO text has a T between date and time, while the row shows a space
        // there; shows needs the exact text.
        assertTrue(settleUntil { list.shows(history[0].order.spec.lineName) && list.shows(history[0].departure.toString().replace('T', ' ')) })
    }
}
