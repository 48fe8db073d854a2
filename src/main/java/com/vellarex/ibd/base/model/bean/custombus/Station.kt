/*
 * Describes one stop with its coordinates as strings, name, type, tag, remark and photos.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class Station(
        var stationUuid: String,
        val lat: String?,
        val lng: String?,
        var photos: List<String>?,
        val remark: String?,
        val stationName: String?,
        val stationType: String?,
        val tag: String?
)
