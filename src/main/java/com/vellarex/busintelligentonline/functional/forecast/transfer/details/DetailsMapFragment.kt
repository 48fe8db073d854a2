/*
 * Shows one bus route on a full-screen map. The MapView is built in initRootView, set up and drawn
 * on in initChildView, and kept in step with the fragment by the lifecycle overrides. The route
 * comes from the "busPath" argument. The endpoints come from "start" and "end", decoded from JSON
 * into PoiInfo with the app's Gson. initRootView must run before any other member touches mapView,
 * because the lateinit field is only set there.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.services.route.BusPath
import com.vellarex.busintelligentonline.functional.forecast.transfer.details.view.BusPathOverLay
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.base.model.cache.UserLocationCache

class DetailsMapFragment : BaseFragment() {


    override fun initRootView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mapView = MapView(context)
        // The saved state is passed to the map at creation. This has to happen before the view is
        // returned and before initChildView reads mapView.map.
        mapView.onCreate(savedInstanceState)
        return mapView
    }

    private lateinit var mapView: MapView

    override fun initChildView() {
        super.initChildView()

        mapView.map.let {
            with(it) {
                // Zoom is kept between 10 and 19, and the first camera move uses 12, which is
                // inside that range.
                minZoomLevel = 10f
                maxZoomLevel = 19f
                with(uiSettings) {
                    isZoomControlsEnabled = false
                    isTiltGesturesEnabled = false
                    isCompassEnabled = true
                    isScaleControlsEnabled = true
                    // bottom right
                    logoPosition = 2
                    isGestureScaleByMapCenter = true
                }
                // The camera first centres on the user's cached location. When a route is present,
                // zoomToSpan on the overlay is called after this.
                animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        UserLocationCache.getLocationLatLng(),
                        12f
                    )
                )
            }
        }

        val busPath = arguments?.getParcelable<BusPath>("busPath")
        val start = MyApp.getGson().fromJson(
            arguments?.getString("start", "") ?: "",
            PoiInfo::class.java
        )
        val end = MyApp.getGson().fromJson(
            arguments?.getString("end", "") ?: "",
            PoiInfo::class.java
        )
        // Without a route there is nothing to draw, so the fragment shows an error toast and
        // closes itself.
        if (busPath == null) {
            showLongToast("线路信息错误！请重新再试")
            finishThis()
        } else {
            BusPathOverLay(mapView, busPath, start, end).apply {
                addToMap()
                zoomToSpan()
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

    override fun onDestroyView() {
        // The map is destroyed before the base class tears down the view.
        mapView.onDestroy()
        super.onDestroyView()
    }

}
