/*
 * Runs an AMap keyword POI search limited to the cached city name and sorted by distance, then
 * turns each returned PoiItem into a PoiInfo for the presenter's callback. searchPoi builds the
 * query and starts the asynchronous search, and the SDK later calls onPoiSearched, which does the
 * mapping. One PoiSearch is created lazily on the first call and reused after that, so later
 * searches only replace its query.
 */
package com.vellarex.ibd.base.model.poi

import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.base.model.cache.UserLocationCache

class PoiSearchPresenter : BasePresenter<PoiSearchPresenter.PoiSearchCallback>(), PoiSearch.OnPoiSearchListener {

    private var poiSearch: PoiSearch? = null

    interface PoiSearchCallback : BaseCallback{
        fun onPoiSearched(result: List<PoiInfo>?)
    }

    fun searchPoi(key: String, pageSize: Int = 30){
        //构造 PoiSearch 对象，并设置监听
        //keyWord表示搜索的关键字，cityid表示搜索城市的编码
        //也可以城市名称
        val query = PoiSearch.Query(key, null, UserLocationCache.CITY_NAME)
        query.isCityLimit = true
        query.pageSize = pageSize
        query.pageNum = 0//设置当前页面
        query.distanceSort = true
        if (poiSearch == null){
            poiSearch = PoiSearch(BaseModelApplication.getContext(), query)
            poiSearch!!.setOnPoiSearchListener(this)
        }else{
            poiSearch!!.query = query
        }
        poiSearch!!.searchPOIAsyn()
    }

    override fun onPoiItemSearched(result: PoiItem?, p1: Int) {

    }

    override fun onPoiSearched(result: PoiResult?, p1: Int) {
        // A null result returns without calling the callback, so the caller gets no empty list on
        // this path.
        result ?: return
        val poiInfoList = mutableListOf<PoiInfo>()
        for (poiItem in result.pois) {
            // An item with an empty snippet uses its district name as the second PoiInfo field
            // instead.
            val snippet = if (poiItem.snippet.isEmpty()){
                poiItem.adName
            }else{
                poiItem.snippet
            }
            val poiInfo = PoiInfo(poiItem.title, snippet,poiItem.latLonPoint.latitude, poiItem.latLonPoint.longitude)
            poiInfoList.add(poiInfo)
        }
        instance?.onPoiSearched(poiInfoList)
    }
}
