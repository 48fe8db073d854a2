/*
 * Holds the fields of one request as strings; only shiftTime can be reassigned after construction.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class ShiftSectionTicketRequest(
    val downStationUuid: String,
    val endDate: String,
    val lineUuid: String,
    var shiftTime: String,
    val startDate: String,
    val upStationUuid: String,
    val directionType: String
)
