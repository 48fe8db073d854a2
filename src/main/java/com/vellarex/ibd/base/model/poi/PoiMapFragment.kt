/*
 * Lets the user pick a place by dragging a map under a fixed marker view. Once the map loads it
 * centres on the cached user location and asks the presenter to reverse-geocode it, and each drag
 * that ends geocodes the map point under the marker. The presenter answers through
 * onSearchSuccess, which fills the name and address views and stores the result in poiInfo.
 * Committing saves that result to history, posts a SearchPoiEvent carrying the posMode argument
 * and closes the fragment. The MapView's lifecycle is forwarded from the fragment's own callbacks.
 */
package com.vellarex.ibd.base.model.poi

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.vellarex.ibd.base.model.R
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.base.model.cache.UserLocationCache
import com.vellarex.ibd.base.model.poi.dao.PoiDao
import com.vellarex.ibd.base.model.poi.event.SearchPoiEvent
import com.vellarex.ibd.base.model.util.getDistance

import org.greenrobot.eventbus.EventBus

class PoiMapFragment : BaseMvpFragment<PoiMapPresenter.PoiMapCallback, PoiMapPresenter>(), PoiMapPresenter.PoiMapCallback {
    private lateinit var mapView: MapView
    /**
     * Last geocoding result shown on screen; it is null before the first answer and after
     * searchPoi starts a new search, and the commit button then shows a toast instead.
     */
    private var poiInfo: PoiInfo? = null
    /**
     * Point of the latest search, which onSearchSuccess uses for its distance check.
     */
    private var latLng: LatLng? = null
    /**
     * Set by any ACTION_MOVE and cleared on ACTION_DOWN, so a plain tap does not start a search on
     * release.
     */
    private var isTouch: Boolean = false
    /**
     * Set by the map-loaded callback; the drag search and the locate menu item do nothing until
     * then.
     */
    private var isMapLoaded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the locate item never appears.
        setHasOptionsMenu(true)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater!!.inflate(R.layout.base_fragment_amap_poi, container, false)
        mapView = root.findViewById(R.id.poiMap)
        // The MapView must get onCreate with the saved state before initChildView reads its map.
        mapView.onCreate(savedInstanceState)
        return root
    }

    override fun initChildView() {
        super.initChildView()
        val map = mapView.map
        map.setMinZoomLevel(14.0f)
        map.setMaxZoomLevel(19.0f)
        val mUiSettings = map.uiSettings
        mUiSettings.isZoomControlsEnabled = false
        mUiSettings.isTiltGesturesEnabled = false
        mUiSettings.isCompassEnabled = true
        mUiSettings.isScaleControlsEnabled = true
        mUiSettings.logoPosition = 2
        // Pinch zoom scales around the map centre rather than around the fingers.
        mUiSettings.isGestureScaleByMapCenter = true
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(UserLocationCache.getLocationLatLng(), 12f))
    }

    override fun initListener() {
        // The first search waits for this callback, which also flips isMapLoaded, then zooms to 16
        // on the cached location and geocodes it.
        mapView.map.setOnMapLoadedListener {
            isMapLoaded = true
            latLng = UserLocationCache.getLocationLatLng()
            mapView.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f))
            searchPoi(latLng!!)
        }
        // Only a drag that ended triggers a search: DOWN, MOVE, MOVE, UP geocodes once, while
        // DOWN, UP does nothing.
        mapView.map.setOnMapTouchListener {
            when (it.action) {
                MotionEvent.ACTION_UP -> if (isTouch) {
                    formScreenLatlng()
                }
                MotionEvent.ACTION_MOVE -> isTouch = true
                MotionEvent.ACTION_DOWN -> isTouch = false
            }
        }
        view!!.findViewById<View>(R.id.poi_map_poiInfo_commit_tv).setOnClickListener {
            val info = poiInfo
            if (info != null) {
                PoiDao.savePoiHistory(info)
                // posMode falls back to 0 when there are no arguments or no such key, and is
                // passed on unchanged in the event.
                val posMode = arguments?.getInt("posMode") ?: 0
                EventBus.getDefault().post(SearchPoiEvent(posMode, info))
                finishThis()
            } else {
                showLongToast("未找到地点信息，请稍后再试！")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //在fragment执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        //在fragment执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause()
    }

    override fun onDestroyView() {
        //在fragment执行onDestroyView时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy()
        super.onDestroyView()
    }

    private fun formScreenLatlng() {
        if (isMapLoaded) {
            // The searched pixel is the marker's bottom centre in its parent's coordinates: left +
            // width/2 across, top + height down. For a 40×60 marker at left 300, top 500 this
            // gives (320, 560).
            val center = Point(view!!.findViewById<ImageView>(R.id.marker).left + view!!.findViewById<ImageView>(R.id.marker).width / 2, view!!.findViewById<ImageView>(R.id.marker).top + view!!.findViewById<ImageView>(R.id.marker).height)
            val lng = mapView.map.projection.fromScreenLocation(center)
            searchPoi(lng)
        }
    }

    private fun searchPoi(latLng: LatLng) {
        // The previous place is cleared before the asynchronous request, so the commit button
        // cannot send it while the new answer is pending.
        view!!.findViewById<TextView>(R.id.poi_map_poiInfo_name_tv).text = "正在搜索"
        view!!.findViewById<TextView>(R.id.poi_map_poiInfo_add_tv).text = null
        this.poiInfo = null
        this.latLng = latLng
        presenter.search(latLng)
    }

    override fun initPresenter(): PoiMapPresenter {
        return PoiMapPresenter()
    }

    override fun onSearchSuccess(poiInfo: PoiInfo) {
        val lat = poiInfo.lat
        val lng = poiInfo.lng
        // When the returned POI lies more than 100, as measured by getDistance, from the searched
        // point, its coordinates are replaced by that point while its name and address are kept. A
        // POI 250 away therefore commits the position the user pointed at.
        if (getDistance(lat, lng, latLng!!.latitude, latLng!!.longitude) > 100) {
            poiInfo.lat = latLng!!.latitude
            poiInfo.lng = latLng!!.longitude
        }
        view!!.findViewById<TextView>(R.id.poi_map_poiInfo_name_tv).text = poiInfo.name
        view!!.findViewById<TextView>(R.id.poi_map_poiInfo_add_tv).text = poiInfo.adress
        this.poiInfo = poiInfo
    }

    /**
     * These request and failure callbacks do nothing, so a search that returns no POI leaves
     * "正在搜索" on screen and poiInfo null.
     */
    override fun onRequestBegin(tag: Any?) {
    }

    override fun onRequestFinish(tag: Any?) {
    }

    override fun onFail(tag: Any?, msg: String?) {
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_location, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Recentres at zoom 16 on the cached location and searches there, as on first load;
            // before the map has loaded the item is still consumed but does nothing.
            R.id.menu_action_location -> {
                if (isMapLoaded) {
                    latLng = UserLocationCache.getLocationLatLng()
                    mapView.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f))
                    searchPoi(latLng!!)
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
