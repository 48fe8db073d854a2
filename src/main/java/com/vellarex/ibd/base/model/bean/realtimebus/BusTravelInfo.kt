package com.vellarex.ibd.base.model.bean.realtimebus

/**
 * @description: 获取总线路公交车的行驶信息
 **/
data class BusTravelInfo(
    var busNum: String,
    var latitude: String,
    var longitude: String,
    var seq: String,
    var status: String
)
