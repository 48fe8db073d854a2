/*
 * Carries one bus line's settings and booking limits, with paired up and down fields for each
 * direction; only lineCardInfo and lineType can be reassigned after construction.
 */
package com.vellarex.ibd.base.model.bean.custombus

/**
 * Per-direction bus times, station names and ticket explanations may be null, while durations and
 * distances are non-null strings.
 */
data class DynamicCarLinesResponse(
    val lineName: String,
    val lineUuid: String,
    val lineStatus: String,
    val directionType: String,
    val upDuration: String,
    val upDistance: String,
    val upFirstBusTime: String?,
    val upLastBusTime: String?,
    val upOriginatingStationName: String?,
    val upTerminalStationName: String?,
    val downFirstBusTime: String?,
    val downLastBusTime: String?,
    val downOriginatingStationName: String?,
    val downTerminalStationName: String?,
    val downDuration: String,
    val downDistance: String,
    val lineClass: Int,
    val ticketAgreement: String,
    val allowBuyMaxDays: Int,
    val allowSearchMaxDays: Int,
    val allowSingleMaxNum: Int,
    val isNeedRealName: Int,
    val upTicketExplain: String?,
    val downTicketExplain: String?,
    var lineCardInfo: PageLineInfo,
    var lineType: String?
)
