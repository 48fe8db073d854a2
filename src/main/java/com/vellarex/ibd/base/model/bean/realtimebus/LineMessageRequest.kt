package com.vellarex.ibd.base.model.bean.realtimebus

/**
 * 实时公交线路动态请求参数
 */
data class LineMessageRequest (
        val lineId: String
)
