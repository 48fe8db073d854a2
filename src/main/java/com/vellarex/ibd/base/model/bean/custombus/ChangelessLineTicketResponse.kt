/*
 * Holds one ticket option with its price and usage window; isSelected starts false and can be
 * changed.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class ChangelessLineTicketResponse(
    val ticketId: String?,
    val ticketName: String?,
    val ticketPrice: String?,
    val useTimeAlias: String,
    val startUseTime: String,
    val endUseTime: String,
    var isSelected:Boolean = false,
)
