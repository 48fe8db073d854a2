package com.vellarex.ibd.base.model.util

import com.amap.api.maps.model.LatLng

/**
 * Distance in metres between two points (great circle).
 */
fun getDistance(startLat: Double, startLng: Double, endLat: Double, endLng: Double): Double {
    val radius = 6378137.0
    val lat1 = Math.toRadians(startLat)
    val lat2 = Math.toRadians(endLat)
    val dLat = lat2 - lat1
    val dLng = Math.toRadians(endLng - startLng)
    val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
            Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2)
    return 2 * radius * Math.asin(Math.min(1.0, Math.sqrt(a)))
}

/**
 * Bearing from start to end in whole degrees, clockwise from north: 0 north, 90 east, 180 south,
 * 270 west (0..359).
 */
fun getDirectionAngle(start: LatLng, end: LatLng): Int {
    val lat1 = Math.toRadians(start.latitude)
    val lat2 = Math.toRadians(end.latitude)
    val dLng = Math.toRadians(end.longitude - start.longitude)
    val y = Math.sin(dLng) * Math.cos(lat2)
    val x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)
    val degrees = Math.toDegrees(Math.atan2(y, x))
    return ((Math.round(degrees).toInt() % 360) + 360) % 360
}
