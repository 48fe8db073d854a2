/*
 * A map page for picking a station near a point. The map first centres on the cached user
 * location, and once it loads it searches around that location. After each drag it converts the
 * screen point under the bottom tip of the fixed centre marker image into a coordinate, and
 * searches again only if that point is more than 500 from the last searched point. Results come
 * back through the presenter to onNearStationSuccess, which hands them to StationMarkerOverlay.
 * Tapping a station marker posts a DynamicMapStationChoseEvent carrying the "type" argument and
 * closes the page.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.dynamic.map

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DynamicNearStation
import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.base.model.cache.UserLocationCache
import com.vellarex.ibd.base.model.util.getDistance
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.event.DynamicMapStationChoseEvent
import com.vellarex.ibd.smart.model.custom.bus.http.dynamic.JmDynamicNearStationPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.dynamic.JmDynamicNearStationPresenter.DynamicNearStationCallback

import org.greenrobot.eventbus.EventBus

/**
 * 动态定制公交 附近站点 地图页
 */
class NearStationMapFragment :
    BaseMvpFragment<DynamicNearStationCallback, JmDynamicNearStationPresenter>(),
    DynamicNearStationCallback {

    private lateinit var mapView: MapView
    private lateinit var stationOverlay: StationMarkerOverlay
    /**
     * Becomes true when a move follows the latest down event, so a plain tap never triggers a new
     * search.
     */
    private var isTouch: Boolean = false
    /**
     * The centre of the latest search; it is first set in the map-loaded listener, and
     * formScreenLatLng reads it only after isMapLoaded is true.
     */
    private lateinit var lastPoint: LatLng
    private var isMapLoaded =false
    private lateinit var lineUuid: String

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater!!.inflate(R.layout.custom_fragment_near_station_map, container, false)

        mapView = view.findViewById(R.id.mapView)
        // MapView needs the fragment's lifecycle forwarded: onCreate here, then onResume, onPause
        // and onDestroy below.
        mapView.onCreate(savedInstanceState)

        return view
    }

    override fun initChildView() {

        // A missing argument gives an empty line id, which is still sent with every search.
        lineUuid = arguments?.getString("lineUuid") ?: ""

        val aMap = mapView.map

        aMap.minZoomLevel = 14f
        aMap.maxZoomLevel = 19f

        val settings = aMap.uiSettings
        settings.isZoomControlsEnabled = false
        settings.isTiltGesturesEnabled = false
        settings.isCompassEnabled = true
        settings.isScaleControlsEnabled = true
        settings.logoPosition = 2
        settings.isGestureScaleByMapCenter = true

        // This is the first camera move; the load listener later re-centres on the same cached
        // location at zoom 16.
        mapView.map.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                UserLocationCache.getLocationLatLng(), 15f
            )
        )

        // 创建站点标记层
        stationOverlay = StationMarkerOverlay(mapView)

    }

    override fun initListener() {

        // The first search waits for the map to load, which also sets lastPoint before any drag
        // check can read it.
        mapView.map.setOnMapLoadedListener {

            isMapLoaded = true
            lastPoint = UserLocationCache.getLocationLatLng()
            val newLatLngZoom = CameraUpdateFactory.newLatLngZoom(lastPoint, 16f)
            mapView.map.animateCamera(newLatLngZoom)

            // 首次搜索附近站点
            searchStation(lastPoint)
        }

        // A down event resets the flag and a move sets it, so only an up event ending a drag
        // checks the position; other actions are ignored.
        mapView.map.setOnMapTouchListener {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    isTouch = false
                }
                MotionEvent.ACTION_MOVE -> {
                    isTouch = true
                }
                MotionEvent.ACTION_UP -> {
                    if (isTouch) {
                        formScreenLatLng()
                    }
                }
            }
        }

        // 地图 标记 点击监听
        mapView.map.setOnMarkerClickListener {
            (it.`object` as? Station)?.let { station ->
                EventBus.getDefault().post(DynamicMapStationChoseEvent(arguments?.getInt("type", 0) ?: 0, station))
                // Only markers whose object is a Station reach here; the chosen station and the
                // "type" argument (default 0) are posted before the page closes.
                finishThis()
            }
            // True is returned for every marker click, whether or not the marker carries a
            // Station.
            return@setOnMarkerClickListener true
        }

    }

    /**
     * Nothing happens before the map loads, because lastPoint is only set by then.
     */
    private fun formScreenLatLng() {
        if (isMapLoaded) {
            val marker = view!!.findViewById<ImageView>(R.id.marker)
            // This is the bottom centre of the marker image in its parent's coordinates: left 500,
            // width 40, top 300 and height 60 give the point (520, 360).
            val px = marker.left + marker.width / 2
            val py = marker.top + marker.height

            // 获取标记底部中心点对应的坐标值
            val point = Point(px, py)
            val startLatLng = mapView.map.projection.fromScreenLocation(point)

            val latitude = startLatLng.latitude
            val longitude = startLatLng.longitude
            val distance = getDistance(latitude, longitude,
                lastPoint.latitude, lastPoint.longitude)
            // Drags whose distance is 500 or less keep the current markers without a new request.
            if (distance > 500) {
                searchStation(startLatLng)
            }
        }
    }

    /**
     * 查询附近站点
     * @param startLatLng 中心点
     */
    private fun searchStation(startLatLng: LatLng) {

        // This is recorded before the request, so the next drag is measured from this centre even
        // if the request fails.
        lastPoint = startLatLng

        // The coordinates are sent as Kotlin's default string form of the doubles.
        val lat = "${startLatLng.latitude}"
        val lng = "${startLatLng.longitude}"

        presenter.getNearStation(DynamicNearStation(lineUuid, lat, lng))

    }

    override fun initPresenter(): JmDynamicNearStationPresenter {
        return JmDynamicNearStationPresenter()
    }

    /**
     * A non-zero code or a null or empty list shows a toast and leaves the existing markers;
     * otherwise the overlay redraws from the new list.
     */
    override fun onNearStationSuccess(data: ResultBean<List<Station>>) {
        when {
            data.code != 0 || data.data.isNullOrEmpty() -> showLongToast("附近没有可用站点")
            else -> stationOverlay.setStation(data.data!!)
        }
    }

    override fun onFail(presenter: Any?, msg: String?) {
        showLongToast(msg)
    }

    override fun onRequestBegin(presenter: Any?) {}

    override fun onRequestFinish(presenter: Any?) {}

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        // The map is paused before super here, and in onDestroyView it is destroyed before super.
        mapView.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        mapView.onDestroy()
        super.onDestroyView()
    }

}
