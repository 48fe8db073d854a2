/*
 * Shows one line serving a nearby stop. setStation keeps the bean's lineStation and fills in the
 * line name and a destination text built from lastStationName. A tap opens LineStationFragment
 * with that LineStation under "object" and its name under "title", then passes the stop and line
 * ids to LocalCommonUtils.insert.
 */
package com.vellarex.busintelligentonline.functional.forecast.near

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.vellarex.busintelligentonline.dao.LocalCommonUtils
import com.vellarex.busintelligentonline.functional.forecast.line.LineStationFragment
import com.vellarex.busintelligentonline.model.LineStation
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.ActiveOpenUtils

class ItemLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var station: LineStation? = null
    var bean: StationClassifyBean? = null
        private set

    init {
        // The layout is inflated with a null parent, so its root layout params are not applied;
        // width MATCH_PARENT and height WRAP_CONTENT are given here instead.
        addView(LayoutInflater.from(context).inflate(R.layout.item_line_view, null), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        setOnClickListener(this)
    }

    fun setStation(bean: StationClassifyBean) {
        this.bean = bean
        this.station = bean.lineStation

        findViewById<TextView>(R.id.station_name_txt)!!.text = station!!.lineName
        findViewById<TextView>(R.id.station_next_station_txt)!!.text = "开往：${station!!.lastStationName}"
    }

    /**
     * station is read with !!, so setStation must run before the first click or this throws
     * NullPointerException.
     */
    override fun onClick(view: android.view.View) {
        val bundle = Bundle()
        bundle.putParcelable("object", station)
        bundle.putString("title", station!!.lineName)
        ActiveOpenUtils.startFragment(context, LineStationFragment::class.java.name, bundle)
        LocalCommonUtils.insert(station!!.stationId, station!!.lineId)
    }
}
