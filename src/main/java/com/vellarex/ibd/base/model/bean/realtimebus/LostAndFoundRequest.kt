/*
 * Carries a single nullable string, so pageNum may be null.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class LostAndFoundRequest (
    val pageNum: String?
)
