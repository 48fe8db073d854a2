package com.vellarex.ibd.base.model.bean.custombus

/**
 * 票据状态查询出参
 * @param ticketId String 票据的Id
 * @param ticketStatus String 票据的当前状态
 */
data class TicketStatusResponse(
        val ticketId: String,
        val ticketStatus: String
)
