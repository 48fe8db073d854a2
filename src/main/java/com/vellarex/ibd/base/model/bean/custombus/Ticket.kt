/*
 * Pairs a nullable shift ID with a nullable ticket ID.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class Ticket(
        val shiftId:String?,
        val ticketId:String?
)
