/*
 * Immutable value holder for evaluation text fields, a compType string and image strings.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class EvaluationRequest(
    val compBusNum: String, // 公交车牌号
    val compContactMethod: String, // 联系方式
    val compContent: String, // 评价内容
    val compLineName: String, // 公交线路名称
    val compType: String,
    val imageArray: List<String>
)
