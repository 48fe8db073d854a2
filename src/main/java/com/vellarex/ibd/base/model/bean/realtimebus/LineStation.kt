package com.vellarex.ibd.base.model.bean.realtimebus

/**
 * All fields are vars used in equals/hashCode, so changing one breaks lookups of a stored
 * instance; busPos stays null unless buses are passed.
 */
data class LineStation(
        // 起步价
        var basicPrice: String,
        // 首班车时间 HH:mm
        var firstBusTime: String,
        // 首站名称
        var firstStationName: String,
        // 是否单向运营
        var isOneWay: String,
        // 是否反向存在
        var isSameStationInReverse: String,
        // 末班车时间
        var lastBusTime: String,
        // 末站名称
        var lastStationName: String,
        // 线路ID
        var lineId: String,
        // 线路名称
        var lineName: String,
        // 线路站点 ID
        var lineStationId: String,
        // 线路类型
        var lineType: String,
        var seq: String,
        // 站点名称
        var stationName: String,
        // 总票价
        var totalPrice:String,
        // 全部车辆
        var busPos: List<BusPositionForecast>?=null
)
