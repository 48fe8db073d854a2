/*
 * A view that inflates item_station_chose_view and writes a StationMarker's stationName into
 * station_name_tv. The boolean flag passed to setStationMarker shows or removes that name.
 */
package com.vellarex.busintelligentonline.functional.amap.station

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.vellarex.datong.intelligence.travel.R

class StationChoseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr){
    private var stationMarker: StationMarker?= null
    internal var stationName: TextView? = null

    init{
        val inflater = LayoutInflater.from(context)
        // With a null parent the inflated root loses its XML layout params, so addView below gives
        // it full width and content height.
        val infdate = inflater.inflate(R.layout.item_station_chose_view,null)
        addView(infdate, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun setStationMarker(stationMarker: StationMarker,flag:Boolean){
        this.stationMarker = stationMarker
        // The !! throws if the layout has no station_name_tv.
        findViewById<TextView>(R.id.station_name_tv)!!.text = stationMarker.stationName

        if(flag){
            findViewById<TextView>(R.id.station_name_tv)!!.visibility = View.VISIBLE
        }else{
            // GONE rather than INVISIBLE, so the hidden name takes up no space in the view.
            findViewById<TextView>(R.id.station_name_tv)!!.visibility = View.GONE
        }

    }

}
