/*
 * A mutable place record with a name, address text and numeric latitude and longitude.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class PoiInfo(
    var name: String,
    var adress: String,
    var lat: Double,
    var lng: Double
)
