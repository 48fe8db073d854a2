/*
 * Holds one ticket order record: vehicle, driver, line, boarding and alighting stations, passenger
 * contact, validity, refund and status fields, all read-only.
 */
package com.vellarex.ibd.base.model.bean.custombus

/**
 * All properties are nullable and have no defaults, so each must be null-checked before use.
 */
data class OrderTicketResponse(
    val carNum: String?,

    val departureStation: String?,
    val departureTime: Any?,
    val destinationStation: String?,
    val downStation: String?,
    val driverName: String?,
    val driverPhone: String?,
    val isRefund: String?,
    val lineName: String?,
    val lineType: String?,
    val lineUuid: String?,
    val name: String?,
    val phone: String?,
    val remark: String?,
    val shiftId: String?,
    val termOfValidity: String?,
    val ticketId: String?,
    val ticketName: String?,
    val ticketStatus: String?,
    val ticketType: String?,
    val upStation: String?
)
