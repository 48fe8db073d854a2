/*
 * Carries the boarding and drop stations with coordinates, both times and the peer total needed to
 * launch a recruit, all as non-null strings.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class LaunchRecruitRequest(
    val backTime: String, //返程始班
    val dropStationLat: String,
    val dropStationLng: String,
    val dropStationName: String,
    val goDepartTime: String,
    val peerTotal: String,
    val upStationLat: String,
    val upStationLng: String,
    val upStationName: String
)
