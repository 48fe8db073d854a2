package com.vellarex.ibd.base.model.bean.custombus

//可预约餐次车票！
data class DynamicLineTicketRequest(
    val lineUuid  :String,
    val startDate  :String,
    val endDate  : String
)
