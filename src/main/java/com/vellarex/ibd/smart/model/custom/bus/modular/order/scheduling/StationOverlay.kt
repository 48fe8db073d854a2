/*
 * Puts a marker for each named station of a route on the map and lets a caller step a "current
 * station" through them. setData copies the list. addToMap builds the markers, titles each with
 * its index in that list and stores them in the inherited markerList. showNextStation,
 * setNextStation and getNextStationInfo then move currentStationSeq and re-icon the marker whose
 * title matches it. setData and addToMap must run before the station methods, since those read
 * data and search markerList.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.scheduling

import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.vellarex.ibd.base.model.bean.custombus.OrbitPreordainResponse

class StationOverlay(mapView: MapView) : OverlayManager(mapView) {

    /**
     * A private copy, so later changes to the caller's list do not shift indices or titles.
     */
    private val data = ArrayList<OrbitPreordainResponse>()
    private var isCameraChange = false
    /**
     * -1 means no station is selected; otherwise it is an index into data, equal to a marker
     * title.
     */
    private var currentStationSeq = -1


    fun setData(data: ArrayList<OrbitPreordainResponse>) {
        this.data.clear()
        this.data.addAll(data)
    }

    override fun addToMap() {

        if (mapView != null) {
            removeAllMarkers()
            val realPositionMarkerOptionList = ArrayList<MarkerOptions>()
            var index = 0
            // index counts every entry, named or not, so titles equal data positions. An entry
            // with an empty name gets no marker, and selecting it later finds no marker to
            // re-icon.
            data.forEach { orbit ->
                if (!orbit.stationName.isNullOrEmpty()) {
                    val latLng = LatLng(orbit.lat!!.toDouble(), orbit.lng!!.toDouble())
                    //站台
                    val stationMarkerOption: MarkerOptions = MarkerOptions().apply {
                        position(latLng)
                        icon(setMarkerIcon(orbit))
                        anchor(0.5f, 1f)
                        title(index.toString())
                        zIndex(2.0F)
                    }
                    realPositionMarkerOptionList.add(stationMarkerOption)
                }
                index++
            }
            markerList.addAll(mapView.map.addMarkers(realPositionMarkerOptionList, false))
        }

        // The listener only records that a camera move has finished.
        mapView.map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(p0: CameraPosition?) {
                isCameraChange = true
            }

            override fun onCameraChange(p0: CameraPosition?) {

            }
        })
    }

    /**
     * Each call builds a fresh StationView and converts it into a bitmap icon.
     */
    private fun setMarkerIcon(station: OrbitPreordainResponse): BitmapDescriptor {
        val context = mapView.context

        val stationView = StationView(context, station)
        return BitmapDescriptorFactory.fromView(stationView)
    }

    override fun zoomToSpan() {

    }

    /**
     * Advances the selection and wraps around. With 3 entries and seq 2, entry 2 is reset, 3 is
     * not below 3, seq becomes -1, and the recursive call selects entry 0.
     */
    fun showNextStation() {
        if (currentStationSeq != -1) {
            val currentStation = data[currentStationSeq]
            setStationViewSize(false, currentStation)
            data[currentStationSeq] = currentStation
        }
        if (currentStationSeq + 1 < data.size) {
            currentStationSeq++
            val currentStation = data[currentStationSeq]
            setStationViewSize(true, currentStation)
            data[currentStationSeq] = currentStation
        } else {
            currentStationSeq = -1
            showNextStation()
        }
    }

    /**
     * Looks up the marker titled currentStationSeq, so callers must set the sequence before calling.
     */
    private fun setStationViewSize(isBig: Boolean, orbitPreordain: OrbitPreordainResponse) {
        markerList.firstOrNull { it.title == currentStationSeq.toString() }
            ?.setIcon(setMarkerIcon(orbitPreordain))
    }

    /**
     * index must be a valid position in data or the lookup throws; the previous selection is reset
     * first.
     */
    fun setNextStation(index: Int) {
        if (currentStationSeq != -1) {
            val currentStation = data[currentStationSeq]
            setStationViewSize(false, currentStation)
            data[currentStationSeq] = currentStation
        }
        currentStationSeq = index
        val currentStation = data[currentStationSeq]
        setStationViewSize(true, currentStation)
    }

    /**
     * Needs a selected station; with currentStationSeq at -1 the list lookup throws.
     */
    fun getNextStationInfo(): OrbitPreordainResponse {
        return data[currentStationSeq]
    }
}
