package com.vellarex.ibd.base.model.bean.realtimebus

/**
 * @description: 模糊查询线路
 **/
data class FuzzyQueryLineBean(
    val keyword: String
)
