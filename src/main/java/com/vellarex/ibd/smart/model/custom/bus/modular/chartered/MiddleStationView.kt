/*
 * A compound row view that inflates view_middle_station into itself and shows one intermediate
 * stop's name, while keeping the PoiInfo it was given so callers can read it back.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.chartered

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.smart.model.custom.bus.R

class MiddleStationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * lateinit: reading it before setStationInfo throws. It can be written only through
     * setStationInfo.
     */
    lateinit var middleStationInfo: PoiInfo
        private set

    init {
        inflate(context, R.layout.view_middle_station, this)
    }

    fun setStationInfo(info: PoiInfo) {
        middleStationInfo = info
        findViewById<TextView>(R.id.middle_station_tv).text = info.name
    }
}
