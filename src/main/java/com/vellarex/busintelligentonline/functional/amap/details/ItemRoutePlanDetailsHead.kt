/*
 * Builds the first row of a route's details: a start title plus an optional walking summary for
 * the route's first step. setStep stores the step, fills the walking text and reads the start name
 * from RoutePlanCache. The navigation icon's click handler later reads the stored step. It opens a
 * NavigationPopupWindow from the walk's origin to its destination.
 */
package com.vellarex.busintelligentonline.functional.amap.details

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.services.route.BusStep
import com.vellarex.busintelligentonline.functional.amap.dao.RoutePlanCache
import com.vellarex.busintelligentonline.functional.amap.util.AMapUtils
import com.vellarex.busintelligentonline.functional.amap.util.BusPathUtils
import com.vellarex.busintelligentonline.view.NavigationPopupWindow
import com.vellarex.datong.intelligence.travel.R

/**
 * 路线详情中起点及步行的 item布局
 */
class ItemRoutePlanDetailsHead @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set by setStep and read by the click handler, so a click before setStep does nothing.
     */
    private var step: BusStep? = null

    init {
        View.inflate(context, R.layout.item_route_plan_details_head, this)
        findViewById<ImageView>(R.id.item_route_plan_details_foot_navigation_iv)
            .setOnClickListener {
                // Both the step and its walk must be present before a popup is shown; otherwise
                // the click is ignored.
                if (step != null) {
                    step!!.walk?.apply {
                        NavigationPopupWindow(
                            context,
                            AMapUtils.getLatLng(this.origin),
                            AMapUtils.getLatLng(this.destination)
                        ).show()
                    }
                }
            }
    }

    fun setStep(step: BusStep) {
        this.step = step
        // With no walk on the step, the summary line is hidden rather than left with stale or
        // default text.
        if (step.walk == null) {
            findViewById<TextView>(R.id.item_route_plan_details_head_content_tv).visibility = GONE
        } else {
            val walk = step.walk
            // toInt drops any fraction before formatting, so a distance of 123.7 is formatted as
            // 123.
            val mDistance = BusPathUtils.getFriendlyLength(walk.distance.toInt())
            val mShowTime = BusPathUtils.getFriendlyTime(walk.duration.toInt())
            findViewById<TextView>(R.id.item_route_plan_details_head_content_tv).visibility = VISIBLE
            findViewById<TextView>(R.id.item_route_plan_details_head_content_tv).text =
                "步行$mDistance" + ",大约" + mShowTime
        }
        // If no start POI is cached, the title keeps whatever text the layout gives it.
        if (RoutePlanCache.getStartPoi() != null) {
            findViewById<TextView>(R.id.item_route_plan_details_head_tv).text =
                context.getString(
                    R.string.fragment_route_plan_head_start,
                    RoutePlanCache.getStartPoi().name
                )
        }
    }

}
