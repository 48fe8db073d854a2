/*
 * Exercises ChosePassengerFragment for three ticket kinds. cl-101 is a head-count line, cl-102 is
 * a real-name line whose riders come from the passenger list, and on cl-104 the rider's details
 * and photo are entered on a separate page. Each test builds the page's arguments from lineArgs
 * plus a LineShiftTicket array fetched from that line's ticket endpoint. The displayed total in
 * tv_money_sum is checked after riders are added. The first two tests then press buy and follow it
 * to a new order on StubServer.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.passenger

import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import com.google.gson.Gson
import com.vellarex.ibd.base.model.bean.custombus.ShiftSectionTicketRequest
import com.vellarex.ibd.base.model.http.getCustomBusApiService
import com.vellarex.ibd.base.model.util.getNewData
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.lineArgs
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.orders
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.pay.OrderPayFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.pick
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.up
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.R as UserR
import com.vellarex.user.findText
import com.vellarex.user.logIn
import com.vellarex.user.nextPage
import com.vellarex.user.openPage
import com.vellarex.user.passenger.ItemPassengerView
import com.vellarex.user.passenger.PassengerFragment
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChosePassengerTest : ServerTest() {
    @Before
    fun login() = logIn()

    /** Two days of the 08:10 shift on 定制1线, as the by-date picker hands them on. */
    private fun twoDays(): Bundle = lineArgs("cl-101").apply {
        // take(2) keeps the first two days' tickets, which is why the totals in the head-count
        // test double.
        val tickets = getCustomBusApiService().changelessShiftTicket(ShiftSectionTicketRequest(
            "cl-101-1009", getNewData(7), "cl-101", "08:10", getNewData(1), "cl-101-1001", "1")).blockingFirst().data
        putString("LineShiftTicket", Gson().toJson(tickets.take(2)))
    }

    /** Head count (not real-name): 2 people × 2 days × ¥5 → an unpaid order of ¥20 and the pay page. */
    @Test
    fun headCountOrderReachesPaymentUnpaid() {
        val page = openPage(ChosePassengerFragment::class.java.name, twoDays())
        tap(page.findViewById(R.id.tv_Buy_tickets))
        // With no head count chosen, buying stops at this toast.
        assertEquals("请选择需要乘车的人数", ShadowToast.getTextOfLatestToast())
        // Dialog item 1 means two riders, so the total is 2 riders × 2 days × ¥5 = 20.0.
        tap(page.findViewById(R.id.tv_select_date_add_passenger)); pick(1)
        assertEquals("20.0", page.findViewById<TextView>(R.id.tv_money_sum).text)
        tap(page.findViewById(R.id.tv_Buy_tickets))
        // The agreement is checked after the head count, so a valid count alone still gets this
        // toast.
        assertEquals("请阅读并同意购票协议", ShadowToast.getTextOfLatestToast())
        // isChecked is set directly instead of tapping the box.
        page.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        val before = orders().size
        tap(page.findViewById(R.id.tv_Buy_tickets))
        assertTrue(settleUntil { orders().size > before })
        settleUntil(500)
        val pay = nextPage()!!
        assertEquals(OrderPayFragment::class.java.name, pay.intent.getStringExtra("className"))
        // The pay page shows two decimals, 20.00. 合计4张 counts 2 riders × 2 days.
        assertEquals("20.00", pay.findViewById<TextView>(R.id.tv_pay_money).text)
        assertEquals("合计4张", pay.findViewById<TextView>(R.id.tv_total_ticket_num).text)
        val order = orders().first()
        assertEquals("1", StubServer.start(18080).orders.state(order))
        // The order holds one departure per chosen day.
        assertEquals(2, order.spec.departures.size)
    }

    /** Real-name line: passengers are picked in PassengerFragment (route 256) and named on the order. */
    @Test
    fun realNamePassengersComeFromThePassengerList() {
        val args = lineArgs("cl-102").apply {
            // last() keeps the final ticket the flow schedule returns, and only that one ticket is
            // passed on.
            val ticket = getCustomBusApiService().getFlowSheduleLineTicket(com.vellarex.ibd.base.model.bean.custombus.FlowScheduleLineTicketRequest(
                "cl-102", "1", "cl-102-1005", "cl-102-1001", getNewData(1), getNewData(3))).blockingFirst().data.last()
            putString("LineShiftTicket", Gson().toJson(listOf(ticket)))
        }
        val page = openPage(ChosePassengerFragment::class.java.name, args)
        // On this line the add button opens PassengerFragment instead of a head-count dialog.
        tap(page.findViewById(R.id.tv_select_date_add_passenger))
        val picker = nextPage()!!
        assertEquals(PassengerFragment::class.java.name, picker.intent.getStringExtra("className"))
        assertTrue(settleUntil { picker.window.decorView.findText("大同市民") != null })
        tap(picker.window.decorView.findText("大同市民")!!.up<ItemPassengerView>())
        tap(picker.findViewById(UserR.id.btn_select_determine))
        // One named rider on an ¥8 ticket gives 8.0.
        assertEquals("8.0", page.findViewById<TextView>(R.id.tv_money_sum).text)
        page.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        tap(page.findViewById(R.id.tv_Buy_tickets))
        // The test waits until the newest order belongs to cl-102 instead of comparing counts.
        // firstOrNull keeps the poll from throwing while the list is still empty.
        assertTrue(settleUntil { orders().firstOrNull()?.spec?.lineUuid == "cl-102" })
        // single() also fails if more than one passenger was stored on the order.
        assertEquals("大同市民", orders().first().spec.passengers.single().name)
    }

    /** Class-4 line: the passenger and an ID photo (upload type 2) are added in MiddleMorePassaengerInfoFragment. */
    @Test
    fun classFourLineTakesThePassengersDetailsAndPhoto() {
        val args = lineArgs("cl-104").apply {
            val ticket = getCustomBusApiService().changelessLineShiftTicketFromDay(com.vellarex.ibd.base.model.bean.custombus.ShiftTicketFromDayRequest(
                "cl-104-1007", "1", "cl-104", getNewData(2), "cl-104-1024")).blockingFirst().data.first()
            putString("LineShiftTicket", Gson().toJson(listOf(ticket)))
        }
        val page = openPage(ChosePassengerFragment::class.java.name, args)
        // For this line the add button opens the details page, whose name row then opens the
        // passenger picker.
        tap(page.findViewById(R.id.tv_select_date_add_passenger))
        val info = nextPage()!!
        assertEquals(MiddleMorePassaengerInfoFragment::class.java.name, info.intent.getStringExtra("className"))
        tap(info.findViewById(R.id.custom_name_ll))
        val picker = nextPage()!!
        assertTrue(settleUntil { picker.window.decorView.findText("大同市民") != null })
        tap(picker.window.decorView.findText("大同市民")!!.up<ItemPassengerView>())
        tap(picker.findViewById(UserR.id.btn_select_determine))
        assertEquals("大同市民", info.findViewById<TextView>(R.id.custom_name_tv).text)
        tap(info.findViewById(R.id.iv_add_photo))
        // A small 8×8 PNG is written to a temp file and handed back below as the chosen image.
        val photo = java.io.File.createTempFile("idphoto", ".png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The photo tap started an activity for a result. Answering that same request with
        // RESULT_OK and the file's Uri plays the part of the image picker.
        val request = org.robolectric.Shadows.shadowOf(info).nextStartedActivityForResult
        org.robolectric.Shadows.shadowOf(info).receiveResult(request.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().setData(android.net.Uri.fromFile(photo)))
        // This gives the page time to handle the returned image before next is pressed.
        settleUntil(1500)
        tap(info.findViewById(R.id.next_btn))
        // The details page finishes once the rider is accepted. Only then is the sum expected to
        // be 3.0 for the single rider.
        assertTrue(settleUntil { info.isFinishing })
        assertEquals("3.0", page.findViewById<TextView>(R.id.tv_money_sum).text)
    }
}
