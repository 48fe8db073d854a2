/*
 * Draws the buses at one stop position as a car icon and a bus-number label. PositionBean entries
 * collect in data, and the chose flag picks how they are drawn. setChose shows a big icon with
 * only the first entry's number. setInfo shows the small icon and lists the numbers only if
 * BusNumObserver already holds one of them. Every add, status change or click redraws through one
 * of these two. Clicks pass every number to BusNumObserver.commitBusNum before redrawing, unless
 * setSingleStatus has made the view single.
 */
package com.vellarex.busintelligentonline.functional.forecast.line

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vellarex.datong.intelligence.travel.R

class BusInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Entries are only ever appended. getPositionBean and setChose read index 0, so both throw
     * IndexOutOfBoundsException while the list is empty.
     */
    val data: ArrayList<PositionBean> = ArrayList()
    var position: Int = 0
    private var chose: Boolean = false
    private var isSingle: Boolean = false

    init {
        inflate(context, R.layout.view_bus_info, this)
        setOnClickListener(this)
    }

    fun getPositionBean(): PositionBean {
        return data[0]
    }

    fun addPositionBean(positionBean: PositionBean) {
        data.add(positionBean)
        if (chose) {
            setChose()
        } else {
            setInfo()
        }
    }

    fun addAllPositionBean(positionBeen: ArrayList<PositionBean>) {
        data.addAll(positionBeen)

        // The count badge is set only here; addPositionBean leaves it unchanged.
        findViewById<TextView>(R.id.station_bus_num)!!.text = data.size.toString()
        findViewById<TextView>(R.id.station_bus_num)!!.visibility = View.VISIBLE
        setInfo()
    }

    fun setChoseStatus(chose: Boolean) {
        this.chose = chose
        if (chose) {
            setChose()
        } else {
            setInfo()
        }
    }

    /**
     * isSingle is never reset, so after this call onClick does nothing, and the pre icon keeps
     * showing this entry's number.
     */
    fun setSingleStatus(positionBean: PositionBean) {
        data.add(positionBean)
        isSingle = true
        findViewById<ImageView>(R.id.station_bus_iv)!!.setImageResource(R.mipmap.car_icon_car_pre)
        findViewById<TextView>(R.id.station_bus_num_txt)!!.text = positionBean.busNum
        findViewById<TextView>(R.id.station_bus_num_txt)!!.setBackgroundResource(R.drawable.car_num_grey_bg)
    }

    override fun onClick(v: android.view.View) {
        if (!isSingle) {
            // All numbers are committed, and the redraw that follows shows whatever BusNumObserver
            // now reports.
            for (bean: PositionBean in data) {
                BusNumObserver.commitBusNum(bean.busNum)
            }
            if (chose) {
                setChose()
            } else {
                setInfo()
            }
        }
    }

    // Lists all bus numbers once any of them is being observed, otherwise clears the label.
    private fun setInfo() {
        findViewById<ImageView>(R.id.station_bus_iv)!!.setImageResource(R.mipmap.car_icon_car_small)
        for (bean: PositionBean in data) {
            if (BusNumObserver.isContains(bean.busNum)) {
                val builder: StringBuilder = StringBuilder(32)
                // i becomes 1 after the first number, so newlines go only between entries: with
                // buses 12 and 35 and only 35 observed, the label reads 12 and 35 on two lines.
                var i = 0
                for (bean: PositionBean in data) {
                    if (i != 0) {
                        builder.append("\n")
                    }
                    i = 1
                    builder.append(bean.busNum)
                }
                findViewById<TextView>(R.id.station_bus_num_txt)!!.text = builder.toString()
                findViewById<TextView>(R.id.station_bus_num_txt)!!.setBackgroundResource(R.drawable.car_num_grey_bg)
                return
            }
        }
        findViewById<TextView>(R.id.station_bus_num_txt)!!.text = null
        findViewById<TextView>(R.id.station_bus_num_txt)!!.setBackgroundColor(Color.TRANSPARENT)
        findViewById<ImageView>(R.id.station_bus_iv)!!.setImageResource(R.mipmap.car_icon_car_small)
    }

    private fun setChose() {
        findViewById<ImageView>(R.id.station_bus_iv)!!.setImageResource(R.mipmap.car_icon_car_big)
        val bean = data[0]
        findViewById<TextView>(R.id.station_bus_num_txt)!!.text = bean.busNum
        findViewById<TextView>(R.id.station_bus_num_txt)!!.setBackgroundResource(R.drawable.car_num_grey_bg)
    }
}
