/*
 * Tests of the ticket home screen, whose pager holds one code page per unused ticket while its
 * bottom sheet lists the same tickets. Each test logs in, opens the screen through openFragment
 * and waits with settleUntil. Between them they cover picking a page from the sheet, refunding
 * from a page, and the empty and failed loads.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style2

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.vellarex.ibd.base.model.adapter.TabFragmentAdapter
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.DEMO
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.loginAs
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.newAccount
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.openFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.paidOneWayOrder
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.shows
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UserTicketHomeTest : ServerTest() {
    @Test
    fun listsTheUnusedTicketsWithTheirCodesAndATapOnTheListSelectsThePage() {
        val server = StubServer.start(18080)
        loginAs(DEMO)
        val expected = server.orders.unused(DEMO).map { it.ticketNum }
        // At least three tickets are needed, because the sheet's third item is tapped.
        assertTrue(expected.size >= 3)
        val activity = openFragment(UserTicketHomeFragment::class.java.name)
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        assertTrue(settleUntil { pager.adapter?.count == expected.size })
        val sheet = activity.findViewById<ItemBottomSheetView>(R.id.list_item)
        assertEquals(expected.size, sheet.childCount)

        // Tapping sheet item 2 moves the pager to page 2, whose number label and QR image belong
        // to the third ticket.
        sheet.getChildAt(2).performClick()
        assertEquals(2, pager.currentItem)
        val page = (pager.adapter as TabFragmentAdapter).getItem(2).requireView()
        assertEquals("车票编号:${expected[2]}", page.findViewById<TextView>(R.id.tv_ticket_number).text.toString())
        // The QR image counts as loaded once the ImageView holds a BitmapDrawable.
        assertTrue(settleUntil { page.findViewById<ImageView>(R.id.imageView4).drawable is BitmapDrawable })
    }

    @Test
    fun aRefundOnATicketsPageWithdrawsItsCodeAndTheListLeavesItOut() {
        val server = StubServer.start(18080)
        val phone = newAccount()
        loginAs(phone)
        // A fresh account with a single paid order gives a pager of exactly one page.
        paidOneWayOrder(server, phone)
        val activity = openFragment(UserTicketHomeFragment::class.java.name)
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        assertTrue(settleUntil { pager.adapter?.count == 1 })
        val page = (pager.adapter as TabFragmentAdapter).getItem(0).requireView()
        assertTrue(settleUntil { page.findViewById<ImageView>(R.id.imageView4).drawable is BitmapDrawable })

        page.findViewById<TextView>(R.id.tv_refund).performClick()
        // Evaluated anew on each call, this returns the last AlertDialog still showing, or null.
        val dialog = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing } }
        assertTrue(settleUntil { dialog() != null })
        dialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the refund hides the page's refund button, and a fresh open of the screen
        // then shows the empty state.
        assertTrue(settleUntil { page.findViewById<TextView>(R.id.tv_refund).visibility == View.INVISIBLE })
        val again = openFragment(UserTicketHomeFragment::class.java.name)
        assertTrue(settleUntil { again.window.decorView.shows("暂无数据") })
    }

    @Test
    fun showsTheEmptyStateWithoutTicketsAndTheErrorStateWithoutTheServer() {
        loginAs(newAccount())
        val empty = openFragment(UserTicketHomeFragment::class.java.name)
        assertTrue(settleUntil { empty.window.decorView.shows("暂无数据") })

        // Stops the server so the next load fails; the finally block starts it again so later
        // tests in the class can still reach it.
        StubServer.start(18080).stop()
        try {
            val failed = openFragment(UserTicketHomeFragment::class.java.name)
            assertTrue(settleUntil { failed.window.decorView.shows("加载失败") })
        } finally {
            StubServer.start(18080)
        }
    }
}
