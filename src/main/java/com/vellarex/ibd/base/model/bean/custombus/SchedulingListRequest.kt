package com.vellarex.ibd.base.model.bean.custombus

// 获取班次信息
data class SchedulingListRequest(
    val orderId: String?
)
