package com.vellarex.ibd.base.model.bean.realtimebus

//获取出行方案
data class SatisfiedTravelingRequest(
    //latitude: 纬度,longitude: 经度
    val latitude: String?,
    val longitude: String?,
    val travelType: String?
)
