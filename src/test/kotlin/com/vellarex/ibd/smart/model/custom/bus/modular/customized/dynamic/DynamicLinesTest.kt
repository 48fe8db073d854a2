/*
 * Drives the minibus line cl-501 through two booking paths against StubServer. One path goes from
 * the shift list to a station and passenger form; the other goes from the line-details page, fed
 * by posted map-station events. Each test counts the orders before reserving, waits until the
 * server holds a new one, then reads the newest through orders(). It compares that order with what
 * the pay page or its intent carries. Login runs before every test, so orders() always reads that
 * user's orders.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.dynamic

import android.os.Bundle
import android.widget.TextView
import com.google.gson.Gson
import com.vellarex.ibd.base.model.bean.custombus.DynamicNearStation
import com.vellarex.ibd.base.model.bean.custombus.PageLineInfo
import com.vellarex.ibd.base.model.http.getCustomBusApiService
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.event.DynamicMapStationChoseEvent
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.dynamic.autonomy.DynamicLineDetailsFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.line
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.orders
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.pay.OrderPayFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.pick
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.up
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.R as UserR
import com.vellarex.user.confirmDialog
import com.vellarex.user.findText
import com.vellarex.user.logIn
import com.vellarex.user.nextIntent
import com.vellarex.user.nextPage
import com.vellarex.user.openPage
import com.vellarex.user.page
import com.vellarex.user.passenger.ItemPassengerView
import com.vellarex.user.tap
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DynamicLinesTest : ServerTest() {
    @Before
    fun login() = logIn()

    /** A shift of the minibus line: stations, passengers from route 256, an unpaid order, and its id on the pay page. */
    @Test
    fun shiftIsBookedAndItsOrderIdReachesPayment() {
        // LineBaseInfo carries line("cl-501") as JSON. The shift list loads asynchronously, so the
        // test waits for the 班次购票 button to appear before tapping it.
        val lines = openPage(DynamicLinesFragment::class.java.name, Bundle().apply { putString("LineBaseInfo", Gson().toJson(line("cl-501"))) })
        assertTrue(settleUntil { lines.window.decorView.findText("班次购票") != null })
        tap(lines.window.decorView.findText("班次购票")!!)
        val page = nextPage()!!
        // Boarding and alighting are taken from their single-choice dialogs at item 0 and item 5.
        tap(page.findViewById(R.id.ed_up_bus_station)); pick(0)
        tap(page.findViewById(R.id.ed_down_bus_station)); pick(5)
        tap(page.findViewById(R.id.tv_add_passenger))
        val picker = nextPage()!!
        assertTrue(settleUntil { picker.window.decorView.findText("大同市民") != null })
        tap(picker.window.decorView.findText("大同市民")!!.up<ItemPassengerView>())
        tap(picker.findViewById(UserR.id.btn_select_determine))
        // Counting orders first lets the wait below spot the new order without knowing its id.
        val before = orders().size
        tap(page.findViewById(R.id.tv_reservation))
        assertTrue(settleUntil { orders().size > before })
        // The extra settling after the order appears gives the page time to start its pay intent
        // before nextIntent reads it.
        settleUntil(500)
        val pay = nextIntent()!!
        assertEquals(DynamicShiftPayFragment::class.java.name, pay.getStringExtra("className"))
        // orders() lists newest first, so first() is the order just created, and its id must match
        // the orderId handed to the pay page.
        assertEquals(orders().first().orderId, pay.getStringExtra("orderId"))
        assertEquals("1", StubServer.start(18080).orders.state(orders().first()))

        // the user taps pay on the pay page: the "正在提交..." dialog closes once the request is answered
        val payPage = openPage(DynamicShiftPayFragment::class.java.name, pay.extras!!)
        tap(payPage.findViewById(R.id.tv_pay))
        settleUntil(1500)
        // If a fragment tagged progress is still attached, the submit dialog stayed open after the
        // pay request was answered.
        assertNull("progress dialog still open", payPage.page<DynamicShiftPayFragment>().childFragmentManager.findFragmentByTag("progress"))
    }

    /**
     * PageLineInfo is built directly instead of going through line(), so the details page receives
     * only the five fields given here.
     */
    private fun details() = openPage(DynamicLineDetailsFragment::class.java.name, Bundle().apply {
        putString("LineBaseInfo", Gson().toJson(PageLineInfo("cl-501", "文瀛湖小巴", "5001", "1", "1")))
    })

    /** Stations as NearStationMapFragment returns them (its marker tap posts this event). */
    private fun chooseStations() {
        // EventBus.post reaches only subscribers registered at that moment, so callers post after
        // the page has settled. Event index 0 fills the boarding stop and index 1 the alighting
        // stop, as the pay page's 红旗广场 later confirms.
        val stations = getCustomBusApiService().dynamicNearStation(DynamicNearStation("cl-501", "40.0935", "113.3024")).blockingFirst().data
        EventBus.getDefault().post(DynamicMapStationChoseEvent(0, stations.first { it.stationName == "红旗广场" }))
        EventBus.getDefault().post(DynamicMapStationChoseEvent(1, stations.first { it.stationName == "文瀛湖公园" }))
    }

    /** The head count is checked on a line that is not real-name, and the pay page gets the line and stations. */
    @Test
    fun detailsBookingChecksTheHeadCountAndReachesPayment() {
        val page = details()
        settleUntil(1000)
        chooseStations()
        tap(page.findViewById(R.id.ed_departure_time)); confirmDialog()
        tap(page.findViewById(R.id.tv_reservation))
        // Reserving before a head count is chosen is refused with this toast, and no order is
        // created.
        assertEquals("请选择需要乘车的人数", ShadowToast.getTextOfLatestToast())
        // Dialog item 2 gives three riders, which matches the three passengers and the 12.00 total
        // asserted below.
        tap(page.findViewById(R.id.ed_departure_passenger)); pick(2)
        val before = orders().size
        tap(page.findViewById(R.id.tv_reservation))
        assertTrue(settleUntil { orders().size > before })
        settleUntil(500)
        val pay = nextPage()!!
        assertEquals(OrderPayFragment::class.java.name, pay.intent.getStringExtra("className"))
        assertEquals("红旗广场", pay.findViewById<TextView>(R.id.tv_up_bus_station).text)
        // On this pay page tv_first_station shows the line name rather than a station name.
        assertEquals("文瀛湖小巴", pay.findViewById<TextView>(R.id.tv_first_station).text)
        assertEquals("12.00", pay.findViewById<TextView>(R.id.tv_pay_money).text)
        assertEquals(3, orders().first().spec.passengers.size)
        assertEquals("1", StubServer.start(18080).orders.state(orders().first()))
    }
}
