/*
 * Lets the user pick a boarding and an alighting station on one customized bus line, then forwards
 * the choice to a follow-up page. initChildView parses line data passed as JSON in the fragment
 * arguments, sets up the map and calls resetMapRequest. That clears both overlays and asks
 * LineStationPresenter for the stations of the current direction. onStationSuccess fills
 * StationOverlay, rebuilds the station panel through showLineInfo and only then requests the trace
 * points that fill LineOverlay, so the route line is loaded after the stations. Switching
 * direction repeats that chain, and a PayResult event closes the page.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.station

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.vellarex.ibd.base.model.bean.custombus.LineDirectionRequest
import com.vellarex.ibd.base.model.bean.custombus.PointLatLng
import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLocationCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.event.PayResult
import com.vellarex.ibd.base.model.util.dp2px
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.toDoubleSafely
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.http.line.LineStationPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.line.LineTracePointPresenter
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.recruit.ApplyRecruitFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.flow.FlowScheduleTicketFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.longterm.LongTermTicketFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.shiftday.OneTermTicketFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.shiftsection.ChangelessDateFragment
import com.vellarex.ibd.smart.model.custom.bus.util.getFriendlyLength
import com.vellarex.ibd.smart.model.custom.bus.util.getFriendlyTime
import com.vellarex.ibd.smart.model.custom.bus.util.getUpOrDownStationList
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for both presenters: they are bound in onCreate and unbound in onDestroy, and
 * their results come back through onStationSuccess and onTracePointSuccess.
 */
class SelectStationFragment : BaseFragment(), LineStationPresenter.LineStationCallback, LineTracePointPresenter.LineTracePointCallback {

    private lateinit var lineStationPresenter: LineStationPresenter
    private lateinit var lineTracePointPresenter: LineTracePointPresenter

    /**
     * The map view needs the fragment lifecycle forwarded by hand: onCreate in initRootView, then
     * onResume, onPause, and onDestroy in onDestroyView.
     */
    private lateinit var mapView: MapView

    /**
     * Chosen boarding station, set either by the picker dialog or automatically when exactly one
     * candidate exists; the buy button refuses to continue while it is null.
     */
    private var upCarStation: Station? = null
    /**
     * Chosen alighting station, following the same rules as upCarStation but for picker mode 2.
     */
    private var downCarStation: Station? = null
    private lateinit var stationOverlay: StationOverlay
    private lateinit var lineOverlay: LineOverlay

    /**
     * 1 means the up direction and 2 the down direction, as the radio listener sets it; it is sent
     * as a string to both presenters and to the next page.
     */
    private var lineDrivingDirection = 1

    /**
     * Parsed once from the "LineBaseInfo" argument; every later use dereferences it with !!, which
     * relies on initChildView having returned early when it was null.
     */
    private var lineInfo: DynamicCarLinesResponse? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so PayResult events reach the fragment
        // for its whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this)
        lineStationPresenter = LineStationPresenter()
        lineStationPresenter.bindView(this)

        lineTracePointPresenter = LineTracePointPresenter()
        lineTracePointPresenter.bindView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        lineStationPresenter.unBindView()
        lineTracePointPresenter.unBindView()
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater!!.inflate(R.layout.custombus_framgnet_select_shift, container, false)
        mapView = view.findViewById(R.id.mapView)
        // The saved state must reach the MapView before its map is touched in initChildView.
        mapView.onCreate(savedInstanceState)
        return view
    }

    override fun initChildView() {
        val gson = Gson()
        // Gson returns null for a null JSON string, so a missing "LineBaseInfo" argument takes the
        // error branch below.
        lineInfo = gson.fromJson(arguments?.getString("LineBaseInfo"), DynamicCarLinesResponse::class.java)

        if (lineInfo == null) {
            // The return matters: none of the code below may run with lineInfo null.
            finishThis()
            showLongToast("线路信息错误")
            return
        } else {
            // Only when directionType is "1" can the user switch direction with the radio group;
            // otherwise the group and the destination hint are hidden and the direction stays
            // fixed at 1.
            if (lineInfo!!.directionType == "1") {
                requireView().findViewById<RadioGroup>(R.id.radioGroup).visibility = View.VISIBLE
                lineDrivingDirection = 1
            } else {
                //上行
                requireView().findViewById<RadioGroup>(R.id.radioGroup).visibility = View.GONE
                lineDrivingDirection = 1
                requireView().findViewById<TextView>(R.id.tv_station_hint).visibility = View.GONE
            }
        }

        // Same lineType check as the first branch of the buy-button handler, so the label matches
        // the page that the button opens.
        if (lineInfo!!.lineCardInfo.lineType == "1100") {
            requireView().findViewById<Button>(R.id.btn_buy_ticket_next).text = "我要报名"
        } else {
            requireView().findViewById<Button>(R.id.btn_buy_ticket_next).text = "订票"
        }
        // Both overlays draw on the same map view; the station data kept by stationOverlay is also
        // the source list for the picker dialog and the station panel.
        lineOverlay = LineOverlay(mapView)
        stationOverlay = StationOverlay(mapView)

        //地图设置
        mapView.map.animateCamera(CameraUpdateFactory.newLatLngZoom(UserLocationCache.getLocationLatLng(), 12f))
        mapView.map.apply {
            minZoomLevel = 10f
            maxZoomLevel = 19f
            uiSettings.apply {
                //隐藏原生地图放大缩小按钮
                isZoomControlsEnabled = false
                //关闭手势角度控制
                isTiltGesturesEnabled = false
                //显示指南针
                isCompassEnabled = true
                //显示缩放比例尺
                isScaleControlsEnabled = true

                logoPosition = 2

                //设置地图缩放手势中心为地图中心/手势中心
                isGestureScaleByMapCenter = true
            }
        }

        // The summary text comes only from lineInfo, so it can be shown before any network request
        // finishes.
        showLineDetailsInfo()

        //刷新地图请求
        resetMapRequest()

    }

    override fun initListener() {
        // A direction change refreshes the summary text and reloads stations; the previous
        // selections are replaced once the new station list arrives in showLineInfo.
        requireView().findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, checkedId ->
            lineDrivingDirection = if (checkedId == R.id.left_rb) {
                //上行
                1
            } else {
                //下行
                2
            }
            showLineDetailsInfo()
            //刷新地图请求
            resetMapRequest()
        }


        // Only Station markers that have at least one photo open the image page; the listener
        // returns true for every marker click.
        mapView.map.setOnMarkerClickListener {
            val obj = it.`object`
            if (obj is Station) {
                if (obj.photos?.isNotEmpty() == true) {
                    val bundle = Bundle()
                    // Copies the photo list into a String array under the key "object" for
                    // StationImageFragment.
                    bundle.putStringArray("object", Array(obj.photos!!.size) { i -> obj.photos!![i] })
                    val localContext = context!!
                    val name = StationImageFragment::class.java.name
                    // Rapid repeated taps are dropped; pages that need login send the user to
                    // login instead of opening.
                    if (!BtnClickUtils.isFastDoubleClick()) {
                        //需要登录的页面先打开登录
                        if (ActiveCache.needLogin(name)) {
                            UserLoginCache.openLogin(localContext)
                        } else {
                            bundle.putString("className", name)
                            bundle.putString("title", "站点图片")
                            val intent = Intent(localContext, EasyMainActivity::class.java)
                            intent.putExtras(bundle)
                            localContext.startActivity(intent)
                        }
                    }
                }
            }
            true
        }

        // Both stations must be chosen before any page opens; each missing one shows its own toast
        // and stops the handler.
        requireView().findViewById<Button>(R.id.btn_buy_ticket_next).setOnClickListener {
            if (upCarStation == null) {
                showLongToast("请选择上车点")
                return@setOnClickListener
            }
            if (downCarStation == null) {
                showLongToast("请选择下车点")
                return@setOnClickListener
            }
            // Writes into the fragment's own arguments, so the next page gets the original
            // "LineBaseInfo" plus the two stations as JSON and the direction as a string.
            val bunld = this.arguments!!

            bunld.putString("UpStation", BaseModelApplication.getGson().toJson(upCarStation))
            bunld.putString("DownStation", BaseModelApplication.getGson().toJson(downCarStation))
            bunld.putString("LineDrivingDirection", lineDrivingDirection.toString())

            // Branch order decides the target page: lineType "1100" wins over any dispatchType,
            // then dispatchType "2", then "3", then allowBuyMaxDays == 1, else
            // ChangelessDateFragment. For example, a line with lineType "1100" and dispatchType
            // "2" opens ApplyRecruitFragment.
            when {
                lineInfo!!.lineCardInfo.lineType == "1100" -> {
                    val localContext = context!!
                    val name = ApplyRecruitFragment::class.java.name
                    if (!BtnClickUtils.isFastDoubleClick()) {
                        if (ActiveCache.needLogin(name)) {
                            UserLoginCache.openLogin(localContext)
                        } else {
                            bunld.putString("className", name)
                            bunld.putString("title", "线路报名")
                            val intent = Intent(localContext, EasyMainActivity::class.java)
                            intent.putExtras(bunld)
                            localContext.startActivity(intent)
                        }
                    }
                }
                lineInfo!!.lineCardInfo.dispatchType == "2" -> {
                    val localContext = context!!
                    val name = FlowScheduleTicketFragment::class.java.name
                    if (!BtnClickUtils.isFastDoubleClick()) {
                        if (ActiveCache.needLogin(name)) {
                            UserLoginCache.openLogin(localContext)
                        } else {
                            bunld.putString("className", name)
                            bunld.putString("title", "购票")
                            val intent = Intent(localContext, EasyMainActivity::class.java)
                            intent.putExtras(bunld)
                            localContext.startActivity(intent)
                        }
                    }
                }
                lineInfo!!.lineCardInfo.dispatchType == "3" -> {
                    val localContext = context!!
                    val name = LongTermTicketFragment::class.java.name
                    if (!BtnClickUtils.isFastDoubleClick()) {
                        if (ActiveCache.needLogin(name)) {
                            UserLoginCache.openLogin(localContext)
                        } else {
                            bunld.putString("className", name)
                            bunld.putString("title", "购票")
                            val intent = Intent(localContext, EasyMainActivity::class.java)
                            intent.putExtras(bunld)
                            localContext.startActivity(intent)
                        }
                    }
                }
                lineInfo!!.allowBuyMaxDays == 1 -> {
                    val localContext = context!!
                    val name = OneTermTicketFragment::class.java.name
                    if (!BtnClickUtils.isFastDoubleClick()) {
                        if (ActiveCache.needLogin(name)) {
                            UserLoginCache.openLogin(localContext)
                        } else {
                            bunld.putString("className", name)
                            bunld.putString("title", "购票")
                            val intent = Intent(localContext, EasyMainActivity::class.java)
                            intent.putExtras(bunld)
                            localContext.startActivity(intent)
                        }
                    }
                }
                else -> {
                    val localContext = context!!
                    val name = ChangelessDateFragment::class.java.name
                    if (!BtnClickUtils.isFastDoubleClick()) {
                        if (ActiveCache.needLogin(name)) {
                            UserLoginCache.openLogin(localContext)
                        } else {
                            bunld.putString("className", name)
                            bunld.putString("title", "购票")
                            val intent = Intent(localContext, EasyMainActivity::class.java)
                            intent.putExtras(bunld)
                            localContext.startActivity(intent)
                        }
                    }
                }
            }
        }

        // Mode 1 fills upCarStation and this view; mode 2 fills downCarStation and
        // ed_up_bus_station.
        requireView().findViewById<TextView>(R.id.ed_up_bus).setOnClickListener {
            showStationChose(1)
        }
        requireView().findViewById<TextView>(R.id.ed_up_bus_station).setOnClickListener {
            showStationChose(2)
        }

        // The tag holds the toggle state: 0 for collapsed and 1 for expanded. It must be set here
        // because the click handler casts it to Int.
        requireView().findViewById<TextView>(R.id.custom_show_station_tv).tag = 0
        requireView().findViewById<TextView>(R.id.custom_show_station_tv).setOnClickListener {
            val tag = requireView().findViewById<TextView>(R.id.custom_show_station_tv).tag as Int
            var drawable: Drawable
            if (tag == 0) {
                requireView().findViewById<TextView>(R.id.custom_show_station_tv).text = "收起站点信息"
                requireView().findViewById<LinearLayout>(R.id.stationInfo_root).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.custom_show_station_tv).tag = 1
                drawable = resources.getDrawable(R.mipmap.icon_custom_up_arrow)
            } else {
                requireView().findViewById<TextView>(R.id.custom_show_station_tv).text = "查看站点信息"
                requireView().findViewById<LinearLayout>(R.id.stationInfo_root).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.custom_show_station_tv).tag = 0
                drawable = resources.getDrawable(R.mipmap.icon_custom_down_arrow)
            }
            // setCompoundDrawables draws nothing unless bounds are set, so bounds are taken from
            // the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            requireView().findViewById<TextView>(R.id.custom_show_station_tv).setCompoundDrawables(null, null, drawable, null)
        }

    }

    /**
     * Builds the candidate list with getUpOrDownStationList from the stations now on the map. With
     * no candidates it returns without showing a dialog. Item 0 is only marked as checked; a
     * station is stored only when the user taps an item.
     */
    private fun showStationChose(model: Int) {
        val title = if (model == 1) "选择上车点" else "选择下车点"
        val upOrDownStationList = getUpOrDownStationList(model, stationOverlay.data)

        if (upOrDownStationList.isEmpty()) return
        val array = upOrDownStationList.map { it.stationName }.toTypedArray()
        val localActivity = context!!
        val dialog = AlertDialog.Builder(localActivity)
            .setTitle(title)
            .setSingleChoiceItems(array, 0) { di, which ->
                if (1 == model) {
                    upCarStation = upOrDownStationList[which]
                    requireView().findViewById<TextView>(R.id.ed_up_bus).text = upCarStation!!.stationName
                } else {
                    downCarStation = upOrDownStationList[which]
                    requireView().findViewById<TextView>(R.id.ed_up_bus_station).text = downCarStation!!.stationName
                }
                di?.dismiss()
            }
            .create()
        // Back and outside taps do not close the dialog, so it ends only when an item is picked.
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun showLineDetailsInfo() {

        // Picks either the up or the down fields of lineInfo, depending on the direction.
        val upORDownDistance = if (lineDrivingDirection == 1) lineInfo!!.upDistance else lineInfo!!.downDistance
        val duration = if (lineDrivingDirection == 1) lineInfo!!.upDuration else lineInfo!!.downDuration
        val upFirstBusTime = if (lineDrivingDirection == 1) lineInfo!!.upFirstBusTime else lineInfo!!.downFirstBusTime
        val upLastBusTime = if (lineDrivingDirection == 1) lineInfo!!.upLastBusTime else lineInfo!!.downLastBusTime

        val data = "全程约${getFriendlyLength(upORDownDistance.toDoubleSafely().toInt())}，耗时约${getFriendlyTime(duration.toDoubleSafely().toInt())}，运营时刻$upFirstBusTime~$upLastBusTime"

        requireView().findViewById<TextView>(R.id.tv_line_info).text = data
    }

    /**
     * Any PayResult posted to EventBus closes this page, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(event: PayResult) {
        finishThis()
    }

    /**
     * Rebuilds both selections, the destination hint and the station panel from
     * stationOverlay.data, so it must run after the overlay has received new data.
     */
    private fun showLineInfo() {
        val data = stationOverlay.data
        // An empty station list clears both selections and the panel, and it returns before
        // data.last() below could fail.
        if (data.isEmpty()) {
            upCarStation = null
            requireView().findViewById<TextView>(R.id.ed_up_bus).text = null
            downCarStation = null
            requireView().findViewById<TextView>(R.id.ed_up_bus_station).text = null

            requireView().findViewById<LinearLayout>(R.id.stationInfo_root).removeAllViews()
            return
        }

        val upStations = getUpOrDownStationList(1, data)
        // A station is preselected only when exactly one candidate exists; with two or more, the
        // field is cleared and the user must choose.
        if (upStations.isNullOrEmpty() || upStations.size != 1) {
            upCarStation = null
            requireView().findViewById<TextView>(R.id.ed_up_bus).text = null
        } else {
            upCarStation = upStations.first()
            requireView().findViewById<TextView>(R.id.ed_up_bus).text = upCarStation!!.stationName
        }
        val downStations = getUpOrDownStationList(2, data)
        if (downStations.isNullOrEmpty() || downStations.size != 1) {
            downCarStation = null
            requireView().findViewById<TextView>(R.id.ed_up_bus_station).text = null
        } else {
            // The list has exactly one element here, so last() and first() are the same station.
            downCarStation = downStations.last()
            requireView().findViewById<TextView>(R.id.ed_up_bus_station).text = downCarStation!!.stationName
        }

        // The destination is the last station in the order the overlay holds them.
        requireView().findViewById<TextView>(R.id.tv_station_hint).text = "开往：" + data.last().stationName

        // Old rows are removed first so that reloading after a direction change does not append
        // duplicates.
        requireView().findViewById<LinearLayout>(R.id.stationInfo_root).removeAllViews()
        context!!.apply {
            // Each row is 30dp tall. One bg_circle drawable instance is shared by every row except
            // the last, which gets bg_circle_end to mark the end of the line.
            val height = dp2px(30f).toInt()
            val drawable = resources.getDrawable(R.drawable.bg_circle)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            data.forEachIndexed { index, station ->
                val textView = TextView(this)
                textView.textSize = 12f
                textView.text = station.stationName
                textView.gravity = Gravity.CENTER_VERTICAL
                requireView().findViewById<LinearLayout>(R.id.stationInfo_root).addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, height)
                textView.compoundDrawablePadding = dp2px(10f).toInt()
                textView.setPadding(dp2px(16f).toInt(), 0, 0, 0)
                if (index == data.size - 1) {
                    val endDrawable = resources.getDrawable(R.drawable.bg_circle_end)
                    endDrawable.setBounds(0, 0, endDrawable.minimumWidth, endDrawable.minimumHeight)
                    textView.setCompoundDrawables(endDrawable, null, null, null)
                } else {
                    textView.setCompoundDrawables(drawable, null, null, null)
                }
            }
        }
    }

    /**
     * Failures are silent, so a failed station request leaves the map empty after resetMapRequest
     * has cleared it.
     */
    override fun onFail(presenter: Any?, msg: String?) {
    }

    override fun onRequestBegin(presenter: Any?) {

    }

    override fun onRequestFinish(presenter: Any?) {

    }

    /**
     * Only code 0 updates the route line; other codes leave it as it was.
     */
    override fun onTracePointSuccess(data: ResultBean<ArrayList<PointLatLng>>) {
        if (data.code == 0) {
            lineOverlay.setData(data.data)
        }
    }

    /**
     * The trace-point request is made only after stations load successfully, using the same line
     * and direction.
     */
    override fun onStationSuccess(data: ResultBean<ArrayList<Station>>) {
        if (data.code == 0) {
            stationOverlay.setData(data.data)
            showLineInfo()
            lineTracePointPresenter.getLineTracePoint(LineDirectionRequest(lineInfo!!.lineUuid, lineDrivingDirection.toString()))
        }
    }

    /**
     * Markers are removed before the request, so stations from the previous direction never stay
     * alongside the new ones.
     */
    private fun resetMapRequest() {
        stationOverlay.removeAllMarkers()
        lineOverlay.removeAllMarkers()
        lineStationPresenter.getLineStation(LineDirectionRequest(lineInfo!!.lineUuid, lineDrivingDirection.toString()))
    }


    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroyView() {
        // The map is destroyed before super.onDestroyView, while its view still exists.
        mapView.onDestroy()
        super.onDestroyView()
    }

}
