package com.vellarex.ibd.base.model.bean.realtimebus

/**
 * 旅游热线
 * @param lineId	String	线路编号
 * @param lineName	String	线路名称
 * @param seq	String	站点序号
 * @param lineType	String	线路类型
 * @param stationName	String	站点名称
 * @param lineStationId	String	站点编号
 * @param isOneWay	String	否循环 0:是；1:否
 * @param firstStationName	String	首站名称
 * @param lastStationName	String	末站名称
 * @param firstBusTime	String	首班时间
 * @param lastBusTime	String	末班时间
 * @param basicPrice	String	基本线路票价
 * @param totalPrice	String	线路总票价
 */
data class TourismLine (
        val basicPrice: String?,
        val firstBusTime: String?,
        val firstStationName: String?,
        val isOneWay: String?,
        val lastBusTime: String?,
        val lastStationName: String?,
        val lineId: String?,
        val lineName: String?,
        val lineStationId: String?,
        val lineType: String?,
        val seq: String?,
        val stationName: String?,
        val totalPrice: String?
)
