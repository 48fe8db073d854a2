/*
 * Holds a line id and line type, both as immutable strings.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class BusTravelInfoBean(
    val lineId: String,
    val lineType: String
)
