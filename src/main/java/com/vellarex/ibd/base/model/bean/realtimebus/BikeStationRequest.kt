/*
 * Bundles three required strings, with latitude and longitude kept as text without numeric checks.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class BikeStationRequest (
    val index: String,
    val latitude: String,
    val longitude: String)
