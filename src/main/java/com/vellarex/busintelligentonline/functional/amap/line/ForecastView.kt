/*
 * Shows one bus arrival forecast inside a layout inflated into this RelativeLayout: a time with
 * its unit, a status text that takes their place, a station-count text and a colored status bar.
 * Callers use three separate entry points: a prediction object, a status code with a station
 * count, and a load-rate code. Each call only changes the children it names, so any field it
 * leaves alone keeps what an earlier call wrote. Every child is looked up again by id on each call
 * instead of being cached.
 */
package com.vellarex.busintelligentonline.functional.amap.line

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.vellarex.busintelligentonline.functional.forecast.surveillance.ForecastInfo
import com.vellarex.datong.intelligence.travel.R

class ForecastView  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // every findViewById below searches them; each id used later must exist in that layout.
        View.inflate(context,R.layout.include_forecast_time_view,this)
    }

    /**
     * 设置预测信息
     */
    fun setBusPredictResultBean(info: ForecastInfo){
        // Only codes 4 and 1 get a status text. Every other code, including unknown ones, falls
        // through to showing the predicted arrival time with its unit.
        when (info.busStatus) {
            4 -> {
                //"已到达"
                findViewById<TextView>(R.id.forecast_time_txt).visibility = View.GONE
                findViewById<TextView>(R.id.forecast_time_unit_txt).visibility = View.GONE
                findViewById<TextView>(R.id.forecast_near_status_txt).visibility =
                    View.VISIBLE
                // Arrival resets the station count to 0, while code 1 below leaves any count set
                // by an earlier call unchanged.
                setDiffStation(0)
                findViewById<TextView>(R.id.forecast_near_status_txt).setText(R.string.fragment_line_arrive_already)
            }

            1 -> {
                //正在进站
                findViewById<TextView>(R.id.forecast_time_txt).visibility = View.GONE
                findViewById<TextView>(R.id.forecast_time_unit_txt).visibility = View.GONE
                findViewById<TextView>(R.id.forecast_near_status_txt).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.forecast_near_status_txt).setText(R.string.fragment_line_arrive_reach)
            }

            else -> {
                findViewById<TextView>(R.id.forecast_time_txt).visibility = View.VISIBLE
                findViewById<TextView>(R.id.forecast_time_unit_txt).visibility = View.VISIBLE
                findViewById<TextView>(R.id.forecast_near_status_txt).visibility =
                    View.GONE
                // Only the time text is written here; the unit text and the station count keep
                // whatever the layout or a previous call put there.
                findViewById<TextView>(R.id.forecast_time_txt).text = info.arrivalTime
            }
        }
    }


    /**
     * Both overloads write the same text field; this one renders the number in decimal, so 3
     * becomes "3".
     */
    fun setDiffStation(diffStationNum : Int) {
        findViewById<TextView>(R.id.forecast_num_txt).text = diffStationNum.toString()
    }

    fun setDiffStation(diffStationNum : String) {
        findViewById<TextView>(R.id.forecast_num_txt).text = diffStationNum
    }

    /**
     * Codes 0, 2 and 3 map to their own status texts, while 1 and any other value go to the
     * waiting text, so setForecastStatus(9, 2) shows the waiting text with a count of 2.
     */
    fun setForecastStatus(status: Int, diffStation :Int) {
        when(status){
            0 ->{
                setBeforeTime(diffStation)
            }
            1 ->{
                setWaitBus(diffStation)
            }
            2 ->{
                setAfterTime(diffStation)
            }
            3 ->{
                setWaitData(diffStation)
            }
            else ->{
                setWaitBus(diffStation)
            }//待发车
        }
    }

    /**
     * All four status helpers take the same steps: hide the time and unit, show the status text
     * with its string, then write the station count. They differ only in the string resource.
     */
    private fun setWaitBus(diffStation: Int) {
        findViewById<TextView>(R.id.forecast_time_txt).visibility =
            View.GONE
        findViewById<TextView>(R.id.forecast_time_unit_txt).visibility =
            View.GONE
        findViewById<TextView>(R.id.forecast_near_status_txt).visibility =
            View.VISIBLE
        findViewById<TextView>(R.id.forecast_near_status_txt)
            .setText(R.string.fragment_line_wait)
        setDiffStation(diffStation)
    }

    private fun setBeforeTime(diffStation: Int) {
        findViewById<TextView>(R.id.forecast_time_txt).visibility =
            View.GONE
        findViewById<TextView>(R.id.forecast_time_unit_txt).visibility =
            View.GONE
        findViewById<TextView>(R.id.forecast_near_status_txt).visibility =
            View.VISIBLE
        findViewById<TextView>(R.id.forecast_near_status_txt)
            .setText(R.string.fragment_line_before_time)
        setDiffStation(diffStation)
    }

    private fun setAfterTime(diffStation: Int) {
        findViewById<TextView>(R.id.forecast_time_txt).visibility =
            View.GONE
        findViewById<TextView>(R.id.forecast_time_unit_txt).visibility =
            View.GONE
        findViewById<TextView>(R.id.forecast_near_status_txt).visibility =
            View.VISIBLE
        findViewById<TextView>(R.id.forecast_near_status_txt)
            .setText(R.string.fragment_line_after_time)
        setDiffStation(diffStation)
    }

    private fun setWaitData(diffStation: Int) {
        findViewById<TextView>(R.id.forecast_time_txt).visibility =
            View.GONE
        findViewById<TextView>(R.id.forecast_time_unit_txt).visibility =
            View.GONE
        findViewById<TextView>(R.id.forecast_near_status_txt).visibility =
            View.VISIBLE
        findViewById<TextView>(R.id.forecast_near_status_txt)
            .setText(R.string.fragment_line_wait_data)
        setDiffStation(diffStation)
    }

    /**
     * Codes 1 and 5 share green, and 3 and 4 share red. Any code not listed clears the bar to
     * transparent, so a color from an earlier call does not linger.
     */
    fun setLoadRateFlag(status :Int) {
        when (status) {
            1 -> {
                findViewById<View>(R.id.status_view).setBackgroundColor(
                    resources.getColor(com.vellarex.user.R.color.green)
                )
            }
            3 -> {
                findViewById<View>(R.id.status_view).setBackgroundColor(
                    resources.getColor(com.vellarex.user.R.color.red)
                )
            }
            4 -> {
                findViewById<View>(R.id.status_view).setBackgroundColor(
                        resources.getColor(com.vellarex.user.R.color.red)
                )
            }
            2 -> {
                // Yellow comes from this module's R, while green and red come from
                // com.vellarex.user.R. Changing one resource set does not affect the other.
                findViewById<View>(R.id.status_view).setBackgroundColor(
                        resources.getColor(R.color.yellow)
                )
            }
            5 -> {
                findViewById<View>(R.id.status_view).setBackgroundColor(
                    resources.getColor(com.vellarex.user.R.color.green)
                )
            }
            else -> {findViewById<View>(R.id.status_view).setBackgroundColor(
                resources.getColor(android.R.color.transparent)
            )}
        }
    }

}
