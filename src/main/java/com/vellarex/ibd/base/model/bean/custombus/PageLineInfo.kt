/*
 * Holds a line's id, name, type, dispatch type and ticket type, all as nullable strings.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class PageLineInfo(
    val lineId: String?,
    val lineName: String?,
    val lineType: String?,
    val dispatchType: String?,
    val ticketType: String?,
)
