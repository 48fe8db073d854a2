/*
 * Wraps a single line id for requests that need nothing else.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class LineUuidRequest(
    val lineUuid: String //线路id
)
