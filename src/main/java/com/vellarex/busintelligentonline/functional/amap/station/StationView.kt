/*
 * A view that inflates item_station_view and writes a StationMarker's stationName into
 * station_name_tv. A flag decides whether the name is shown or removed from layout.
 */
package com.vellarex.busintelligentonline.functional.amap.station

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.vellarex.datong.intelligence.travel.R

class StationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr){
    private var stationMarker: StationMarker?= null
    internal var stationName: TextView? = null

    init{
        val inflater = LayoutInflater.from(context)
        // A null parent drops the root's XML layout params, so addView supplies full width and
        // wrap-content height.
        val infdate = inflater.inflate(R.layout.item_station_view,null)
        addView(infdate, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun setStationMarker(stationMarker: StationMarker,flag:Boolean){
        this.stationMarker = stationMarker
        // The !! throws if item_station_view has no station_name_tv.
        findViewById<TextView>(R.id.station_name_tv)!!.text = stationMarker.stationName

        if(flag){
            findViewById<TextView>(R.id.station_name_tv)!!.visibility = View.VISIBLE
        }else{
            // GONE removes the name from layout entirely, rather than leaving blank space.
            findViewById<TextView>(R.id.station_name_tv)!!.visibility = View.GONE
        }

    }

}
