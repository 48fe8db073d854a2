/*
 * Holds latitude and longitude as two non-null strings, in that order.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class MapNearStationQueryBean(
    val latitude: String,
    val longitude: String
)
