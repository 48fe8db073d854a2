/*
 * Builds the expanded card for one transit leg of a route plan by inflating its layout into itself
 * and reading the first bus line of the given step. It fills in the boarding stop, the alighting
 * stop, the stop count and one ItemRoutePlanDetailsStation row per passed station. The leg's
 * position picks one of three colour themes, which is applied both here and to each station row so
 * the dots and lines of a leg match. Tapping the content area shows or hides the station list and
 * swaps the arrow icon.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.details.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout

import com.amap.api.services.route.BusStep
import com.amap.api.services.route.RouteBusLineItem
import com.vellarex.busintelligentonline.functional.amap.util.BusPathUtils
import com.vellarex.datong.intelligence.travel.R
import kotlinx.android.synthetic.main.item_route_plan_details_bus.view.*

/**
 * description:公交线路详细面板缩略图
 */
class ItemRoutePlanDetailsBus(context: Context, step: BusStep, position: Int) : LinearLayout(context) {
    init {
        LinearLayout.inflate(context, R.layout.item_route_plan_details_bus, this)

        // Cycles the theme through 0, 1 and 2 as legs follow each other; for example, position 4
        // gives 1, the second theme. A negative position gives a negative remainder that matches
        // no branch of the when below, so the layout's default look stays.
        val suit = position % 3

        // Only the first line of the step is shown, even if the step lists others.
        val busLine = step.busLines[0] as RouteBusLineItem

        val drawable: Drawable

        // Subway lines get a metro icon and a station suffix in the title; every other line type
        // is treated as a bus, and a route suffix is added after the line name.
        if (busLine.busLineType == "地铁线路") {
            item_route_plan_title_tv.text = "${busLine.departureBusStation.busStationName}（地铁）"
            item_route_plan_details_bus_content1_tv.text = "乘坐${BusPathUtils.getBusLineName(step)}"
            drawable = resources.getDrawable(R.mipmap.route_details_icon_metro)
        } else {
            item_route_plan_title_tv.text = "${busLine.departureBusStation.busStationName}（公交站）"
            item_route_plan_details_bus_content1_tv.text = "乘坐${BusPathUtils.getBusLineName(step)}路"
            drawable = resources.getDrawable(R.mipmap.route_details_icon_bus)
        }
        // setCompoundDrawables draws the drawable at its own bounds, so the bounds must be set
        // first or the icon has no size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        item_route_plan_title_tv.setCompoundDrawables(drawable, null, null, null)

        // 上车站名
        item_route_plan_details_bus_start_tv.text = busLine.departureBusStation.busStationName
        // 下车站名
        item_route_plan_details_bus_end_tv.text = busLine.arrivalBusStation.busStationName
        // 站数
        val busNum = busLine.passStationNum + 1
        // Shows one more than the number of passed stations; for example, 3 passed stations
        // display as 4站.
        item_route_plan_details_bus_num_tv.text = "${busNum}站"

        // 添加站点
        busLine.passStations.forEach { busStop ->
            this.item_route_plan_details_bus_station_info_layout.addView(ItemRoutePlanDetailsStation(getContext(), busStop.busStationName, suit))
        }

        // Each tap flips the station list between visible and gone. The open icon is set when the
        // list is hidden and the close icon when it is shown.
        item_route_plan_details_bus_content_layout.setOnClickListener {

            if (item_route_plan_details_bus_station_info_layout.visibility == View.VISIBLE) {
                item_route_plan_details_bus_station_info_layout.visibility = View.GONE
                item_route_plan_details_bus_num_iv.setImageResource(R.mipmap.route_details_icon_open)
            } else {
                item_route_plan_details_bus_num_iv.setImageResource(R.mipmap.route_details_icon_close)
                item_route_plan_details_bus_station_info_layout.visibility = View.VISIBLE
            }
        }

        // Each branch paints the two stop markers, the three connecting lines, the board and
        // alight icons and the title background from the same theme index that the station rows
        // receive.
        when (suit) {
            0 -> {
                item_bus_suit_1.setImageResource(R.mipmap.route_details_icon_site_1)
                item_bus_suit_2.setImageResource(R.mipmap.route_details_icon_site_1)
                val color = resources.getColor(R.color.route_plan_suite_1)
                item_bus_line_1.setBackgroundColor(color)
                item_bus_line_2.setBackgroundColor(color)
                item_bus_line_3.setBackgroundColor(color)
                item_route_plan_details_bus_start_title_tv.setImageResource(R.mipmap.route_details_icon_up_1)
                item_route_plan_details_bus_end_title_tv.setImageResource(R.mipmap.route_details_icon_down_1)
                item_route_plan_title_tv.setBackgroundResource(R.drawable.bg_route_plan_bus_title_1)
            }
            1 -> {
                item_bus_suit_1.setImageResource(R.mipmap.route_details_icon_site_2)
                item_bus_suit_2.setImageResource(R.mipmap.route_details_icon_site_2)
                val color = resources.getColor(com.vellarex.user.R.color.route_plan_suite_2)
                item_bus_line_1.setBackgroundColor(color)
                item_bus_line_2.setBackgroundColor(color)
                item_bus_line_3.setBackgroundColor(color)
                item_route_plan_details_bus_start_title_tv.setImageResource(R.mipmap.route_details_icon_up_2)
                item_route_plan_details_bus_end_title_tv.setImageResource(R.mipmap.route_details_icon_down_2)
                item_route_plan_title_tv.setBackgroundResource(R.drawable.bg_route_plan_bus_title_2)
            }
            2 -> {
                item_bus_suit_1.setImageResource(R.mipmap.route_details_icon_site_3)
                item_bus_suit_2.setImageResource(R.mipmap.route_details_icon_site_3)
                val color = resources.getColor(R.color.route_plan_suite_3)
                item_bus_line_1.setBackgroundColor(color)
                item_bus_line_2.setBackgroundColor(color)
                item_bus_line_3.setBackgroundColor(color)
                item_route_plan_details_bus_start_title_tv.setImageResource(R.mipmap.route_details_icon_up_3)
                item_route_plan_details_bus_end_title_tv.setImageResource(R.mipmap.route_details_icon_down_3)
                item_route_plan_title_tv.setBackgroundResource(R.drawable.bg_route_plan_bus_title_3)
            }
        }
    }
}
