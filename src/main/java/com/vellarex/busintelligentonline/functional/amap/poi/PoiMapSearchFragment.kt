/*
 * Lets the user pick a route start or end point by dragging the map under a fixed marker view. A
 * location fix, or a touch that ends after dragging, sends the point under the marker through
 * searchPoi to geocodePresenter. The reply arrives in onRegeocodeSearched, which shows the first
 * nearby POI or a township-based fallback. latLng and poiItem are the state shared by these steps,
 * and poiItem stays null while a lookup is pending. On commit the choice is stored in
 * RoutePlanCache and the local POI store, then PoiChoseEvent is posted and the activity finishes.
 */
package com.vellarex.busintelligentonline.functional.amap.poi

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.RegeocodeResult
import com.vellarex.busintelligentonline.config.LocationConfig
import com.vellarex.busintelligentonline.functional.amap.dao.PoiLocalDaoUtils
import com.vellarex.busintelligentonline.functional.amap.dao.RoutePlanCache
import com.vellarex.busintelligentonline.functional.amap.loaction.AMapLocationCallback
import com.vellarex.busintelligentonline.functional.amap.loaction.AMapLocationPresenter
import com.vellarex.busintelligentonline.functional.amap.util.AMapUtils
import com.vellarex.busintelligentonline.functional.amap.util.DistanceUtils
import com.vellarex.busintelligentonline.functional.forecast.city.CityConfigHelper
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import org.greenrobot.eventbus.EventBus

/**
 * poi选择的mapFragment
 * ---------------------------
 * type：0 起点  1：终点  类型传递 —— arguments.getInt("type", 0)
 * ---------------------------
 */
class PoiMapSearchFragment : BaseMvpFragment<AMapLocationCallback, AMapLocationPresenter>(),
    AMapLocationCallback, GeocodeCallback {

    private lateinit var mapView: MapView
    private lateinit var aMap: AMap
    private lateinit var geocodePresenter: GeocodePresenter

    /**
     * Set on location success or failure. Together with isMapLoaded it gates formScreenLatlng, so
     * drags before the first fix or before the map has loaded start no lookup.
     */
    private var isLocalFinish: Boolean = false
    private var isMapLoaded: Boolean = false
    /**
     * Becomes true only when a MOVE arrives between DOWN and UP, so a plain tap does not start a
     * new geocode.
     */
    private var isTouch: Boolean = false

    /**
     * The point last sent for geocoding. It supplies the committed coordinates and the reference
     * for the 200 distance check.
     */
    private var latLng: LatLng? = null
    private var poiItem: PoiItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = LayoutInflater.from(context).inflate(R.layout.fragment_amap_poi, null)
        mapView = rootView.findViewById(R.id.poi_map)
        // MapView needs its host's lifecycle forwarded: onCreate here, and onResume, onPause,
        // onSaveInstanceState and onDestroy below.
        mapView.onCreate(savedInstanceState)
        return rootView
    }

    override fun initChildView() {
        aMap = mapView.map
        // Zoom is limited to 10–19. The camera first opens at 16 on the centre configured for the
        // current city code; cityBean!! throws if that code has no config.
        aMap.minZoomLevel = 10f
        aMap.maxZoomLevel = 19f
        val uiSettings = aMap.uiSettings
        uiSettings.isScaleControlsEnabled = true
        uiSettings.isZoomControlsEnabled = false
        val cityBean = CityConfigHelper.getCityConfigBeanFromCityCode(LocationConfig.getCityCode())
        val latlng = LatLng(cityBean!!.lat.toDouble(), cityBean.lng.toDouble())
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16f))
        // The result comes back through onLocationSuccess or onLocationFailed.
        presenter.onStartLocation()
        aMap.setOnMapLoadedListener { isMapLoaded = true }
        aMap.setOnMapTouchListener { event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> isTouch = false
                // Only a finished drag triggers a lookup of the new point under the marker.
                MotionEvent.ACTION_UP -> if (isTouch) formScreenLatlng()
                MotionEvent.ACTION_MOVE -> isTouch = true
            }
        }
    }

    override fun initListener() {
        view!!.findViewById<TextView>(R.id.poi_map_poiInfo_commit_tv).setOnClickListener {
            if (poiItem != null) {
                val poiInfo = PoiInfo()
                poiInfo.name = poiItem!!.title
                poiInfo.ads = poiItem!!.snippet
                // The name and address come from the POI, but the coordinates come from latLng
                // when it is set. The committed point is therefore the marker spot rather than the
                // POI's own location.
                if (latLng == null) {
                    poiInfo.lat = poiItem!!.latLonPoint.latitude
                    poiInfo.lng = poiItem!!.latLonPoint.longitude
                } else {
                    poiInfo.lat = latLng!!.latitude
                    poiInfo.lng = latLng!!.longitude
                }
                // A type of 0 stores a start point; any other value, or a missing argument read as
                // 0, decides between start and end.
                if (arguments!!.getInt("type", 0) == 0) {
                    RoutePlanCache.setStartPoi(poiInfo)
                } else {
                    RoutePlanCache.setEndPoi(poiInfo)
                }
                PoiLocalDaoUtils.savePoiInfo(poiInfo)
                val switchEvent = PoiChoseEvent()
                EventBus.getDefault().post(switchEvent)
                activity!!.finish()
            } else {
                showLongToast(R.string.fragment_route_poi_map_error)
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
        super.onDestroyView()
        // Location updates stop as soon as the view is torn down, so no fix arrives for a missing
        // view.
        presenter.onStopLocation()
    }

    override fun initPresenter(): AMapLocationPresenter {
        geocodePresenter = GeocodePresenter(context)
        geocodePresenter.bindView(this)
        // geocodePresenter is created and bound here, then unbound in onDestroy.
        return AMapLocationPresenter(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        geocodePresenter.unBindView()
        if (mapView != null) {
            mapView.onDestroy()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.menu_location) {
            presenter.onStartLocation()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onLocationSuccess(aMapLocation: AMapLocation) {
        isLocalFinish = true
        val cityBean = CityConfigHelper.getCityConfigBeanFromCityCode(LocationConfig.getCityCode())
        // The fix is used only when its city code matches the configured city's aMapCode. For
        // example, a user located in another city sees the configured city's centre instead, and
        // that point is geocoded.
        val latlng = if (cityBean!!.aMapCode == aMapLocation.cityCode) {
            LatLng(aMapLocation.latitude, aMapLocation.longitude)
        } else {
            LatLng(cityBean.lat.toDouble(), cityBean.lng.toDouble())
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16f))
        searchPoi(latlng)
    }

    override fun onLocationFailed() {
        isLocalFinish = true
    }

    /**
     * 获取当前中点的坐标
     */
    private fun formScreenLatlng() {
        if (isLocalFinish && isMapLoaded) {
            // x is the marker's horizontal centre and y its bottom edge, the pin tip. For example,
            // left 500, width 40, top 800 and height 60 give the screen point (520, 860), which
            // the projection converts to a map coordinate.
            val x = view!!.findViewById<ImageView>(R.id.marker).left + view!!.findViewById<ImageView>(R.id.marker).width / 2
            val y = view!!.findViewById<ImageView>(R.id.marker).top + view!!.findViewById<ImageView>(R.id.marker).height
            val latlng = aMap.projection.fromScreenLocation(Point(x, y))
            searchPoi(latlng)
        }
    }

    /**
     * 坐标转地址
     */
    private fun searchPoi(latLng: LatLng) {
        view!!.findViewById<TextView>(R.id.poi_map_poiInfo_name_tv).setText(R.string.fragment_route_poi_map_sarching)
        view!!.findViewById<TextView>(R.id.poi_map_poiInfo_add_tv).text = null
        // Clearing poiItem makes the commit button show the error toast until the reply arrives.
        this.poiItem = null
        this.latLng = latLng
        geocodePresenter.getAddress(latLng)
    }

    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult) {
        val list = regeocodeResult.regeocodeAddress.pois
        if (list != null && !list.isEmpty()) {
            poiItem = list[0]
            view!!.findViewById<TextView>(R.id.poi_map_poiInfo_name_tv).text = poiItem!!.title
            view!!.findViewById<TextView>(R.id.poi_map_poiInfo_add_tv).text = poiItem!!.snippet
            // If the first POI lies more than 200, as measured by DistanceUtils, from the searched
            // point, it is replaced with the fallback so a distant POI is not offered.
            if (DistanceUtils.getDistance(AMapUtils.convertPoint(poiItem!!.latLonPoint), latLng) > 200) {
                setDefaultInfo(regeocodeResult)
            }
        } else {
            setDefaultInfo(regeocodeResult)
        }
    }

    private fun setDefaultInfo(regeocodeResult: RegeocodeResult) {
        // latLng was set by searchPoi before getAddress, so it is non-null when a reply arrives.
        val latLonPoint = AMapUtils.convertLatLng(latLng!!)
        // The fallback has an empty id, the searched coordinates, the township followed by "附近"
        // (nearby) as its title, and the full formatted address as its snippet.
        poiItem =
            PoiItem("", latLonPoint, regeocodeResult.regeocodeAddress.township + "附近", regeocodeResult.regeocodeAddress.formatAddress)
        view!!.findViewById<TextView>(R.id.poi_map_poiInfo_name_tv).text = poiItem!!.title
        view!!.findViewById<TextView>(R.id.poi_map_poiInfo_add_tv).text = poiItem!!.snippet
    }

}
