package com.vellarex.ibd.base.model.bean.custombus

import com.amap.api.maps.model.LatLng
import com.vellarex.ibd.base.model.util.toDoubleSafely

/**
 * 坐标点转换为LatLng，无法解析时取0.0
 */
fun PointLatLng.getLatLng(): LatLng =
    LatLng(lat?.toDoubleSafely() ?: 0.0, lng?.toDoubleSafely() ?: 0.0)

/**
 * 站点坐标转换为LatLng，无法解析时取0.0
 */
fun Station.getLatLng(): LatLng =
    LatLng(lat?.toDoubleSafely() ?: 0.0, lng?.toDoubleSafely() ?: 0.0)
