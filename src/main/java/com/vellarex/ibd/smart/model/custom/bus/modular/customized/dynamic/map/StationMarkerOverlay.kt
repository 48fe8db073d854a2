/*
 * Keeps the latest station list and draws each station as a marker whose icon is a rendered
 * StationMarkerView. setStation replaces the list and redraws it. addToMap calls removeAllMarkers
 * before adding, and attaches each Station to its marker so that the fragment's click listener can
 * read it back.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.dynamic.map

import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.base.model.bean.custombus.getLatLng
import com.vellarex.ibd.smart.model.custom.bus.modular.order.scheduling.OverlayManager

class StationMarkerOverlay(mapView: MapView) : OverlayManager(mapView) {

    /**
     * Holds the latest search results; addToMap draws only from this list.
     */
    val data = arrayListOf<Station>()

    fun setStation(res: List<Station>) {
        data.clear()
        data.addAll(res)

        addToMap()
    }

    override fun addToMap() {
        // Nothing is drawn while mapView is null.
        if (mapView != null) {
            removeAllMarkers()

            for (station in data) {
                val view = StationMarkerView(mapView.context, station)
                val bitmapDesc = BitmapDescriptorFactory.fromView(view)
                // The anchor (0.5, 1) places the icon's bottom centre on the station coordinate,
                // matching the fragment's bottom-tip centre marker.
                val markerOptions = MarkerOptions()
                    .position(station.getLatLng())
                    .icon(bitmapDesc)
                    .anchor(0.5f, 1f)
                    .zIndex(2f)
                val marker: Marker = mapView.map.addMarker(markerOptions)
                marker.`object` = station
                markerList.add(marker)
            }
        }
    }

    /**
     * The camera is not moved when new results arrive.
     */
    override fun zoomToSpan() {}
}
