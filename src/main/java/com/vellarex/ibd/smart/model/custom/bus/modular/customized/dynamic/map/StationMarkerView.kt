/*
 * Inflates the station marker layout into itself and shows the station's name;
 * StationMarkerOverlay turns this view into a marker icon bitmap.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.dynamic.map

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.smart.model.custom.bus.R

/**
 * 动态定制公交 地图上显示站点名称的标记view
 */
class StationMarkerView(context: Context, val station: Station)
    : LinearLayout(context) {

    init {
        inflate(context, R.layout.item_custom_station_marker_view, this)
        val stationName = findViewById<TextView>(R.id.station_name_tv)
        stationName.text = station.stationName
    }
}
