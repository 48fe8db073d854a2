package com.vellarex.ibd.base.model.bean.custombus

// 获取班次信息，含座位信息
data class ShiftTicketFromDayRequest (
    val downStationUuid: String,
    val directionType: String,
    val lineUuid: String,
    val searchDate: String,
    val upStationUuid: String
)
