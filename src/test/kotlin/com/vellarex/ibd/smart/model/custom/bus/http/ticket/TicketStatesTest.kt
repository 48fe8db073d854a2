/*
 * Follows a custom bus ticket from payment to use, and a refund from request to settlement,
 * through the app's ticket presenters against the stub server on port 18080. The test class is the
 * callback for every presenter. Each success callback stores its ResultBean in answer, and ask
 * clears answer, makes a presenter call and waits until a callback fills it. onFail throws, so a
 * failed request ends the test. Orders are created, paid and used directly on the server's orders
 * object; the refund test shifts that object's clock and restores it in finally.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.ticket

import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.HistoryTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.TicketRefundInfo
import com.vellarex.ibd.base.model.bean.custombus.TicketRefundRequest
import com.vellarex.ibd.base.model.bean.custombus.TicketStatusRequest
import com.vellarex.ibd.base.model.bean.custombus.TicketStatusResponse
import com.vellarex.ibd.base.model.bean.custombus.UserTicketsResponse
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.loginAs
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.newAccount
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.paidOneWayOrder
import com.vellarex.stub.server.Orders
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Clock
import java.time.Duration

/** The ticket and order states as the app's presenters see them, from payment to history. */
@RunWith(RobolectricTestRunner::class)
class TicketStatesTest : ServerTest(), UnusedTicketPresenter.UnusedTicketCallback, TicketHistoryPresenter.TicketHistoryCallback,
    TicketStatusPresenter.TicketStatusCallback, TicketRefundInfoPresenter.TicketRefundInfoCallback,
    TicketRefundOrderPresenter.TicketRefundOrderCallback {
    /**
     * Latest result from any presenter callback; it is null while a call is pending.
     */
    private var answer: ResultBean<*>? = null

    /**
     * answer is cleared before the call, so an older result can't end the wait. The cast is
     * unchecked, so T must match the type of the callback the call leads to.
     */
    private fun <T> ask(call: () -> Unit): ResultBean<T> {
        answer = null
        call()
        assertTrue(settleUntil { answer != null })
        @Suppress("UNCHECKED_CAST")
        return answer as ResultBean<T>
    }

    /**
     * unused, history and status unwrap data with !!, so null data fails the test.
     */
    private fun unused() = ask<ArrayList<UserTicketsResponse>> { UnusedTicketPresenter().also { it.bindView(this) }.getUnusedTicket() }.data!!
    private fun history() = ask<ArrayList<UserTicketsResponse>> { TicketHistoryPresenter().also { it.bindView(this) }.getTicketHistory(HistoryTicketRequest("1")) }.data!!
    private fun status(id: String) = ask<ArrayList<TicketStatusResponse>> {
        TicketStatusPresenter().also { it.bindView(this) }.getTicketStatus(TicketStatusRequest(arrayListOf(id)))
    }.data!!.single().ticketStatus

    @Test
    fun aTicketIsUnusedFromPaymentUntilARideThenItIsHistoryAndItsOrderIsDone() {
        // Gives the test the stub server on port 18080, so it can act on orders and accounts
        // directly.
        val server = StubServer.start(18080)
        val phone = newAccount()
        loginAs(phone)
        val spec = Orders.NewOrder().apply {
            lineName = "定制101路"; upStation = "火车站"; downStation = "大同大学"; price = 6.0
            // Departure one day after the server clock's now, with seconds and nanos zeroed;
            // toString then prints only hours and minutes, and the T between date and time becomes
            // a space.
            departures.add(java.time.LocalDateTime.now(server.orders.clock).plusDays(1).withSecond(0).withNano(0).toString().replace('T', ' '))
            passengers.add(Orders.Passenger.of("乘客", phone, null))
        }
        val order = server.orders.create(server.accounts.user(phone), spec)
        assertEquals(Orders.ORDER_UNPAID, server.orders.state(order))
        // An unpaid order yields no unused ticket.
        assertTrue(unused().isEmpty())

        server.orders.pay(order.orderId)
        val ticket = unused().single()
        // After payment the ticket has status 1, refund flag 1 and type 0.
        assertEquals(listOf("1", "1", "0"), listOf(ticket.ticketStatus, ticket.isRefund, ticket.ticketType))
        assertEquals(Orders.ORDER_PAID, server.orders.state(order))

        // Using the ticket's QR payload counts it as ridden: status 2 both in history and in the
        // status lookup, and the order is done.
        server.orders.use(server.orders.qrPayload(server.accounts.user(phone), ticket.ticketId))
        assertTrue(unused().isEmpty())
        assertEquals("2", history().single().ticketStatus)
        assertEquals("2", status(ticket.ticketId!!))
        assertEquals(Orders.ORDER_DONE, server.orders.state(order))
    }

    @Test
    fun aRefundIsInProgressThenDoneAndALateRefundCostsAFee() {
        val server = StubServer.start(18080)
        val phone = newAccount()
        loginAs(phone)
        // Two paid one-way tickets for the same user, made with 26 and with 1 as the last
        // argument; the second is the one that later expires.
        val early = server.orders.tickets(paidOneWayOrder(server, phone, 26).orderId).single()
        val late = server.orders.tickets(paidOneWayOrder(server, phone, 1).orderId).single()
        val fee = ask<TicketRefundInfo> { TicketRefundInfoPresenter().also { it.bindView(this) }.getTicketRefundInfo(TicketRefundRequest(listOf(early.ticketId, late.ticketId))) }.data!!
        // Asked about together, the two tickets cost 12.00; the fee is 1.20 and 10.80 is returned,
        // which is 12.00 − 1.20.
        assertEquals(listOf("12.00", "1.20", "10.80"), listOf(fee.ticketPrice, fee.freePrice, fee.returnPrice))

        // Refunding only the early ticket succeeds and leaves it in status 11 until the settle
        // period has passed.
        val done = ask<String> { TicketRefundOrderPresenter().also { it.bindView(this) }.getTicketRefundOrder(TicketRefundRequest(listOf(early.ticketId))) }
        assertEquals(0, done.code)
        assertEquals("11", status(early.ticketId))
        val clock = server.orders.clock
        try {
            // Moving the clock 1000 ms past REFUND_SETTLE_MS settles the refund: status 12 and the
            // order void.
            server.orders.clock = Clock.offset(clock, Duration.ofMillis(Orders.REFUND_SETTLE_MS + 1000))
            assertEquals("12", status(early.ticketId))
            assertEquals(Orders.ORDER_VOID, server.orders.state(early.order))
            // A second refund of an already refunded ticket is refused.
            val again = ask<String> { TicketRefundOrderPresenter().also { it.bindView(this) }.getTicketRefundOrder(TicketRefundRequest(listOf(early.ticketId))) }
            assertEquals("车票已退票，不能退票", again.message)
            // Two hours and more later the bus has left: the late ticket can't be refunded and is expired.
            server.orders.clock = Clock.offset(clock, Duration.ofHours(4))
            assertEquals("车票已过期，不能退票", ask<TicketRefundInfo> { TicketRefundInfoPresenter().also { it.bindView(this) }.getTicketRefundInfo(TicketRefundRequest(listOf(late.ticketId))) }.message)
        } finally {
            // Restores the server clock, so later tests run on unshifted time.
            server.orders.clock = clock
        }
    }

    /**
     * Each success callback only stores its result, for ask to pick up.
     */
    override fun unusedTicket(data: ResultBean<ArrayList<UserTicketsResponse>>) { answer = data }
    override fun ticketHistorySuccess(data: ResultBean<ArrayList<UserTicketsResponse>>) { answer = data }
    override fun ticketStatus(data: ResultBean<ArrayList<TicketStatusResponse>>) { answer = data }
    override fun onTicketRefundInfoSuccess(data: ResultBean<TicketRefundInfo>) { answer = data }
    override fun onTicketRefundOrderSuccess(data: ResultBean<String>) { answer = data }
    override fun onRequestBegin(presenter: Any?) {}
    override fun onRequestFinish(presenter: Any?) {}
    /**
     * Throws with the failure message; a failed request never sets answer.
     */
    override fun onFail(presenter: Any?, msg: String?) { throw AssertionError(msg) }
}
