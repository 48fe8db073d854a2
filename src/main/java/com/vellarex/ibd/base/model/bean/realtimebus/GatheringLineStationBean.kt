/*
 * Holds line id, line station id and line type as strings.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class GatheringLineStationBean(
    val lineId: String,
    val lineStationId: String,
    val lineType: String
)
