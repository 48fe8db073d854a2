package com.vellarex.ibd.base.model.bean.custombus

/**
 * 无班线包车的下单提交参数
 */
data class ChangelessOrderByRequest(
    val departureTime: String, //出发时间
    val distance: String, //公里
    val downStationName: String, //下车地点
    val downStationUuid: String, //下车地点UUID
    val duration: String, //时长
    val enclosure: String, //备注
    val estimate: String, //车费估算
    val lineUuid: String, //线路ID
    val passengerArray: ArrayList<PassengerInfo>, //乘客信息
    val remark: String, //备注
    val ticket: List<Ticket>, //班次
    val ticketsType: String, //班次类型
    val upStationName: String, //上车地点
    val upStationUuid: String,
    var additionalInfo: String,
    val lineType: String // 0，站点车， 2无班线包车
)
