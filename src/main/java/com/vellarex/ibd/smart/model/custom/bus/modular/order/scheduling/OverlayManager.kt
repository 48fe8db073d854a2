package com.vellarex.ibd.smart.model.custom.bus.modular.order.scheduling

import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.Polyline

/**
 * 地图覆盖物基类: the custom-bus name of busintelligentonline's OverlayManager (mapView, aMap,
 * addToMap, zoomToSpan, removeAll), with the list names and removeAllPolyLines its overlays use.
 */
abstract class OverlayManager(mapView: MapView) :
    com.vellarex.busintelligentonline.functional.amap.overlay.OverlayManager(mapView) {

    val markerList: MutableList<Marker>
        get() = markers

    val polyLineList: MutableList<Polyline>
        get() = polylines

    fun removeAllPolyLines() = removeAllPolylines()
}
