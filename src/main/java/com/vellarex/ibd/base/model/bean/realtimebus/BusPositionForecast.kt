/*
 * Pairs required seq and status strings with a distance that may be null.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class BusPositionForecast (
    val seq : String,
    val status : String,
    val distance: String?
)
