package com.vellarex.ibd.base.model.bean.custombus

/**
 * 小型包车订单查看班次返回
 */
data class ChangelessShiftTicketResponse(
    val date: String?,
    val shiftId: String?,
    val ticketId: String?,
    val ticketPrice: String?,
    val ticketSurplus: String?,
    val ticketTotal: String?,
    val ticketType: String?

)
