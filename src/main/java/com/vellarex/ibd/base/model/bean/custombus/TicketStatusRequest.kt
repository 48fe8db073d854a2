package com.vellarex.ibd.base.model.bean.custombus

/**
 * 车票状态查询入参
 */
data class TicketStatusRequest(
        val ticketIdArray: ArrayList<String>
)
