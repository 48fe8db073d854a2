/*
 * Holds one order's details as immutable values, with every property nullable, so missing data
 * stays null rather than blocking construction. The ticket and chartered details sit in two nested
 * classes, each kept in its own nullable property of the outer class.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class OrderInfoResponse(
    val charteredInfo: CharteredInfo?,
    val createTime: String?,
    val orderId: String?,
    val orderNumber: String?,
    val orderStatus: String?,
    val orderType: String?,
    val payTime: String?,
    val realCost: String?,
    val receipt: String?,
    val remark: String?,
    val ticketingInfo: TicketingInfo?,
    val timeLimit: String?
) {
    /**
     * Ticket details, with shift times kept as a nullable list of strings.
     */
    data class TicketingInfo(
        val departureStation: String?,
        val destinationStation: String?,
        val endOfEffectiveDate: String?,
        val lineName: String?,
        val lineUuid: String?,
        val shiftsTime: List<String>?,
        val startOfEffectiveDate: String?,
        val ticketNum: String?,
        val ticketType: String?
    )

    /**
     * Chartered trip details, with stations and shift times as string lists.
     */
    data class CharteredInfo(
        val charteredType: String?,
        val emergencyPhone: String?,
        val isReturn: String?,
        val operateEndDate: String?,
        val operateStartDate: String?,
        val passengerNum: String?,
        val shiftsTime: List<String>?,
        val stationList: List<String>?,
        val timeInterval: String?,
        val userName: String?,
        val userOrgName: String?,
        val userPhone: String?
    )
}
