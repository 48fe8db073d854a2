package com.vellarex.ibd.base.model.bean.custombus

//{
//    "orderType": "0",
//    "reservationDistance": "1000.0",
//    "reservationTime": "1505",
//    "shiftsId": "e641c1cbad7c4ad49fc6430e86e60583",
//    "shiftsNumber": "D08-1-001",
//    "shiftsStatus": "0"
//}
data class SchedulingListResponse(
    val carNum: String?,
    val driverName: String?,
    val driverPhone: String?,
    val orderType: String?,
    val reservationDistance: String?,
    val reservationTime: String?,
    val shiftsId: String?,
    val shiftsNumber: String?,
    val shiftsStatus: String?
)
