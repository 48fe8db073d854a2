/*
 * Reverse-geocodes a map point through the AMap GeocodeSearch service and hands the first nearby
 * POI to the attached callback. search reuses one RegeocodeQuery and only moves its point on later
 * calls. The answer arrives asynchronously in onRegeocodeSearched, which builds a PoiInfo and
 * calls onSearchSuccess while a view is attached.
 */
package com.vellarex.ibd.base.model.poi

import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo

class PoiMapPresenter : BasePresenter<PoiMapPresenter.PoiMapCallback>(),
        GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Built once per presenter with the application context, and registered with this presenter as
     * its listener in init.
     */
    private val search: GeocodeSearch = GeocodeSearch(BaseModelApplication.getContext())
    private var query: RegeocodeQuery? = null

    init {
        search.setOnGeocodeSearchListener(this)
    }

    fun search(latLng: LatLng) {
        val point = LatLonPoint(latLng.latitude, latLng.longitude)
        if (query == null) {
            // Built on the first search with a 500 m radius in AMap coordinates.
            query = RegeocodeQuery(point, 500f, GeocodeSearch.AMAP)
        } else {
            query!!.point = point
        }
        search.getFromLocationAsyn(query)
    }

    /**
     * Only reverse geocoding is requested, so this callback has nothing to handle.
     */
    override fun onGeocodeSearched(geocodeResult: GeocodeResult?, rCode: Int) {
    }

    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, i: Int) {
        // The result code is not checked. A null result, a detached view or an empty POI list ends
        // here without calling the view.
        if (instance != null && regeocodeResult != null) {
            val poiItem = regeocodeResult.regeocodeAddress.pois.firstOrNull() ?: return
            // An empty snippet falls back to adName for the address line.
            val address = poiItem.snippet.ifEmpty { poiItem.adName }
            val poiInfo = PoiInfo(poiItem.title, address, poiItem.latLonPoint.latitude, poiItem.latLonPoint.longitude)
            instance?.onSearchSuccess(poiInfo)
        }
    }

    interface PoiMapCallback : BaseCallback {
        fun onSearchSuccess(poiInfo: PoiInfo)
    }
}
