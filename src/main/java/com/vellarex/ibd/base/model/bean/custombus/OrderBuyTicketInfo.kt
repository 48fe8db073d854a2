/*
 * Holds the details of a ticket purchase as plain strings, with the shift times kept as a list.
 */
package com.vellarex.ibd.base.model.bean.custombus

/**
 * Every field is non-null, so building one needs all nine values.
 */
data class OrderBuyTicketInfo(
    val departureStation: String,
    val destinationStation: String,
    val endOfEffectiveDate: String,
    val lineName: String,
    val lineUuid: String,
    val shiftsTime: List<String>,
    val startOfEffectiveDate: String,
    val ticketNum: String,
    val ticketType: String
)
