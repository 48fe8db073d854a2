/*
 * Holds one point as latitude and longitude, both kept as strings.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class LocationRequest(
    val lat: String,//纬度
    val lng: String // 经度

)
