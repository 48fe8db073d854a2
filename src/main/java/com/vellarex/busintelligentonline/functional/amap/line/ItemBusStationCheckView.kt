/*
 * Shows one station entry from a StationGpsInfo, with the station name either shown or collapsed
 * according to the caller's flag.
 */
package com.vellarex.busintelligentonline.functional.amap.line

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vellarex.datong.intelligence.travel.R

class ItemBusStationCheckView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr){

    /**
     * Set only by setGpsInfo; because it is lateinit, reading it before that first call throws.
     */
    private lateinit var gpsInfo : StationGpsInfo

    init {
        View.inflate(context,R.layout.view_map_item_bus_station_check,this)
    }

    fun setGpsInfo(gpsInfo :StationGpsInfo, showName :Boolean){
        this.gpsInfo = gpsInfo
        if(showName){
            findViewById<TextView>(R.id.view_map_station_name_txt).text = gpsInfo.stationName
            findViewById<TextView>(R.id.view_map_station_name_txt).visibility = View.VISIBLE
        }else{
            // When the name is hidden its text is not updated, so it still holds the previous
            // station's name until it is shown again.
            findViewById<TextView>(R.id.view_map_station_name_txt).visibility = View.GONE
        }
    }


}
