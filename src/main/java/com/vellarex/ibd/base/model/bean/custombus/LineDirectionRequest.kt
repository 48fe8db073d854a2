/*
 * Identifies one direction of a line by pairing its id with a direction type.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class LineDirectionRequest(
    val lineUuid: String, //线路id
    val directionType: String//方向类型
)
