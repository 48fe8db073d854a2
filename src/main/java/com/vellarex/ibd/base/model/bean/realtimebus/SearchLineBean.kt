/*
 * Wraps a single non-null line identifier string.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class SearchLineBean(
    val lineId: String
)
