/*
 * Immutable station record whose optional busLineItem list may be null, while its six string
 * fields are required and stored unparsed.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class BusStation (
    val busLineItem: List<String>?,
    val latitude: String,
    val lineStationId: String,
    val longitude : String,
    val seq : String,
    val stationId : String,
    val stationName : String
)
