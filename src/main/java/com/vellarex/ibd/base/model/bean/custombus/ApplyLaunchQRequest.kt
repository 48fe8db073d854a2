/*
 * Bundles a custom-bus request's stations, line, times and passenger count, each as a string.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class ApplyLaunchQRequest(
    val backTime: String,
    val dropStationUuid: String,
    val goDepartTime: String,
    val lineId: String,
    val upStationUuid: String,
    val peerTotal: String,
)
