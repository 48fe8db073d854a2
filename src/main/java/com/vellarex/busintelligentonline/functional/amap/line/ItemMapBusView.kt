/*
 * Renders one bus marker from a PositionBean: a bus-number label that can be hidden, and an icon.
 * The caller's check flag switches the label color, the label background and the icon together
 * between a selected style and a normal style.
 */
package com.vellarex.busintelligentonline.functional.amap.line

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vellarex.busintelligentonline.functional.forecast.line.PositionBean
import com.vellarex.datong.intelligence.travel.R

/**
 * description : 地图车辆布局
 */
class ItemMapBusView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null,
            defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    // Replaced on every setPositionBean call; because it is lateinit, reading it before the first
    // call throws.
    private lateinit var positionBean :PositionBean

    init {
        View.inflate(context,R.layout.view_map_bus,this)
    }

    fun setPositionBean(positionBean :PositionBean, showNum :Boolean, check :Boolean){
        this.positionBean = positionBean
        if(showNum){
            findViewById<TextView>(R.id.map_bus_name).visibility = View.VISIBLE
            findViewById<TextView>(R.id.map_bus_name).text = positionBean.busNum
        }else{
            // Hiding skips the text update, so the label keeps the earlier bus number until it is
            // shown again.
            findViewById<TextView>(R.id.map_bus_name).visibility = View.GONE
        }
        // Styling is applied whether or not the label is visible, so the label color, background
        // and icon match the latest check flag; the hex color strings are parsed again on every
        // call.
        if(check){
            findViewById<TextView>(R.id.map_bus_name).setTextColor(Color.parseColor("#FF7E4A"))
            findViewById<TextView>(R.id.map_bus_name).setBackgroundResource(R.drawable.bg_view_map_bus_name_check)

            findViewById<ImageView>(R.id.map_bus_icon).setImageResource(R.mipmap.vehicle_map_icon_car_pre)
        }else{
            findViewById<TextView>(R.id.map_bus_name).setTextColor(Color.parseColor("#45A0F8"))
            findViewById<TextView>(R.id.map_bus_name).setBackgroundResource(R.drawable.bg_view_map_bus_name_white)

            findViewById<ImageView>(R.id.map_bus_icon).setImageResource(R.mipmap.vehicle_map_icon_car)
        }
    }

}
