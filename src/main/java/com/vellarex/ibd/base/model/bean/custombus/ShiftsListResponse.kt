/*
 * Models one shift with its line, departure time, ticket fields and a list of Station stops.
 */
package com.vellarex.ibd.base.model.bean.custombus

/**
 * allowSingleMaxNum defaults to 5, and ticketAgreement and ticketExplain default to empty, when
 * not passed.
 */
data class ShiftsListResponse(
        val departureTime: String?,
        val isNeedRealName: String?,
        val lineName: String?,
        val lineUuid: String?,
        val shiftsId: String?,
        val stationList: ArrayList<Station>?,
        val surplusTicket: String?,
        val ticketId: String?,
        val ticketPrice: String?,
        val ticketType: String?,
        val ticketAgreement: String = "",
        val allowSingleMaxNum:Int=5,
        val ticketExplain:String=""
) {}
