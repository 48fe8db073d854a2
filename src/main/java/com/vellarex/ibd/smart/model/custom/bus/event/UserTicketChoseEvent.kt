package com.vellarex.ibd.smart.model.custom.bus.event

/**
 * 乘客票券当前选中
 */
data class UserTicketChoseEvent(val ticketPosition:Int) {
}
