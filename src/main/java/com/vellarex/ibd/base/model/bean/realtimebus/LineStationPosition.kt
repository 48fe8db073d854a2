package com.vellarex.ibd.base.model.bean.realtimebus

// 公交车位置预测列表
data class LineStationPosition(
        // 车的位置信息
        val busPosition: List<BusPositionForecast>,
        val lineId: String,
        val lineStationId: String,
        // 线路类型
        val lineType: String
)
