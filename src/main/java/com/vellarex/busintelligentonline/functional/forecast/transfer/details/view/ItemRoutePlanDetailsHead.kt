/*
 * Builds the opening row of a route plan: a start line that names the origin, plus any walk
 * attached to the step. With no walk, the walking text is hidden. Otherwise it is made visible and
 * filled with the formatted distance and duration.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.details.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.amap.api.services.route.BusStep
import com.vellarex.busintelligentonline.functional.amap.util.BusPathUtils
import com.vellarex.datong.intelligence.travel.R
import kotlinx.android.synthetic.main.item_route_plan_details_head.view.*

/**
 * description:线路详细 起点缩略图
 */
class ItemRoutePlanDetailsHead(context: Context, step: BusStep, start: String) : LinearLayout(context) {
    init {
        LinearLayout.inflate(context, R.layout.item_route_plan_details_head, this)

        if (step.walk == null) {
            item_route_plan_details_head_content_tv.visibility = View.GONE
        } else {
            val walk = step.walk
            // toInt truncates toward zero, so a distance of 152.8 becomes 152 before formatting.
            val dis = BusPathUtils.getFriendlyLength(walk.distance.toInt())
            val dur = BusPathUtils.getFriendlyTime(walk.duration.toInt())
            item_route_plan_details_head_content_tv.visibility = View.VISIBLE
            item_route_plan_details_head_content_tv.text = "步行$dis,大约$dur"
        }
        item_route_plan_details_head_tv.text = "起点（$start）"
    }

}
