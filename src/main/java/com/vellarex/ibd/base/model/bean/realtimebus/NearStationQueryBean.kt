/*
 * Carries a latitude and a longitude, both stored as text rather than numbers.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class NearStationQueryBean(
    val latitude: String,
    val longitude: String
)
