package com.vellarex.ibd.base.model.bean.custombus

/**
 * 获取预约下车点
 **/
data class OrbitPreordainResponse (
    val lat:String?,
    val lng:String?,
    val pointType:String?,
    val stationName:String?
    )
