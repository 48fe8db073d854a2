/*
 * Builds the closing row of a route plan: an optional walking leg taken from the given step,
 * followed by an arrival line that names the destination. With no walk on the step, the walking
 * text is hidden. Otherwise its distance and duration are truncated to whole numbers, formatted by
 * BusPathUtils and shown together in one line.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.details.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.amap.api.services.route.BusStep
import com.vellarex.busintelligentonline.functional.amap.util.BusPathUtils
import com.vellarex.datong.intelligence.travel.R
import kotlinx.android.synthetic.main.item_route_plan_details_foot.view.*

/**
 * description:线路详细 终点缩略图
 */
class ItemRoutePlanDetailsFoot(context: Context, step: BusStep, end: String) : LinearLayout(context) {
    init {
        LinearLayout.inflate(context, R.layout.item_route_plan_details_foot, this)

        if (step.walk == null) {
            item_route_plan_details_foot_content_tv.visibility = View.GONE
        } else {
            val walk = step.walk
            val dis = BusPathUtils.getFriendlyLength(walk.distance.toInt())
            val dur = BusPathUtils.getFriendlyTime(walk.duration.toInt())
            item_route_plan_details_foot_content_tv.visibility = View.VISIBLE
            item_route_plan_details_foot_content_tv.text = "步行$dis,大约$dur"
        }
        item_route_plan_details_foot_tv.text = "到达终点（$end）"
    }

}
