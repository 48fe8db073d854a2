/*
 * Holds line and station identifiers with a type and a name; every field may be null, so readers
 * must check each one.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class Reversing(
    val lineId: String?,
    val lineType: String?,
    val stationId: String?,
    val stationName: String?
)
