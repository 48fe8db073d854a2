/*
 * A LinearLayout item for the walking part of a bus step. setStep stores the step and shows a
 * "walk distance, about time" text, or hides that text when there is no walk. It then sets the
 * closing label from the end POI held in RoutePlanCache. The navigation icon opens a
 * NavigationPopupWindow from the walk's origin to its destination.
 */
package com.vellarex.busintelligentonline.functional.amap.details

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.amap.api.services.route.BusStep
import com.vellarex.busintelligentonline.functional.amap.dao.RoutePlanCache
import com.vellarex.busintelligentonline.functional.amap.util.AMapUtils
import com.vellarex.busintelligentonline.functional.amap.util.BusPathUtils
import com.vellarex.busintelligentonline.view.NavigationPopupWindow
import com.vellarex.datong.intelligence.travel.R
import kotlinx.android.synthetic.main.item_route_plan_details_foot.view.*

/**
 * 步行路线详情Item
 */
class ItemRoutePlanDetailsFoot @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
) {

    // Set by setStep; the navigation listener does nothing while it or its walk is null.
    private var mStep: BusStep? = null

    init {
        View.inflate(context, R.layout.item_route_plan_details_foot, this)
        //导航
        item_route_plan_details_foot_navigation_iv.setOnClickListener {
            val walk = mStep?.walk ?: return@setOnClickListener
            //起点与终点坐标
            val startPoint = AMapUtils.getLatLng(walk.origin)
            val stopPoint = AMapUtils.getLatLng(walk.destination)
            //导航至该地
            val popupWindow = NavigationPopupWindow(context, startPoint, stopPoint)
            popupWindow.show()
        }

    }

    // A null step, or a step without a walk, hides the content text instead of failing.
    fun setStep(step: BusStep?) {
        mStep = step

        if (step == null || step.walk == null) {
            item_route_plan_details_foot_content_tv.visibility = View.GONE
        } else {
            val walk = step.walk
            // Duration and distance are cut to Int before BusPathUtils formats them, so 125.7
            // becomes 125.
            val time = BusPathUtils.getFriendlyTime(walk.duration.toInt())
            val length = BusPathUtils.getFriendlyLength(walk.distance.toInt())

            item_route_plan_details_foot_content_tv.visibility = View.VISIBLE
            item_route_plan_details_foot_content_tv.text = "步行${length},大约${time}"
        }

        // This label does not depend on the step. It reads the shared RoutePlanCache when setStep
        // is called. A missing end POI or an empty name gives the fixed text; otherwise the POI
        // name is put into the format string.
        if (RoutePlanCache.getEndPoi() == null || TextUtils.isEmpty(RoutePlanCache.getEndPoi().name))
            item_route_plan_details_foot_tv.text="到达终点" else
        item_route_plan_details_foot_tv.text = context.getString(
            R.string.fragment_route_plan_foot_end,
            RoutePlanCache.getEndPoi().name
        )
    }
}
