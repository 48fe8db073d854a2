/*
 * Immutable value holder for seven non-null strings; coordinates and counts stay as unparsed text,
 * and equality compares all fields.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class BikeStation(
    val dotNum : String,
    val dotName : String,
    val dotLng : String,
    val dotLat : String,
    val dotAddress : String,
    val free : String,
    val lastTime : String
)
