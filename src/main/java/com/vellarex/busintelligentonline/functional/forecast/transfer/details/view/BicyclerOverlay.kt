/*
 * Draws a bike trip on an AMap map view. addToMap places four markers (trip start, trip end, and
 * the bike station at each end) and one textured line for each ride step. addWalk adds walking
 * legs from a separate walk route result, using the walk texture. zoomToSpan centres the camera on
 * the trip start. Icons, textures and line width are built once when the overlay is constructed
 * and reused by every call.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.details.view

import android.util.TypedValue
import android.view.LayoutInflater

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.route.RidePath
import com.amap.api.services.route.WalkRouteResult
import com.vellarex.busintelligentonline.event.getLatLng
import com.vellarex.busintelligentonline.functional.amap.overlay.OverlayManager
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.bean.realtimebus.BikeNearStation
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.base.model.util.AMapUtils

/**
 * ridePath supplies the geometry of the riding leg, while startBike and endBike give the positions
 * and labels of the two bike station markers.
 */
class BicyclerOverlay(mapView: MapView, private val ridePath: RidePath,
                      private val start: PoiInfo, private val end: PoiInfo
                      , private val startBike: BikeNearStation, private val endBike: BikeNearStation) : OverlayManager(mapView) {

    /**
     * The ride line uses the same line texture that BusPathOverLay uses for bus legs, so riding
     * and walking are told apart only by texture.
     */
    private val busBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_pic_line)
    private val walkBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.walk_pic_line)

    /**
     * Each marker icon is a layout inflated with no parent and turned into a bitmap descriptor
     * here, once per overlay instance, not on each addToMap call.
     */
    private val startIcon = BitmapDescriptorFactory.fromView(LayoutInflater.from(mapView.context).inflate(R.layout.view_map_plan_start, null))
    private val endIcon = BitmapDescriptorFactory.fromView(LayoutInflater.from(mapView.context).inflate(R.layout.view_map_plan_end, null))
    private val startBikeIcon = BitmapDescriptorFactory.fromView(LayoutInflater.from(mapView.context).inflate(R.layout.view_map_bike_start, null))
    private val endBikeIcon = BitmapDescriptorFactory.fromView(LayoutInflater.from(mapView.context).inflate(R.layout.view_map_bike_end, null))

    /**
     * 18dp converted to pixels and truncated to an Int: at density 2.0 this is 36 px, at 1.5 it is
     * 27 px.
     */
    private val lineWidth =TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, mapView.context.resources.displayMetrics).toInt()


    override fun addToMap() {
        // The base class's removeAll runs before anything is added to the inherited markers and
        // polylines lists.
        removeAll()
        if (ridePath != null) {
            //添加开始点
            val markerOption1 = MarkerOptions()
                    .position(start.getLatLng())
                    .title(start.name)
                    .snippet(start.adress)
                    .icon(startIcon)
                    .zIndex(4f)
            // Each marker is kept in the inherited markers list. Its zIndex of 4, against the
            // lines' 1, draws the pins above the route where they overlap.
            markers.add(aMap.addMarker(markerOption1))
            //添加结束点
            val markerOption = MarkerOptions()
                    .position(end.getLatLng())
                    .title(end.name)
                    .snippet(end.adress)
                    .icon(endIcon)
                    .zIndex(4f)
            markers.add(aMap.addMarker(markerOption))

            //添加开始点小蓝车对应站点
            val markerOption2 = MarkerOptions()
                    .position(startBike.getLatLng())
                    .title(startBike.dotName)
                    .snippet(startBike.dotAddress)
                    .icon(startBikeIcon)
                    .zIndex(4f)
            // Bike station markers take their title and snippet from the station's dotName and
            // dotAddress, not from a PoiInfo name and address.
            markers.add(aMap.addMarker(markerOption2))
            //添加结束点小蓝车对应站点
            val markerOption3 = MarkerOptions()
                    .position(endBike.getLatLng())
                    .title(endBike.dotName)
                    .snippet(endBike.dotAddress)
                    .icon(endBikeIcon)
                    .zIndex(4f)
            markers.add(aMap.addMarker(markerOption3))


            //添加骑行路线
            val rideSteps = ridePath.steps
            // Each ride step becomes its own polyline, so a path with 5 steps adds 5 lines. An
            // empty steps list adds none and leaves only the four markers.
            var i = 0
            val size = rideSteps.size
            while (i < size) {
                val busStep = rideSteps[i]
                // The step's polyline points are converted by AMapUtils into the list that
                // PolylineOptions.addAll takes.
                val latList = AMapUtils.convertArrList(busStep.polyline)
                val polylineOptions = PolylineOptions()
                        .addAll(latList)
                        .setCustomTexture(busBitmapDescriptor)
                        .width(lineWidth.toFloat())
                        .zIndex(1f)

                polylines.add(aMap.addPolyline(polylineOptions))

                i++
            }
        }
    }

    /**
     * Only the first path of the walk result is drawn, and first() throws NoSuchElementException
     * if paths is empty. There is no removeAll call here, so these lines join those already in the
     * polylines list, and calling this twice draws them twice.
     */
    fun addWalk(result: WalkRouteResult) {
        val rideSteps = result.paths.first().steps
        var i = 0
        val size = rideSteps.size
        while (i < size) {
            val busStep = rideSteps[i]
            val latList = AMapUtils.convertArrList(busStep.polyline)
            val polylineOptions = PolylineOptions()
                    .addAll(latList)
                    .setCustomTexture(walkBitmapDescriptor)
                    .width(lineWidth.toFloat())
                    .zIndex(1f)

            polylines.add(aMap.addPolyline(polylineOptions))
            i++
        }
    }

    override fun zoomToSpan() {
        // Centres on the trip start at a fixed zoom of 12 instead of fitting every marker. It
        // reads only start, so it does not depend on addToMap having run.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(start.getLatLng(), 12f))
    }
}
