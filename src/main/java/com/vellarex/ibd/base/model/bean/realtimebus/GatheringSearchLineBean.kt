/*
 * Holds start and end coordinates, each kept as latitude and longitude strings.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class GatheringSearchLineBean(
    val endLatitude: String,
    val endLongitude: String,
    val startLatitude: String,
    val startLongitude: String
)
