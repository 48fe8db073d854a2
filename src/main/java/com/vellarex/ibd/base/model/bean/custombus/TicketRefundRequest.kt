package com.vellarex.ibd.base.model.bean.custombus

/**
 * 退票操作入参
 */
data class TicketRefundRequest(
        val ticketIdArray: List<String>
)
