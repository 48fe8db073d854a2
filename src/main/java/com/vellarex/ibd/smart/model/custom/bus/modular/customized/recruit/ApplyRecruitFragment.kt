/*
 * Collects a departure time, an optional return time and a headcount for one line and its boarding
 * and alighting stations, then submits them as an application through ApplyLaunchPresenter. The
 * line and stations arrive as JSON strings in the fragment arguments and are parsed in
 * initChildView. The click handlers in initListener read those parsed values. The presenter is
 * bound in onCreate and unbound in onDestroy, and its callbacks open and close a progress dialog
 * and report the server result.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.recruit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.ApplyLaunchQRequest
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.base.model.util.TimePickerHelper
import com.vellarex.ibd.base.model.util.toIntSafely
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.config.getNumList
import com.vellarex.ibd.smart.model.custom.bus.http.recruit.ApplyLaunchPresenter
import com.google.gson.Gson

class ApplyRecruitFragment : BaseFragment(),
    ApplyLaunchPresenter.ApplyLaunchCallback {
    /**
     * Set from arguments in initChildView; the submit and headcount handlers read these, so they
     * must be set before the user taps anything.
     */
    private lateinit var lineInfo: DynamicCarLinesResponse
    /**
     * Falls back to "1" when the argument is missing.
     */
    private lateinit var lineDrivingDirection: String
    private lateinit var upStation: Station
    private lateinit var downStation: Station
    private lateinit var applyLaunchPresenter: ApplyLaunchPresenter
    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the hosting container attaches the returned view itself.
        return inflater!!.inflate(R.layout.custom_fragment_apply_recruit, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created here rather than in a listener so one bound presenter serves every submit tap
        // until onDestroy.
        applyLaunchPresenter = ApplyLaunchPresenter()
        applyLaunchPresenter.bindView(this)
    }

    override fun initChildView() {
        // With no arguments there is no line or station to parse, so the screen shows an error
        // toast and closes instead of continuing.
        if (arguments == null) {
            showLongToast("参数错误，请重新获取线路信息")
            finishThis()
            return

        }
        val gson = Gson()
        // Each value is a JSON string under a fixed key: LineBaseInfo, LineDrivingDirection,
        // UpStation and DownStation.
        lineInfo = gson.fromJson(
            arguments?.getString("LineBaseInfo"),
            DynamicCarLinesResponse::class.java
        )
        lineDrivingDirection = arguments?.getString("LineDrivingDirection") ?: "1"
        upStation = Gson().fromJson(arguments?.getString("UpStation"), Station::class.java)
        downStation = Gson().fromJson(arguments?.getString("DownStation"), Station::class.java)

    }

    override fun initListener() {

        view!!.findViewById<Button>(R.id.btn).setOnClickListener {
            // Departure time is checked before headcount, so only the first missing field is
            // reported; ed_time2 is not checked, so backTime may be sent as an empty string.
            if (view!!.findViewById<TextView>(R.id.ed_time1).text.toString().isEmpty()) {
                showLongToast("请选择乘车时间")
                return@setOnClickListener
            }
            if (view!!.findViewById<TextView>(R.id.ed_number).text.toString().isEmpty()) {
                showLongToast("请选择乘车人数")
                return@setOnClickListener
            }
            // ed_time1 is sent as goDepartTime and ed_time2 as backTime. The boarding
            // station goes as upStationUuid and the alighting station as dropStationUuid. The
            // headcount is sent as the digits shown in ed_number.
            applyLaunchPresenter.ApplyLaunch(
                ApplyLaunchQRequest(
                    backTime = view!!.findViewById<TextView>(R.id.ed_time2).text.toString(),
                    upStationUuid = upStation.stationUuid,
                    goDepartTime = view!!.findViewById<TextView>(R.id.ed_time1).text.toString(),
                    lineId = lineInfo.lineUuid,
                    dropStationUuid = downStation.stationUuid,
                    peerTotal = view!!.findViewById<TextView>(R.id.ed_number).text.toString()
                )
            )

        }

        view!!.findViewById<TextView>(R.id.ed_time1).setOnClickListener {
            TimePickerHelper.showTimePicker(context!!, object : TimePickerHelper.TimePickerCallback {
                override fun callback(hour: Int, minute: Int, timeStr: String?) {
                    // The picker's formatted string is stored as is, and this text is what later
                    // goes into the request.
                    view!!.findViewById<TextView>(R.id.ed_time1).text = timeStr
                }

            })
        }
        view!!.findViewById<TextView>(R.id.ed_time2).setOnClickListener {
            TimePickerHelper.showTimePicker(context!!, object : TimePickerHelper.TimePickerCallback {
                override fun callback(hour: Int, minute: Int, timeStr: String?) {
                    view!!.findViewById<TextView>(R.id.ed_time2).text = timeStr
                }
            })
        }
        view!!.findViewById<TextView>(R.id.ed_number).setOnClickListener {
            // Options come from getNumList(allowSingleMaxNum) with the first one preselected; not
            // cancelable, so only picking an entry closes it.
            val dialog = AlertDialog.Builder(context!!)
                .setTitle("选择乘车人数")
                .setSingleChoiceItems(getNumList(lineInfo.allowSingleMaxNum), 0
                ) { dialog, which ->
                    val num = getNumList(lineInfo.allowSingleMaxNum)[which].toIntSafely(1)
                    view!!.findViewById<TextView>(R.id.ed_number).text = num.toString()
                    dialog?.dismiss()
                }.create()
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    override fun launchRecruit(data: ResultBean<String>) {
        // Code 0 means accepted: show the server message and leave the screen; any other code
        // shows the message and keeps the form for another try.
        if (data.code == 0) {
            showLongToast(data.message)
            finishThis()
        } else {
            showLongToast(data.message)
        }
    }

    override fun onFail(presenter: Any?, msg: String?) {
        // Reports a request failure without leaving, so the entered values stay for a retry.
        showLongToast(msg)
    }

    override fun onRequestBegin(presenter: Any?) {
        // The progress dialog spans exactly from onRequestBegin to onRequestFinish.
        buildDialog()
    }

    override fun onRequestFinish(presenter: Any?) {
        closedDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding made in onCreate.
        applyLaunchPresenter.unBindView()
    }
}
