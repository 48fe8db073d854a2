/*
 * Shows one station row, its name plus a line and a round marker. They are coloured by the
 * station's position in a small fixed palette.
 */
package com.vellarex.busintelligentonline.functional.amap.details

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.vellarex.datong.intelligence.travel.R

/**
 * 路线详情中出现'车' 时的item布局
 */
class ItemRoutePlanDetailsStation @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.item_route_plan_details_station, this)
    }
    fun setName(name: String, index: Int) {
        findViewById<TextView>(R.id.item_route_plan_details_bus_start_tv).text = name
        // Only indexes 0, 1 and 2 pick a colour set. Any other index leaves the line and marker
        // with the layout's own backgrounds. Index 1 reads its line colour from a different R
        // class than the other two.
        when (index) {
            0 -> {
                findViewById<View>(R.id.line).setBackgroundColor(resources.getColor(R.color.route_plan_suite_1))
                findViewById<View>(R.id.suit).setBackgroundResource(R.drawable.oval_route_plan_bus_station_1)
            }
            1 -> {
                findViewById<View>(R.id.line).setBackgroundColor(resources.getColor(com.vellarex.user.R.color.route_plan_suite_2))
                findViewById<View>(R.id.suit).setBackgroundResource(R.drawable.oval_route_plan_bus_station_2)
            }
            2 -> {
                findViewById<View>(R.id.line).setBackgroundColor(resources.getColor(R.color.route_plan_suite_3))
                findViewById<View>(R.id.suit).setBackgroundResource(R.drawable.oval_route_plan_bus_station_3)
            }
        }
    }
}
