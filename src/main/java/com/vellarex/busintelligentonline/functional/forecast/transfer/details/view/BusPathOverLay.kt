/*
 * Draws a public transit plan from one BusPath on an AMap map view. addToMap walks the path's
 * steps in order. A step with bus lines gets one textured line and a boarding marker for its first
 * line. A step with a walk gets one walk line that joins all its walk sub-steps, plus a marker at
 * the walk origin when there is one. zoomToSpan centres on the first step's walk origin, or else
 * on its first bus line's departure station. Icons, textures and line width are created once per
 * instance.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.details.view

import android.util.TypedValue
import android.view.LayoutInflater

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.route.BusPath
import com.vellarex.busintelligentonline.functional.amap.overlay.OverlayManager
import com.vellarex.busintelligentonline.functional.amap.util.BusPathUtils
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.base.model.util.AMapUtils

class BusPathOverLay(mapView: MapView, private val busPath: BusPath, private val start: PoiInfo, private val end: PoiInfo) : OverlayManager(mapView) {
    private val busBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_pic_line)
    private val metroBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car_pic_line)
    private val walkBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.walk_pic_line)
    /**
     * Marker icons are layouts inflated with no parent and converted to bitmap descriptors once
     * per overlay.
     */
    private val busIcon = BitmapDescriptorFactory.fromView(LayoutInflater.from(mapView.context).inflate(R.layout.view_map_plan_bus, null))
    private val walkIcon = BitmapDescriptorFactory.fromView(LayoutInflater.from(mapView.context).inflate(R.layout.view_map_plan_walk, null))
    private val startIcon = BitmapDescriptorFactory.fromView(LayoutInflater.from(mapView.context).inflate(R.layout.view_map_plan_start, null))
    private val endIcon = BitmapDescriptorFactory.fromView(LayoutInflater.from(mapView.context).inflate(R.layout.view_map_plan_end, null))
    /**
     * 18dp in pixels, truncated to an Int, for example 54 px at density 3.0.
     */
    private val lineWidth =TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, mapView.context.resources.displayMetrics).toInt()


    override fun addToMap() {
        removeAll()
        if (busPath == null) {
            return
        }
        val busSteps = busPath.steps
        // A step can carry both a bus leg and a walk leg, and each is handled on its own, so such
        // a step adds two lines and up to two markers.
        for (i in busSteps.indices) {
            val step = busSteps[i]
            // Null and empty busLines are both skipped. When several lines serve the step, only
            // the first is drawn and labelled.
            if (step.busLines != null && !step.busLines.isEmpty()) {
                val busLine = step.busLines[0]
                val latList = AMapUtils.convertArrList(busLine.polyline)
                val polylineOptions = PolylineOptions()
                        .addAll(latList)
                        .width(lineWidth.toFloat())
                        .zIndex(1f)
                // The comparison is an exact string match. A line with this type gets the metro
                // texture, and any other type or spelling gets the bus texture.
                if (busLine.busLineType == "地铁线路") {
                    polylineOptions.setCustomTexture(metroBitmapDescriptor)
                } else {
                    polylineOptions.setCustomTexture(busBitmapDescriptor)
                }
                polylines.add(aMap.addPolyline(polylineOptions))

                // The marker sits on the departure station, and its snippet names both the
                // boarding and the alighting station. Its zIndex of 3 keeps it above the lines at
                // 1.
                val markerOptions = MarkerOptions()
                        .position(AMapUtils.convertPoint(busLine.departureBusStation.latLonPoint))
                        .title(BusPathUtils.getBusLineName(step))
                        .snippet("上车站点：" + busLine.departureBusStation.busStationName + "--下车站点：" + busLine.arrivalBusStation.busStationName)
                        .icon(busIcon)
                        .zIndex(3f)

                markers.add(aMap.addMarker(markerOptions))
            }
            if (step.walk != null) {
                val routeWalkItem = step.walk
                val routeSteps = routeWalkItem.steps
                // All walk sub-step polylines are joined into one list, so a walk of 3 sub-steps
                // still yields one polyline. The line is added even when the list stays empty.
                val pointlist = arrayListOf<LatLng>()
                for (walkStep in routeSteps) {
                    pointlist.addAll(AMapUtils.convertArrList(walkStep.polyline))
                }
                val polylineOptions = PolylineOptions()
                        .addAll(pointlist)
                        .width(lineWidth.toFloat())
                        .setCustomTexture(walkBitmapDescriptor)
                        .zIndex(1f)
                polylines.add(aMap.addPolyline(polylineOptions))
                // The marker is optional: without an origin the walk line is still drawn. Distance
                // and duration are truncated to Int before formatting, so 152.8 m becomes 152.
                if (step.walk.origin != null) {
                    val markerOptions = MarkerOptions()
                            .position(AMapUtils.convertPoint(step.walk.origin))
                            .title("步行" + BusPathUtils.getFriendlyLength(step.walk.distance.toInt()))
                            .snippet("大约" + BusPathUtils.getFriendlyTime(step.walk.duration.toInt()))
                            .icon(walkIcon)
                            .zIndex(3f)

                    markers.add(aMap.addMarker(markerOptions))
                }
            }
        }
    }

    override fun zoomToSpan() {
        // steps[0] throws IndexOutOfBoundsException when the path has no steps.
        val firstStep = busPath.steps[0]
        if (firstStep.walk != null && firstStep.walk.origin != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtils.convertPoint(firstStep.walk.origin), 12f))
        } else {
            // This branch is reached when the first step has no walk or no walk origin. It needs
            // at least one bus line on that step, and a null or empty busLines here throws.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtils.convertPoint(firstStep.busLines[0].departureBusStation.latLonPoint), 12f))
        }
    }
}
