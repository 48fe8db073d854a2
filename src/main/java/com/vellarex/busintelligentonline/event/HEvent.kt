/*
 * Extension functions that give PoiInfo and BikeNearStation positions as AMap LatLonPoint or
 * LatLng values. PoiInfo lat and lng are used unchanged, while bike station coordinates first pass
 * through GpsUtils.gps84_To_Gcj02.
 */
package com.vellarex.busintelligentonline.event

import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.vellarex.ibd.base.model.bean.realtimebus.BikeNearStation
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.base.model.util.GpsUtils
import com.vellarex.ibd.base.model.util.toDoubleSafely

/*PoiInfo扩展转LatLonPoint*/
fun PoiInfo.getLatLngPoint(): LatLonPoint= LatLonPoint(lat,lng)
fun BikeNearStation.getLatLonPoint():LatLonPoint{
    // Element 0 of the returned pair is used as latitude and element 1 as longitude.
    val latLng=GpsUtils.gps84_To_Gcj02(dotLat.toDoubleSafely(),dotLng.toDoubleSafely())
    return LatLonPoint(latLng[0],latLng[1])
}
fun BikeNearStation.getLatLng():LatLng{
    val latLng=GpsUtils.gps84_To_Gcj02(dotLat.toDoubleSafely(),dotLng.toDoubleSafely())
    return LatLng(latLng[0],latLng[1])
}
fun PoiInfo.getLatLng():LatLng = LatLng(lat,lng)
