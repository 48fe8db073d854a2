/*
 * Bundles a list of PassengerArray entries with a ticketId and an estimate String.
 */
package com.vellarex.ibd.base.model.bean.buscard

data class PurchaseBusCardRequest(
    val passengerArray: List<PassengerArray>,
    val ticketId: String,
    val estimate: String
)
