/*
 * Shows one bike ride plan on an AMap map built in code, drawn by a BicyclerOverlay from a
 * RidePath argument plus JSON-encoded start, end and bike-station arguments. After drawing, it
 * measures the gap from the start point to the pick-up station and from the drop-off station to
 * the end point. Each gap over 20, in the units getDistance returns, starts a walking search on
 * the presenter. Its result comes back through onWalkRouteSearched and is added to the same
 * overlay. The fragment forwards its own lifecycle callbacks to the MapView.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.RidePath
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.WalkRouteResult
import com.vellarex.busintelligentonline.functional.forecast.transfer.details.view.BicyclerOverlay
import com.vellarex.busintelligentonline.functional.forecast.transfer.plan.SearchPlanPresenter
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.bean.realtimebus.BikeNearStation
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.base.model.cache.UserLocationCache
import com.vellarex.ibd.base.model.util.GpsUtils
import com.vellarex.ibd.base.model.util.getDistance
import com.vellarex.ibd.base.model.util.toDoubleSafely

class BicyclerMapFragment : BaseMvpFragment<SearchPlanPresenter.SearchPlanCallback, SearchPlanPresenter>(),
    SearchPlanPresenter.SearchPlanCallback {

    private lateinit var mapView: MapView
    private lateinit var overLay: BicyclerOverlay

    override fun initPresenter(): SearchPlanPresenter? {
        return SearchPlanPresenter()
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mapView = MapView(context)
        // The MapView needs onCreate with the saved state before its map is used; onResume,
        // onPause, onSaveInstanceState and onDestroy below forward the rest of the lifecycle.
        mapView.onCreate(savedInstanceState)
        return mapView
    }

    override fun initChildView() {
        super.initChildView()
        mapView.map.setMinZoomLevel(10f)
        mapView.map.setMaxZoomLevel(19f)

        mapView.map.uiSettings.apply {
            isZoomControlsEnabled = false//不显示自带的缩放按钮
            isTiltGesturesEnabled = false//禁止倾斜手势
            isCompassEnabled = true//指南针
            isScaleControlsEnabled = true//比例尺
            logoPosition = 2
            isGestureScaleByMapCenter = true//以地图中心点为中心缩放
        }
        // Opens at the user's cached location at zoom 12; zoomToSpan later moves the camera to fit
        // the route.
        mapView.map.animateCamera(CameraUpdateFactory.newLatLngZoom(UserLocationCache.getLocationLatLng(), 12f))
        val path = arguments?.getParcelable<RidePath>("ridePath")
        val start = MyApp.getGson().fromJson(arguments?.getString("start", ""), PoiInfo::class.java)
        val end = MyApp.getGson().fromJson(arguments?.getString("end", ""), PoiInfo::class.java)
        val startBike = MyApp.getGson().fromJson(arguments?.getString("startBike", ""), BikeNearStation::class.java)
        val endBike = MyApp.getGson().fromJson(arguments?.getString("endBike", ""), BikeNearStation::class.java)
        // overLay is only assigned in the else branch, and walk searches are only started after
        // that assignment, so onWalkRouteSearched runs with it set.
        if (path == null) {
            showLongToast("线路信息错误！请重新再试")
            finishThis()
        } else {
            overLay = BicyclerOverlay(mapView, path, start, end, startBike, endBike)
            overLay.addToMap()//将换乘方案的路劲添加到地图中
            overLay.zoomToSpan()//视图显示最佳的展示区域
            //起终点与单车站点距离较远时，规划步行路线
            val from = GpsUtils.gps84_To_Gcj02(
                startBike.dotLat.toDoubleSafely(),
                startBike.dotLng.toDoubleSafely())
            val to = GpsUtils.gps84_To_Gcj02(
                endBike.dotLat.toDoubleSafely(),
                endBike.dotLng.toDoubleSafely())
            val startDis = getDistance(start.lat, start.lng, from[0], from[1])
            // For example, a start point 35 from the pick-up station triggers a walk search from
            // start to station; at 15 no search runs and only the ride overlay is shown.
            if (startDis > 20) {
                presenter.search(
                    LatLonPoint(start.lat, start.lng),
                    LatLonPoint(from[0], from[1]),
                    SearchPlanPresenter.PlanType.WALK)
            }
            // This gap runs the other way, from the drop-off station to the end point, which
            // matches the direction of the walk searched below.
            val endDis = getDistance(to[0], to[1], end.lat, end.lng)
            if (endDis > 20) {
                // Both searches can run, and each result arrives separately through
                // onWalkRouteSearched.
                presenter.search(
                    LatLonPoint(to[0], to[1]),
                    LatLonPoint(end.lat, end.lng),
                    SearchPlanPresenter.PlanType.WALK)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onWalkRouteSearched(bean: WalkRouteResult?) {
        // A null walking result is ignored and leaves the overlay unchanged.
        if (bean != null) {
            overLay.addWalk(bean)
        }
    }

    /**
     * Ride and bus results, failures and request start/finish are not used by this page.
     */
    override fun onRideRouteSearched(rideRouteResult: RideRouteResult?) {}

    override fun onBusRouteSearched(busRouteResult: BusRouteResult?) {}

    override fun onFail(presenter: Any?, msg: String?) {}

    override fun onRequestBegin(presenter: Any?) {}

    override fun onRequestFinish(presenter: Any?) {}
}
