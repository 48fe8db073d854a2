/*
 * Holds latitude, longitude and distance as strings, plus a LineStation list.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class MapNearStation(
    val distance: String,
    val latitude: String,
    val lineStations: List<LineStation>,
    val longitude: String,
    val stationName: String
)
