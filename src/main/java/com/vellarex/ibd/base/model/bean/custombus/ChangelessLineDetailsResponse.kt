/*
 * Describes one bus line with optional upstream and downstream LineDetails, purchase and search
 * limits kept as nullable strings, and the line's ticket options.
 */
package com.vellarex.ibd.base.model.bean.custombus

/**
 * The ticket list is a var holding a mutable ArrayList, so it can be replaced or edited.
 */
data class ChangelessLineDetailsResponse(
    val downstream: LineDetails?,
    val lineName: String?,
    val lineOrgId: String?,
    val lineUuid: String?,
    val upstream: LineDetails?,
    val lineClass: String?,
    val allowBuyMaxDays: String?,
    val allowSearchMaxDays: String?,
    val allowSingleMaxNum: String?,
    val isNeedRealName: String?,
    val upTicketExplain: String = "",
    val downTicketExplain: String = "",
    val ticketAgreement: String = "",
    var changelessLineTicket : ArrayList<ChangelessLineTicketResponse>
)
