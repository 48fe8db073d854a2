/*
 * Describes one integral history entry: its source type, ids, oldPoint and point, all as Strings.
 */
package com.vellarex.ibd.base.model.bean.buscard

data class IntegralHistoryResponse(
    val fromType:String,
    val integralFromUuid:String,
    val oldPoint:String,
    val point:String,
    val userUuid:String,
    val integralDetailUuid:String,
)
