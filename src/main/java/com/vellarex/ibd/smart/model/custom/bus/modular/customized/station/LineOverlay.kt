/*
 * Draws one route polyline on an AMap map from a list of PointLatLng points. setData replaces the
 * stored points and redraws right away through addToMap, which calls removeAllPolyLines before
 * adding the new line, so repeated calls replace the route rather than stacking lines. zoomToSpan
 * is empty, so callers must place the camera themselves.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.station

import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.PolylineOptions
import com.vellarex.ibd.base.model.bean.custombus.PointLatLng
import com.vellarex.ibd.base.model.bean.custombus.getLatLng
import com.vellarex.ibd.base.model.util.dp2px
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.order.scheduling.OverlayManager

class LineOverlay(mapView: MapView) : OverlayManager(mapView) {
    /**
     * Width is given as 5dp and converted to pixels, so the line looks equally thick across screen
     * densities.
     */
    private val lineWidth: Float = mapView.context.dp2px(5f)
    private var data = ArrayList<PointLatLng>()

    fun setData(src: List<PointLatLng>?) {
        data.clear()
        if (src != null) {
            data.addAll(src)
        }
        addToMap()
    }

    override fun zoomToSpan() {

    }

    override fun addToMap() {
        val latLngList = ArrayList<LatLng>()
        if (mapView != null) {
            removeAllPolyLines()
            // With null or empty data the list stays empty, and a polyline with no points is still
            // added.
            data.map {
                latLngList.add(it.getLatLng())
            }
            // 绘制线路折线
            val polylineOption = PolylineOptions()
                .addAll(latLngList)
                .width(lineWidth)
                .color(mapView.context.resources.getColor(R.color.line_down_sky))
                .zIndex(1f)
            // The new polyline is kept in polyLineList, the list shared with the OverlayManager
            // base.
            polyLineList.add(aMap!!.addPolyline(polylineOption))
        }
    }
}
