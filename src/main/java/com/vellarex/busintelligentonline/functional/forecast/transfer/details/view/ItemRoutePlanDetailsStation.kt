/*
 * Draws one intermediate stop of a transit leg: it inflates its layout, writes the stop name, and
 * colours the connecting line and the dot for theme index 0, 1 or 2. These match the themes chosen
 * by ItemRoutePlanDetailsBus. Any other index changes neither view, so the layout's defaults
 * remain.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.details.view

import android.content.Context
import android.widget.LinearLayout

import com.vellarex.datong.intelligence.travel.R
import kotlinx.android.synthetic.main.item_route_plan_details_station.view.*

/**
 * description:站点点
 */
class ItemRoutePlanDetailsStation(context: Context, name: String, index: Int) : LinearLayout(context) {
    init {
        LinearLayout.inflate(context, R.layout.item_route_plan_details_station, this)
        item_route_plan_details_bus_start_tv.text = name
        // The index must be the same position % 3 value the parent card used, or this stop's
        // colours will not match the card's lines.
        when (index) {
            0 -> {
                line.setBackgroundColor(resources.getColor(R.color.route_plan_suite_1))
                suit.setBackgroundResource(R.drawable.oval_route_plan_bus_station_1)
            }
            1 -> {
                line.setBackgroundColor(resources.getColor(com.vellarex.user.R.color.route_plan_suite_2))
                suit.setBackgroundResource(R.drawable.oval_route_plan_bus_station_2)
            }
            2 -> {
                line.setBackgroundColor(resources.getColor(R.color.route_plan_suite_3))
                suit.setBackgroundResource(R.drawable.oval_route_plan_bus_station_3)
            }
        }
    }
}
