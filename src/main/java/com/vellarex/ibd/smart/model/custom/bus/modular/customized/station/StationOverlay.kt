/*
 * Places one marker per Station on an AMap map and centres the camera on the first one. setData
 * replaces the stored stations, then calls addToMap to redraw the markers and zoomToSpan to move
 * the camera. addToMap calls removeAllMarkers first, renders a marker layout into an icon styled
 * by stationType, and attaches the Station to each marker as its object.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.station

import android.view.LayoutInflater
import android.widget.TextView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MarkerOptions
import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.base.model.bean.custombus.getLatLng
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.order.scheduling.OverlayManager

class StationOverlay(mapView: MapView) : OverlayManager(mapView) {
    /**
     * Public list that setData clears and refills; addToMap draws from it.
     */
    val data = ArrayList<Station>()

    fun setData(src: List<Station>?) {
        data.clear()
        if(src != null) {
            data.addAll(src)
        }
        addToMap()
        zoomToSpan()
    }

    override fun zoomToSpan() {
        if(mapView != null && data.isNotEmpty()) {
            // Zooms to level 12 on the first station only, not to a box fitting all stations; an
            // empty list leaves the camera where it is.
            mapView.map.animateCamera(CameraUpdateFactory.newLatLngZoom(data.first().getLatLng(), 12f))
        }
    }

    override fun addToMap() {
        if(mapView != null) {
            removeAllMarkers()
            data.mapIndexed { _, station ->
                val markerView = LayoutInflater.from(mapView!!.context).inflate(
                    R.layout.view_custom_station_marker,
                    null
                )
                markerView.findViewById<TextView>(R.id.tv_station_name).text = station.stationName
                val stationIcon = markerView.findViewById<TextView>(R.id.tv_station_icon)
                // Type "1" gets a red icon marked 下 (alight), "0" a green icon marked 上 (board),
                // and any other value a blue icon with the layout's default text.
                when (station.stationType) {
                    "1" -> {
                        stationIcon.setBackgroundResource(R.drawable.icon_cusom_station_marker_red)
                        stationIcon.text = "下"
                    }
                    "0" -> {
                        stationIcon.setBackgroundResource(R.drawable.icon_cusom_station_marker_green)
                        stationIcon.text = "上"
                    }
                    else -> {
                        stationIcon.setBackgroundResource(R.drawable.icon_cusom_station_marker_blue)
                    }
                }
                // Each station inflates its own view, because fromView turns the view into a
                // bitmap at the moment it is called.
                val markerOptions = MarkerOptions()
                    .position(station.getLatLng())
                    .icon(BitmapDescriptorFactory.fromView(markerView))
                    .zIndex(3f)
                    .anchor(0.5f, 0.85f)
                aMap!!.addMarker(markerOptions).apply {
                    `object` = station
                    markerList.add(this)
                }
            }
        }
    }
}
