/*
 * A RelativeLayout item that shows one bus ride of a planned route. setStep must run before any
 * click, because it stores the step that the start-layout listener reads. It fills the texts from
 * the step's first bus line and adds one station row per passed stop. It also picks one of three
 * colour and icon sets from position % 3. Clicking the start area posts a LineInfoBean through
 * EventBus. Clicking the stop count or its arrow shows or hides the list of passed stops.
 */
package com.vellarex.busintelligentonline.functional.amap.details

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.amap.api.services.route.BusStep
import com.amap.api.services.route.RouteBusLineItem
import com.vellarex.busintelligentonline.functional.amap.util.BusPathUtils
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineInfoBean
import com.vellarex.datong.intelligence.travel.R
import kotlinx.android.synthetic.main.item_route_plan_details_bus.view.*

import org.greenrobot.eventbus.EventBus

/**
 * 公交路线详情Item
 */
class ItemRoutePlanDetailsBus @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * Stored by setStep. The start-layout listener dereferences it with !!, so a click before
     * setStep throws NullPointerException.
     */
    private var mStep: BusStep? = null

    init {
        View.inflate(context, R.layout.item_route_plan_details_bus, this)

        //站点查询
        item_route_plan_start_layout.setOnClickListener {
            val lineInfo = LineInfoBean()
            // Only the first bus line of the step is read. An empty busLines list throws
            // IndexOutOfBoundsException here and in setStep.
            val line: RouteBusLineItem = mStep!!.busLines[0]
            // The bus line name goes through BusPathUtils.getLineName before it is stored. The
            // line's departure and arrival stations become the bean's start and end station names.
            lineInfo.setLineName(BusPathUtils.getLineName(line.busLineName))
            lineInfo.setStartStationName(line.departureBusStation.busStationName)
            lineInfo.setEndStationName(line.arrivalBusStation.busStationName)
            //发送通知
            EventBus.getDefault().post(lineInfo)
        }

        //打开或关闭中经过的站点
        item_route_plan_details_bus_num_tv.setOnClickListener {
            // When the list is visible, it is hidden and the open icon is shown. Otherwise the
            // close icon is set and the list is shown. The list starts in whatever visibility the
            // layout file gives it.
            if (item_route_plan_details_bus_station_info_layout.visibility == View.VISIBLE) {
                item_route_plan_details_bus_station_info_layout.visibility =
                    View.GONE
                item_route_plan_details_bus_num_iv.setImageResource(R.mipmap.route_details_icon_open)
            } else {
                item_route_plan_details_bus_num_iv.setImageResource(R.mipmap.route_details_icon_close)
                item_route_plan_details_bus_station_info_layout.visibility =
                    View.VISIBLE
            }
        }
        // The arrow repeats the text's toggle exactly, so tapping either view flips the same list
        // and keeps the icon in step with it.
        item_route_plan_details_bus_num_iv.setOnClickListener {
            if (item_route_plan_details_bus_station_info_layout.visibility == View.VISIBLE) {
                item_route_plan_details_bus_station_info_layout.visibility =
                    View.GONE
                item_route_plan_details_bus_num_iv.setImageResource(R.mipmap.route_details_icon_open)
            } else {
                item_route_plan_details_bus_num_iv.setImageResource(R.mipmap.route_details_icon_close)
                item_route_plan_details_bus_station_info_layout.visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * Fills the item from the step. position only chooses the styling set, and that same type is
     * passed down to each station row.
     */
    fun setStep(step: BusStep, position: Int) {
        mStep = step
        // For example, position 4 gives type 1 (the second set), 5 gives 2 and 6 gives 0. A
        // negative position gives a negative remainder, such as -1, which matches no branch below
        // and leaves the layout's own colours in place.
        val type = position % 3
        val line: RouteBusLineItem = step.busLines[0]
        item_route_plan_title_tv.text = "${line.departureBusStation.busStationName}（公交站）"
        item_route_plan_details_bus_content1_tv.text =
            "乘坐" + BusPathUtils.getBusLineName(step) + "路"
        item_route_plan_details_bus_start_tv.text = line.departureBusStation.busStationName
        item_route_plan_details_bus_end_tv.text = line.arrivalBusStation.busStationName
        // For example, a line with passStationNum 3 shows "4站".
        item_route_plan_details_bus_num_tv.text = "${line.passStationNum + 1}站"
        // Each passed station gets its own ItemRoutePlanDetailsStation, added to the collapsible
        // layout that the two listeners above show and hide.
        for (item in line.passStations) {
            val station = ItemRoutePlanDetailsStation(context)
            station.setName(item.busStationName, type)
            item_route_plan_details_bus_station_info_layout.addView(station)
        }
        // The three branches set the same views and differ only in the _1, _2 or _3 resources they
        // use.
        when (type) {
            0 -> {
                item_bus_suit_1.setImageResource(R.mipmap.route_details_icon_site_1)
                item_bus_suit_2.setImageResource(R.mipmap.route_details_icon_site_1)
                val color = resources.getColor(R.color.route_plan_suite_1)
                item_bus_line_1.setBackgroundColor(color)
                item_bus_line_2.setBackgroundColor(color)
                item_bus_line_3.setBackgroundColor(color)
                item_route_plan_details_bus_start_title_tv.setImageResource(R.mipmap.route_details_icon_up_1)
                item_route_plan_details_bus_end_title_tv.setImageResource(R.mipmap.route_details_icon_down_1)
                item_route_plan_right_icon.setImageResource(R.mipmap.route_details_icon_clik_1)
                item_route_plan_title_tv.setBackgroundResource(R.drawable.bg_route_plan_bus_title_1)
            }
            1 -> {
                item_bus_suit_1.setImageResource(R.mipmap.route_details_icon_site_2)
                item_bus_suit_2.setImageResource(R.mipmap.route_details_icon_site_2)
                // The type-1 colour comes from com.vellarex.user.R, not from this module's R like
                // the other two branches.
                val color = resources.getColor(com.vellarex.user.R.color.route_plan_suite_2)
                item_bus_line_1.setBackgroundColor(color)
                item_bus_line_2.setBackgroundColor(color)
                item_bus_line_3.setBackgroundColor(color)
                item_route_plan_details_bus_start_title_tv.setImageResource(R.mipmap.route_details_icon_up_2)
                item_route_plan_details_bus_end_title_tv.setImageResource(R.mipmap.route_details_icon_down_2)
                item_route_plan_right_icon.setImageResource(R.mipmap.route_details_icon_clik_2)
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
                item_route_plan_right_icon.setImageResource(R.mipmap.route_details_icon_clik_3)
                item_route_plan_title_tv.setBackgroundResource(R.drawable.bg_route_plan_bus_title_3)
            }
        }
    }
}
