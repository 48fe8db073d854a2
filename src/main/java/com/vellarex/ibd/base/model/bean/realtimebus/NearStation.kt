/*
 * Holds a LineStation list, with distance and stationName strings that may be null.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class NearStation(
    val distance: String?,
    val lineStations: List<LineStation>,
    val stationName: String?
)
