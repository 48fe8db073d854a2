/*
 * Shows one nearby stop. setStationInfo stores a StationClassifyBean and its StationInfo, then
 * shows the stop name and distance. A tap on the row opens StationsFragment in SHOW_MODEL mode
 * with the stop name as "title" and the stop's lineStations under "object". The flag icon branches
 * on bean.flag. When flag is 1, it flips isShow and posts a StationShowModelChangedEvent with
 * bean.position on the default EventBus. For any other value, it opens StationsFragment just as a
 * row tap does.
 */
package com.vellarex.busintelligentonline.functional.forecast.near

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.vellarex.busintelligentonline.functional.forecast.stations.StationsFragment
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.ActiveOpenUtils
import org.greenrobot.eventbus.EventBus

class ItemStationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var stationInfo: NearStationResultBean.StationInfo? = null

    private var bean: StationClassifyBean? = null

    init {
        inflate(context, R.layout.item_near_station_view, this)
        setOnClickListener(this)
        // bean and stationInfo are read with !!, so setStationInfo must run before the icon can be
        // tapped.
        findViewById<ImageView>(R.id.station_flag)!!.setOnClickListener {
            if (bean!!.flag == 1) {
                // isShow is changed on the shared bean and nothing is redrawn here; only the event
                // goes out.
                bean!!.isShow = !bean!!.isShow
                EventBus.getDefault().post(StationShowModelChangedEvent(bean!!.position))
            } else {
                val bundle = Bundle()
                bundle.putString("title", stationInfo!!.stationName)
                bundle.putInt("type", StationsFragment.SHOW_MODEL)
                bundle.putParcelableArrayList("object", stationInfo!!.lineStations)
                ActiveOpenUtils.startFragment(context, StationsFragment::class.java.name, bundle)
            }
        }
    }

    fun setStationInfo(bean: StationClassifyBean) {
        this.bean = bean
        this.stationInfo = bean.stationInfo

        findViewById<TextView>(R.id.station_name)!!.text = stationInfo!!.stationName
        findViewById<TextView>(R.id.station_distance)!!.text = stationInfo!!.distance
    }

    override fun onClick(view: android.view.View) {
        val bundle = Bundle()
        bundle.putString("title", stationInfo!!.stationName)
        bundle.putInt("type", StationsFragment.SHOW_MODEL)
        bundle.putParcelableArrayList("object", stationInfo!!.lineStations)
        ActiveOpenUtils.startFragment(context, StationsFragment::class.java.name, bundle)
    }
}
