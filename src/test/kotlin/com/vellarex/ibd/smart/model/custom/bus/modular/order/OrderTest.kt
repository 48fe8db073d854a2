/*
 * Robolectric tests cover the order home screen and its details page against the stub server.
 * Orders are placed, paid and refunded directly on the server's order store for a freshly
 * registered account before the screen opens. The rows helper reads each tab: it switches the view
 * pager, then digs the tab's RecyclerView out of the child fragment. Payment attempts go through
 * the details page, and the server's order state is checked afterwards.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.order.home.CompleteOrderFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.order.home.IncompleteOrderFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.order.home.ItemOrderLongTermTickView
import com.vellarex.ibd.smart.model.custom.bus.modular.order.home.ItemOrderTicketView
import com.vellarex.ibd.smart.model.custom.bus.modular.order.home.OrderHomeFragment
import com.vellarex.stub.server.Orders
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.nextPage
import com.vellarex.user.openPage
import com.vellarex.user.registerAndLogIn
import com.vellarex.user.tap
import com.vellarex.user.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class OrderTest : ServerTest() {
    /** The server stand-in that ServerTest started. */
    private val server: StubServer get() = StubServer.start(18080)

    /** An order of the new account, as the booking screens would place it (custom bus line 101). */
    private fun order(phone: String, longTerm: Boolean): Orders.Order {
        // Dates come from the order store's clock rather than the system clock, so they match what
        // the server treats as today.
        val today = LocalDate.now(server.orders.clock)
        val spec = Orders.NewOrder().apply {
            lineUuid = "cl-101"; lineName = "定制101路"; upStation = "火车站"; downStation = "大同大学"
            lineFirstStationName = "火车站"; lineLastStationName = "大同大学"; price = 6.0
            passengers.add(Orders.Passenger.of("新用户", phone, ""))
            // A long-term order is a monthly ticket at 120.0, running from 3 to 33 days after
            // today with a daily 07:30 departure; a one-way order departs once, at 07:30 two days
            // ahead.
            if (longTerm) {
                orderType = "2"; ticketType = Orders.LONG_TERM; ticketName = "月票"; price = 120.0
                startDate = today.plusDays(3).toString(); endDate = today.plusDays(33).toString(); departures.add("07:30")
            } else {
                departures.add(today.plusDays(2).toString() + " 07:30")
            }
        }
        // create places the order without paying it, so callers pay or refund it themselves.
        return server.orders.create(server.accounts.user(phone), spec)
    }

    /** The rows of tab 0 (待出行) or 1 (已完成). */
    private fun rows(page: EasyMainActivity, tab: Int): RecyclerView {
        // Switching the pager item brings the tab's fragment into being; the fixed 300 ms settle
        // lets it attach before it is looked up.
        page.findViewById<ViewPager>(R.id.order_home_viewPager).currentItem = tab
        settleUntil(300)
        val fragment = page.supportFragmentManager.fragments.first { it is OrderHomeFragment }.childFragmentManager.fragments
            .first { if (tab == 0) it is IncompleteOrderFragment else it is CompleteOrderFragment }
        // Both tab fragments are searched under the same container id, and the first RecyclerView
        // child is returned; first throws if there is none.
        val list = fragment.requireView().findViewById<android.view.ViewGroup>(R.id.sw_incomplete_order)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it is RecyclerView } as RecyclerView
    }

    @Test
    fun listsOrdersByStateAndOpensTheirDetails() {
        val phone = registerAndLogIn()
        // Three orders: one left unpaid, one one-way order paid, and one long-term order paid and
        // then refunded.
        order(phone, false)
        server.orders.pay(order(phone, false).orderId)
        val refunded = server.orders.pay(order(phone, true).orderId)
        // Every ticket of the long-term order is refunded, and the test expects that order only on
        // the finished tab.
        server.orders.refund(server.accounts.user(phone), server.orders.tickets(refunded.orderId).map { it.ticketId })

        val page = openPage(OrderHomeFragment::class.java.name)
        val under = rows(page, 0)
        // The pending tab holds two rows, the unpaid order and the paid one-way order; the
        // refunded order is not among them.
        assertTrue(settleUntil { under.childCount == 2 })
        assertEquals(setOf("等待付款", "待使用"), under.texts().filter { it == "等待付款" || it == "待使用" }.toSet())
        // Row order is not assumed: the unpaid row is found by its status text.
        val unpaidRow = (0 until 2).map { under.getChildAt(it) }.first { it.texts().contains("等待付款") }
        assertEquals(View.VISIBLE, unpaidRow.findViewById<View>(R.id.pay_btn).visibility)

        // finished: the refunded long-term order, whose row now opens its details
        val done = rows(page, 1)
        assertTrue(settleUntil { done.childCount == 1 })
        // The single finished row is the long-term order, which has its own item view type.
        val row = done.getChildAt(0) as ItemOrderLongTermTickView
        assertTrue(row.texts().contains("已失效"))
        tap(row)
        val details = nextPage() as EasyMainActivity
        assertEquals("已失效", details.findViewById<TextView>(R.id.tv_order_info_status).text)
        assertTrue(details.findViewById<TextView>(R.id.tv_order_num).text.contains(refunded.orderNumber))
    }

    @Test
    fun aFailedPaymentLeavesTheOrderUnpaid() {
        val phone = registerAndLogIn()
        val unpaid = order(phone, false)
        val page = openPage(OrderHomeFragment::class.java.name)
        val under = rows(page, 0)
        assertTrue(settleUntil { under.childCount == 1 })
        // The row's pay button leads to the details page, not straight to payment.
        tap((under.getChildAt(0) as ItemOrderTicketView).findViewById(R.id.pay_btn))
        val details = nextPage() as EasyMainActivity
        assertEquals("等待付款", details.findViewById<TextView>(R.id.tv_order_info_status).text)
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.pay_ll).visibility)

        // Alipay: no Alipay app (nor its servers) can be reached here
        details.findViewById<RadioButton>(R.id.rb_ali_pay).isChecked = true
        tap(details.findViewById(R.id.tv_pay))
        // This allows up to 20 s, because the Alipay attempt has to fail before the toast appears.
        assertTrue(settleUntil(20000) { ShadowToast.getTextOfLatestToast() == "支付失败" })
        assertEquals(Orders.ORDER_UNPAID, server.orders.state(unpaid))
        // after the failure the user can tap pay again
        assertTrue("pay button enabled after a failed payment", details.findViewById<View>(R.id.tv_pay).isEnabled)

        // WeChat: the request goes to the SDK, which finds no WeChat app
        details.findViewById<RadioButton>(R.id.rb_wechat_pay).isChecked = true
        tap(details.findViewById(R.id.tv_pay))
        // With no WeChat app present, the details page closes, and the order stays unpaid on the
        // server.
        assertTrue(settleUntil { details.isFinishing })
        assertEquals(Orders.ORDER_UNPAID, server.orders.state(unpaid))
    }
}
