/*
 * Draws a walking segment between transit legs by inflating its layout. When the step carries a
 * walk, it shows the walk's distance and duration, formatted through BusPathUtils. With no walk
 * nothing is changed, so the text keeps whatever visibility the layout gives it.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.details.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.amap.api.services.route.BusStep
import com.vellarex.busintelligentonline.functional.amap.util.BusPathUtils
import com.vellarex.datong.intelligence.travel.R
import kotlinx.android.synthetic.main.item_route_plan_details_walk.view.*

class ItemRoutePlanDetailsWalk(context: Context, step: BusStep) : LinearLayout(context) {
    init {
        LinearLayout.inflate(context, R.layout.item_route_plan_details_walk, this)

        if (step.walk != null) {
            val walk = step.walk
            val dis = BusPathUtils.getFriendlyLength(walk.distance.toInt())
            val dur = BusPathUtils.getFriendlyTime(walk.duration.toInt())
            item_route_plan_details_walk_tv.visibility = View.VISIBLE
            item_route_plan_details_walk_tv.text = "步行$dis,大约$dur"
        }
    }

}
