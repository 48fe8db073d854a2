package com.vellarex.ibd.base.model.bean.custombus

/**
 * 定制客运提交订单：
 **/
data class OrderBuyRequest (
    val departureTime : String,
    val distance:String,
    val downStationName:String,
    val downStationUuid:String,
    val duration:String,
    val enclosure:String,
    val estimate:String,
    val lineUuid:String,
    val passengerArray: ArrayList<PassengerInfo>,
    val remark:String,
    val ticketId:String,
    val upStationName:String,
    val upStationUuid:String,
    val departureTimeStr:String,
    val lineType:String,
        )
