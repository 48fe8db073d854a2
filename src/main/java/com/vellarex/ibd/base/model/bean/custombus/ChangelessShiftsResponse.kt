package com.vellarex.ibd.base.model.bean.custombus

/**
 * 小型包车  选择时间返回 bean
 */
data class ChangelessShiftsResponse(
    val downstream: List<ShiftsTime>?,
    val upstream: List<ShiftsTime>?
)
