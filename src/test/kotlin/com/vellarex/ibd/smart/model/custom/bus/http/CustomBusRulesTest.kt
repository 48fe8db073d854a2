/*
 * Checks the custom bus server's ordering rules through the app's own API service, logged in. It
 * covers fares by ticket term, passenger count and real-name needs, limits on dates, shifts and
 * station order, and chartered car pricing and checks. order builds a ChangelessOrderByRequest
 * from a line, up and down station codes, a passenger count and ticket keys, and blocks for the
 * first answer. oneWay and budget build the other inputs.
 */
package com.vellarex.ibd.smart.model.custom.bus.http

import com.vellarex.ibd.base.model.bean.custombus.ChangelessOrderByRequest
import com.vellarex.ibd.base.model.bean.custombus.PassengerInfo
import com.vellarex.ibd.base.model.bean.custombus.PriceBudgetRequest
import com.vellarex.ibd.base.model.bean.custombus.ShiftSectionTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.Ticket
import com.vellarex.ibd.base.model.http.getCustomBusApiService
import com.vellarex.ibd.base.model.util.getNewData
import com.vellarex.testing.ServerTest
import com.vellarex.user.logIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server rules the ordering screens rest on, through the app's own calls. */
@RunWith(RobolectricTestRunner::class)
class CustomBusRulesTest : ServerTest() {
    @Before
    fun login() = logIn()

    /**
     * Fetched again on each use rather than kept in a field.
     */
    private val api get() = getCustomBusApiService()

    /**
     * Station ids join line and station, so cl-101 with down 1009 gives cl-101-1009. Each
     * passenger is named 乘客1, 乘客2 and so on only when named is true, and gets an empty name
     * otherwise. Each ticket key becomes one Ticket.
     */
    private fun order(line: String, up: String, down: String, people: Int, tickets: List<String>, named: Boolean = false) =
        api.changelessOrderby(ChangelessOrderByRequest("", "", "", "$line-$down", "", "", "0", line,
            ArrayList((1..people).map { PassengerInfo("", if (named) "乘客$it" else "", "") }), "",
            tickets.map { Ticket("", it) }, "0", "", "$line-$up", "", "1")).blockingFirst()

    /**
     * Ticket key for cl-101's S shift on the date getNewData(day) returns, at the given time;
     * oneWay(2) ends in ~08:10.
     */
    private fun oneWay(day: Int, time: String = "08:10") = "cl-101~S~${getNewData(day)}~$time"

    @Test
    fun faresFollowTheTerm() {
        // L0 and L1 keys price by the week and by the month; for two passengers they cost 60.00
        // and 200.00.
        val week = order("cl-103", "1010", "1023", 2, listOf("cl-103~L0~${getNewData(2)}~07:00"))
        assertEquals("60.00", week.data.realCost)
        val month = order("cl-103", "1010", "1023", 2, listOf("cl-103~L1~${getNewData(2)}~07:00"))
        assertEquals("200.00", month.data.realCost)
        // Two one-way days for three passengers cost 30.00, which works out to 30 / (2 × 3) = 5.00
        // per passenger per day.
        val days = order("cl-101", "1001", "1009", 3, listOf(oneWay(2), oneWay(3)))
        assertEquals("30.00", days.data.realCost)
    }

    @Test
    fun passengerCountIsChecked() {
        // Five passengers are over the per-order limit, and zero passengers are refused as none
        // chosen.
        assertEquals("每单最多4人", order("cl-101", "1001", "1009", 5, listOf(oneWay(2))).message)
        assertEquals("请选择乘车人", order("cl-101", "1001", "1009", 0, listOf(oneWay(2))).message)
        val flow = "cl-102~F~${getNewData(2)}~06:30"
        // cl-102's F ticket needs named passengers: an empty name is refused, while 乘客1 gets code
        // 0.
        assertEquals("该线路需实名乘车，请选择乘车人", order("cl-102", "1005", "1001", 1, listOf(flow)).message)
        assertEquals(0, order("cl-102", "1005", "1001", 1, listOf(flow), named = true).code)
    }

    @Test
    fun shiftsDatesAndStationsAreBounded() {
        // (2..7) gives six dates, one more than the five allowed.
        assertEquals("购买日期不能超过5天", order("cl-101", "1001", "1009", 1, (2..7).map { oneWay(it) }).message)
        // Day 9 lies beyond the seven-day window.
        assertEquals("只能购买7天内的车票", order("cl-101", "1001", "1009", 1, listOf(oneWay(9))).message)
        // cl-101 has no 09:00 shift.
        assertEquals("班次不存在", order("cl-101", "1001", "1009", 1, listOf(oneWay(2, "09:00"))).message)
        // Boarding and alighting at the same station is refused, because the down station must
        // come after the up station.
        assertEquals("下车站点须在上车站点之后", order("cl-101", "1004", "1004", 1, listOf(oneWay(2))).message)
        // Going from 1009 to 1006 is refused because 1009 can't be boarded.
        assertEquals("该站点不能上车", order("cl-101", "1009", "1006", 1, listOf(oneWay(2))).message)
        // Asks for the shift's bookable dates over a range reaching 40 days ahead; each returned
        // date, compared as a string, must be no later than getNewData(7).
        val dates = api.changelessShiftTicket(ShiftSectionTicketRequest("cl-101-1009", getNewData(40), "cl-101", "08:10",
            getNewData(1), "cl-101-1001", "1")).blockingFirst().data.map { it.date }
        assertTrue(dates.isNotEmpty() && dates.all { it <= getNewData(7) })
    }

    /**
     * A two-station trip from 火车站 to 文瀛湖公园 that leaves at `at` and returns at 18:00 two days from
     * now; isReturn, type, days and people are passed through as given.
     */
    private fun budget(isReturn: String, type: String, days: String, at: String = "${getNewData(2)} 09:00", people: String? = null) =
        PriceBudgetRequest("3", type, at, isReturn, people, "${getNewData(2)} 18:00",
            listOf(PriceBudgetRequest.StationArray("40.131313", "113.295336", "1", "火车站", ""),
                PriceBudgetRequest.StationArray("40.095277", "113.351701", "2", "文瀛湖公园", "")),
            days, "0", "0", "0", "王先生", "13900001111", "", "", "个人", "")

    @Test
    fun charteredStepsArePricedAndChecked() {
        // Here isReturn "1" is the one-way trip and "0" the round trip, whose miles come to about
        // double, within 0.11.
        val oneWay = api.tripCharteredCar(budget("1", "0", "1")).blockingFirst().data
        val back = api.tripCharteredCar(budget("0", "0", "1")).blockingFirst().data
        assertEquals(2 * oneWay.sumMiles!!.toDouble(), back.sumMiles!!.toDouble(), 0.11)
        // Type 1 over three days costs three times the one-day price, within 0.02.
        val threeDays = api.tripCharteredCar(budget("1", "1", "3")).blockingFirst().data
        assertEquals(3 * oneWay.sumPrice!!.toDouble(), threeDays.sumPrice!!.toDouble(), 0.02)
        // Midnight today is already past, so the start time is refused.
        assertEquals("出发时刻须晚于现在", api.tripCharteredCar(budget("1", "0", "1", at = "${getNewData(0)} 00:00")).blockingFirst().message)
        // People must be between 1 and 53: 60 is refused and 40 is ordered with code 0.
        assertEquals("人数须在1到53之间", api.charteredCarOrder(budget("1", "0", "1", people = "60")).blockingFirst().message)
        assertEquals(0, api.charteredCarOrder(budget("1", "0", "1", people = "40")).blockingFirst().code)
    }
}
