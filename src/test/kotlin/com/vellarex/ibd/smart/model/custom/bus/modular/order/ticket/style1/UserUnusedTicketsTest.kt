/*
 * Opens the unused-tickets list through its router entry as the demo account, then checks that
 * tapping a row starts the ticket code pager on that ticket.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style1

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.vellarex.ibd.base.model.adapter.TabFragmentAdapter
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.router.RouterRegister
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.qrcode.QRDetailsFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.DEMO
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.loginAs
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.openFragment
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserUnusedTicketsTest : ServerTest() {
    @Test
    fun route0x107ListsTheUnusedTicketsAndATapOpensThatTicketsCode() {
        val server = StubServer.start(18080)
        loginAs(DEMO)
        val expected = server.orders.unused(DEMO)
        // The fragment class name comes from RouterRegister's tickets route.
        val list = openFragment(RouterRegister.getRouter(RouterRegister.FRAGMENT_FRAGMENT_TICKETS)).findViewById<RecyclerView>(R.id.recyclerView)
        // More than one child is awaited because the second row is tapped next.
        assertTrue(settleUntil { list.adapter?.itemCount == expected.size && list.childCount > 1 })

        list.getChildAt(1).performClick()
        // Under Robolectric the click only records the started activity, so the test builds that
        // activity from the recorded intent.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(TicketInfoManagerFragment::class.java.name, next.getStringExtra("className"))
        val pager = Robolectric.buildActivity(EasyMainActivity::class.java, next).setup().get()
            .findViewById<ViewPager>(R.id.viewPager)
        // The pager opens on the tapped index, 1, and holds one QRDetailsFragment per unused
        // ticket; the page at index 1 carries that ticket's id.
        assertEquals(1, pager.currentItem)
        val pages = (pager.adapter as TabFragmentAdapter).pageList
        assertEquals(expected.size, pages.size)
        assertEquals(expected[1].ticketId, (pages[1] as QRDetailsFragment).requireArguments().getString("ticketId"))
    }
}
