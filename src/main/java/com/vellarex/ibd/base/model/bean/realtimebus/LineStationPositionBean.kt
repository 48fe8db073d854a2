package com.vellarex.ibd.base.model.bean.realtimebus

// 公交车位置预测
data class  LineStationPositionBean(
        val lineId: String,
        // 线路类型
        val lineType: String,
        // 线路站点 ID
        val lineStationId: String
)
