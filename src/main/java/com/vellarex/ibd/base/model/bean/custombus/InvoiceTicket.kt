/*
 * Read-only pair of strings, a ticket ID and its cost type, collected by InvoiceRequest.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class InvoiceTicket(
    val ticketId:String,
    val costType:String
)
