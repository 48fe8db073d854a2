package com.vellarex.ibd.base.model.bean.realtimebus

import java.util.ArrayList

/**
 * 线路基本信息
 */
data class LineBasicInfo (
        val basicPrice: String,         //起步价
        val busStations: ArrayList<BusStation>, //途经公交车站
        val firstBusTime: String,   //首车时间
        val firstStationName: String,   //首站名称
        val isOneWay: String,       //是否单向
        val lastBusTime: String,    //末车时间
        val lastStationName: String,    //末站名称
        val lineId: String,         //线路编号
        val lineName: String,       //线路名称
        val lineType: String,       //线路类型
        val omnidistance: String,   //全程
        val totalPrice: String,     //票价
        val trace: List<com.vellarex.ibd.base.model.bean.realtimebus.Trace>
)
