package com.vellarex.ibd.smart.model.custom.bus.modular.order.scheduling

import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.Polyline

/**
 * 地图覆盖物基类: 记录自己添加到地图上的 Marker / Polyline, 以便整体移除
 */
abstract class OverlayManager(val mapView: MapView) {

    val aMap: AMap?
        get() = mapView.map

    val markerList: MutableList<Marker> = ArrayList()

    val polyLineList: MutableList<Polyline> = ArrayList()

    /**
     * 把覆盖物添加到地图上
     */
    abstract fun addToMap()

    /**
     * 移动镜头, 使覆盖物都在可见范围内
     */
    abstract fun zoomToSpan()

    fun removeAllMarkers() {
        markerList.forEach { it.remove() }
        markerList.clear()
    }

    fun removeAllPolyLines() {
        polyLineList.forEach { it.remove() }
        polyLineList.clear()
    }
}
