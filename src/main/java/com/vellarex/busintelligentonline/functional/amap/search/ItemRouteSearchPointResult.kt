/*
 * A search-result row that shows a POI's name and address. Tapping it stores that POI in
 * RoutePlanCache as the route's start or end, and saves it through PoiLocalDaoUtils. It then posts
 * a PoiChoseEvent on the default EventBus. setPoiInfo has to run before a tap, because onClick
 * passes the stored poiInfo and model exactly as they are.
 */
package com.vellarex.busintelligentonline.functional.amap.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.vellarex.busintelligentonline.functional.amap.dao.PoiLocalDaoUtils
import com.vellarex.busintelligentonline.functional.amap.dao.RoutePlanCache
import com.vellarex.busintelligentonline.functional.amap.poi.PoiChoseEvent
import com.vellarex.busintelligentonline.functional.amap.poi.PoiInfo
import com.vellarex.datong.intelligence.travel.R

import org.greenrobot.eventbus.EventBus

class ItemRouteSearchPointResult @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var model: Int = 0
    private var poiInfo: PoiInfo? = null

    init {
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // calls in setPoiInfo can find name and address.
        View.inflate(context, R.layout.item_route_search_point_result, this)
        // The whole row is the click target, not just one of its text views.
        setOnClickListener(this)
    }

    fun setPoiInfo(poiInfo: PoiInfo, model: Int) {
        this.model = model
        this.poiInfo = poiInfo
        findViewById<TextView>(R.id.name).text = poiInfo.name
        findViewById<TextView>(R.id.address).text = poiInfo.ads
    }

    override fun onClick(view: View) {
        // model 0 picks the start point, anything else the end point
        if (model == 0) {
            RoutePlanCache.setStartPoi(poiInfo)
        } else {
            RoutePlanCache.setEndPoi(poiInfo)
        }
        // The POI is saved locally whichever end was set, after the cache has been updated.
        PoiLocalDaoUtils.savePoiInfo(poiInfo)

        val event = PoiChoseEvent()
        // The event is posted with no fields set here, so it only signals that a choice was made.
        EventBus.getDefault().post(event)
    }
}
