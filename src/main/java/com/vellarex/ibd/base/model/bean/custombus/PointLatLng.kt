/*
 * Stores a point's latitude and longitude as nullable strings, not numbers.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class PointLatLng(
    val lat: String?,
    val lng: String?
)
