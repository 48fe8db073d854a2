/*
 * Holds three nullable strings, so callers must handle any of them being absent.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class BusLineStationPositionBean(
    val lineId: String?,
    val lineStationId: String?,
    val lineType: String?
)
