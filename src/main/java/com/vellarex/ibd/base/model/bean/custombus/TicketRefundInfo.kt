/*
 * Holds a ticket's refund amounts and return section, all as non-null strings.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class TicketRefundInfo(
        val freePrice:String,
        val returnPrice:String,
        val returnSection:String,//申请退款后无法退款原因
        val ticketPrice:String
)
