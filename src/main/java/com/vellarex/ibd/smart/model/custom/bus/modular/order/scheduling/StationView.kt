/*
 * Inflates the station item layout into this LinearLayout and shows the station's name;
 * StationOverlay turns it into a marker icon bitmap.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.scheduling

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.vellarex.ibd.base.model.bean.custombus.OrbitPreordainResponse
import com.vellarex.ibd.smart.model.custom.bus.R

/**
 * Lint is silenced because the only constructor takes a station, not the standard view constructor
 * arguments.
 */
@SuppressLint("ViewConstructor")
class StationView(context: Context, val station: OrbitPreordainResponse) : LinearLayout(context) {


    init {
        inflate(context, R.layout.custom_item_station_view, this)
        val stationName = findViewById<TextView>(R.id.station_name_tv)
        stationName.text = station.stationName
    }
}
