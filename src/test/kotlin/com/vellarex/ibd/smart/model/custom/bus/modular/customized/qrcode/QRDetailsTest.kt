/*
 * Opens QRDetailsFragment on the demo account's paid one-way ticket and checks how the page
 * follows that ticket's state on StubServer. In the first test the drawn code is decoded and used,
 * so the next poll replaces it. In the second a refund is confirmed and takes the ticket out of
 * the unused list, and in the third an already used ticket is refused at the refund step. Each
 * test starts the server and opens the ticket through openPaidTicket. It then changes state either
 * through the page or directly through server.orders.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.qrcode

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.DEMO
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.loginAs
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.openFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.paidOneWayOrder
import com.vellarex.stub.server.Orders
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QRDetailsTest : ServerTest() {
    /**
     * The ticket id, passenger name and line name are passed as strings, with isRefund given as
     * the string "1".
     */
    private fun openTicket(ticket: Orders.Ticket) = openFragment(QRDetailsFragment::class.java.name, Bundle().apply {
        putString("ticketId", ticket.ticketId)
        putString("name", ticket.passenger.name)
        putString("lineName", ticket.order.spec.lineName)
        putString("isRefund", "1")
    })

    /** The demo account's paid one-way ticket, opened as the tickets tab opens it, its code drawn. */
    private fun openPaidTicket(server: StubServer): Pair<Orders.Ticket, android.app.Activity> {
        loginAs(DEMO)
        // Index 0 takes the first ticket of the paid order.
        val ticket = server.orders.tickets(paidOneWayOrder(server).orderId)[0]
        val activity = openTicket(ticket)
        // The wait lasts until the code is a BitmapDrawable, because decode and the identity check
        // below both need its bitmap.
        assertTrue(settleUntil { activity.findViewById<ImageView>(R.id.iv_qr_code).drawable is BitmapDrawable })
        return ticket to activity
    }

    /**
     * Returns null when no AlertDialog is showing; otherwise lastOrNull picks the most recently
     * shown one that is still up.
     */
    private fun refundDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    private fun decode(bitmap: Bitmap): String {
        // getPixels writes one ARGB int per pixel, row by row with the width as stride, which is
        // the layout RGBLuminanceSource reads.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // QRCodeReader throws when it finds no code, and that exception fails the test.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    @Test
    fun showsTheTicketsCodeAndFollowsItsStateEverySixSeconds() {
        val server = StubServer.start(18080)
        val (ticket, activity) = openPaidTicket(server)
        val code = activity.findViewById<ImageView>(R.id.iv_qr_code)

        // A bus reads the code shown: the ticket is used, and the next poll swaps in its icon.
        val shown = (code.drawable as BitmapDrawable).bitmap
        // Using the decoded payload shows that the drawn code is one the server accepts as this
        // ticket.
        server.orders.use(decode(shown))
        // Advancing the main looper by six seconds lets one poll run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue(settleUntil { activity.findViewById<TextView>(R.id.refresh).visibility == View.GONE })
        // assertNotSame compares identity, so the page must have replaced the bitmap object rather
        // than kept the old code.
        assertNotSame(shown, (code.drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun aRefundTakesTheTicketOutOfTheUnusedList() {
        val server = StubServer.start(18080)
        val (ticket, activity) = openPaidTicket(server)

        activity.findViewById<TextView>(R.id.tv_back_ticket).performClick()
        assertTrue(settleUntil { refundDialog() != null })
        refundDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After confirming, the page closes. The ticket must then be gone from unused() and stand
        // at TICKET_REFUNDING.
        assertTrue(settleUntil { activity.isFinishing })
        assertFalse(server.orders.unused(DEMO).any { it.ticketId == ticket.ticketId })
        assertEquals(Orders.TICKET_REFUNDING, server.orders.state(ticket))
    }

    @Test
    fun aTicketThatCantBeRefundedAnyMoreIsRefused() {
        val server = StubServer.start(18080)
        val (ticket, activity) = openPaidTicket(server)
        // The ticket is used on the server only, through its QR payload, while the page still
        // shows it as unused.
        server.orders.use(server.orders.qrPayload(server.accounts.user(DEMO), ticket.ticketId))

        activity.findViewById<TextView>(R.id.tv_back_ticket).performClick()
        assertTrue(settleUntil { ShadowToast.getTextOfLatestToast() == "车票已使用，不能退票" })
        // The refusal arrives before any confirmation dialog is shown.
        assertNull(refundDialog())
        assertEquals(Orders.TICKET_USED, server.orders.state(ticket))
    }
}
