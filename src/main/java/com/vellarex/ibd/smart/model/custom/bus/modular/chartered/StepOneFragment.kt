/*
 * Runs the first step of a chartered-car booking form: the user picks start, end and optional
 * middle stops, a car type, a return choice and dates or times, and the fragment turns these into
 * a PriceBudgetRequest. Stop picks go out through PoiSearchFragment screens and come back as
 * SearchPoiEvent posts on EventBus, routed by the posMode code each launch sent. The form's state
 * lives mostly in the views themselves, in text and tags, plus a few fields. The next button
 * checks those views, builds the request and sends it through TripCharteredCarPresenter. The
 * success callback adds the price estimate and opens StepTwoFragment with the request as JSON.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.chartered

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.CarType
import com.vellarex.ibd.base.model.bean.custombus.PriceBudget
import com.vellarex.ibd.base.model.bean.custombus.PriceBudgetRequest
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.poi.PoiSearchFragment
import com.vellarex.ibd.base.model.poi.event.SearchPoiEvent
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.TimePickerHelper
import com.vellarex.ibd.base.model.util.checkDateIsOverStart
import com.vellarex.ibd.base.model.util.dateDifferenceValue
import com.vellarex.ibd.base.model.util.dateFormatDate
import com.vellarex.ibd.base.model.util.dateFormatDateAndMinute
import com.vellarex.ibd.base.model.util.getTimeFromString
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.cache.CarCache
import com.vellarex.ibd.smart.model.custom.bus.event.CloseCharteredCarEvent
import com.vellarex.ibd.smart.model.custom.bus.http.CarTypePresenter
import com.vellarex.ibd.smart.model.custom.bus.http.chartered.TripCharteredCarPresenter
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.abs

/**
 * Acts as the view for two presenters: the base-class CarTypePresenter, which loads car types, and
 * a separately bound TripCharteredCarPresenter, which gets price estimates. It also subscribes to
 * EventBus for stop results and close requests.
 */
class StepOneFragment :
    BaseMvpFragment<CarTypePresenter.CarTypeCallback, CarTypePresenter>(),
    CarTypePresenter.CarTypeCallback,
    TripCharteredCarPresenter.TripCharteredCarCallback {
    /**
     * 0 when left_rb is checked, 1 otherwise. It decides whether the time fields hold a date plus
     * a time (0) or a time only (1), and it is sent as a string in the request.
     */
    var charteredCarType = 0
    /**
     * 0 when yes_rb is checked and the return time is shown and required; 1 hides the return
     * fields. Its default of 0 matches the required-return case.
     */
    private var isReturn = 0
    private var cardName: String? = null
    /**
     * The three posMode codes only need to differ from each other: searchLineResult matches an
     * event's type against them to know which field the picked place fills.
     */
    private val poiStartId = 337
    private val poiEndId = 1298
    private val poiMiddleId = 1808
    /**
     * Assigned by the next button just before the estimate call, then enriched and serialized in
     * onTripCharteredCarSeccuss, so that callback must only follow a request sent from here.
     */
    private lateinit var request: PriceBudgetRequest
    /**
     * Day span between the chosen start and end dates, sent as the interval when charteredCarType
     * is 1. It is reset to 1 whenever a new start date is picked.
     */
    var timeInterval = 1
    private lateinit var tripCharteredCarPresenter: TripCharteredCarPresenter
    /**
     * Registers with EventBus here and unregisters in onDestroy, so stop results and close events
     * reach this fragment for its whole lifetime, not just while its view is visible.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // The trip presenter is built and bound by hand because the base class only manages the
        // presenter from initPresenter.
        tripCharteredCarPresenter = TripCharteredCarPresenter()
        tripCharteredCarPresenter.bindView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        tripCharteredCarPresenter.unBindView()
    }

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The non-null assertion throws if the base class ever passes a null inflater.
        return inflater!!.inflate(
            R.layout.fragment_chartered_car_step_one,
            container,
            false
        )
    }

    override fun initChildView() {
        // Car types are fetched only when CarCache holds none, so the list is loaded once and
        // reused by later instances until the cache is emptied.
        if (CarCache.getCarCache().isEmpty()) {
            presenter.getCarType()
        }
    }

    override fun initListener() {
        //出行方式
        requireView().findViewById<RadioGroup>(R.id.chartered_car_type_rg)
            .setOnCheckedChangeListener { _: RadioGroup?, i: Int ->
                if (i == R.id.left_rb) {
                    // The time_loop_cl section is hidden for type 0 and shown for type 1.
                    requireView().findViewById<ConstraintLayout>(R.id.time_loop_cl).visibility =
                        View.GONE
                    charteredCarType = 0
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.time_loop_cl).visibility =
                        View.VISIBLE
                    charteredCarType = 1
                }
                // Both time fields are cleared on a mode switch because type 0 stores a date plus
                // a time and type 1 a time only. A value left over from the other mode would be
                // joined wrongly in the next-button logic.
                requireView().findViewById<TextView>(R.id.time_start_tv).text = null
                requireView().findViewById<TextView>(R.id.time_end_tv).text = null
            }
        //选择出发地
        requireView().findViewById<TextView>(R.id.start_station_tv)
            .setOnClickListener {
                val bundle = Bundle()
                // posMode tells the search screen which code to put on the SearchPoiEvent it posts
                // back, so the result fills the start field.
                bundle.putInt("posMode", poiStartId)
                val context: Context = requireContext()
                val className = PoiSearchFragment::class.java.name
                // A fast second tap is ignored, and a login screen opens instead when the target
                // screen needs a login.
                if (!BtnClickUtils.isFastDoubleClick()) {
                    if (ActiveCache.needLogin(className)) {
                        UserLoginCache.openLogin(context)
                    } else {
                        bundle.putString("className", className)
                        bundle.putString("title", "选择地点")
                        val intent = Intent(context, EasyMainActivity::class.java)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                }
            }
        //选择目的地
        requireView().findViewById<TextView>(R.id.end_station_tv)
            .setOnClickListener {
                val bundle = Bundle()
                // Same launch as the start picker, but with the end code, so the result fills
                // end_station_tv.
                bundle.putInt("posMode", poiEndId)
                val context: Context = requireContext()
                val className = PoiSearchFragment::class.java.name
                if (!BtnClickUtils.isFastDoubleClick()) {
                    if (ActiveCache.needLogin(className)) {
                        UserLoginCache.openLogin(context)
                    } else {
                        bundle.putString("className", className)
                        bundle.putString("title", "选择地点")
                        val intent = Intent(context, EasyMainActivity::class.java)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                }
            }
        //添加中途
        requireView().findViewById<ImageButton>(R.id.tv_add_station)
            .setOnClickListener {
                val startStationTv = requireView().findViewById<TextView>(R.id.start_station_tv)
                // The start field's tag is set only when a start place arrives in
                // searchLineResult, so a null tag means no start has been picked and a middle stop
                // is refused.
                if (startStationTv.tag == null) {
                    showLongToast("请先添加出发地点")
                    return@setOnClickListener
                }
                val bundle = Bundle()
                // Results with the middle code do not fill a field. Each one adds a new
                // MiddleStationView row.
                bundle.putInt("posMode", poiMiddleId)
                val context: Context = requireContext()
                val className = PoiSearchFragment::class.java.name
                if (!BtnClickUtils.isFastDoubleClick()) {
                    if (ActiveCache.needLogin(className)) {
                        UserLoginCache.openLogin(context)
                    } else {
                        bundle.putString("className", className)
                        bundle.putString("title", "选择地点")
                        val intent = Intent(context, EasyMainActivity::class.java)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                }
            }
        //车辆类型
        requireView().findViewById<TextView>(R.id.car_type_tv).setOnClickListener {
            // The list comes from CarCache, which carTypeSuccess fills. If the fetch failed or
            // returned a non-zero code, the user is asked to leave and retry.
            if (CarCache.getCarCache().isEmpty()) {
                showLongToast("暂未获取到可选车型，请退出本页面重新尝试！")
            } else {
                // Car-type names are copied into an array in cache order, so the dialog's index
                // which maps back to the same CarType through getCarCache()[which].
                val carTypeNames = arrayOfNulls<CharSequence>(CarCache.getCarCache().size)
                var i = 0
                for (carType in CarCache.getCarCache()) {
                    carTypeNames[i] = carType.carTypeName
                    i++
                }
                // The first item is shown as checked, but nothing is stored until the user taps an
                // item. Only that tap sets the tag the next button checks.
                val dialog = AlertDialog.Builder(requireContext())
                    .setTitle("请选择车型")
                    .setSingleChoiceItems(
                        carTypeNames, 0
                    ) { di, which ->
                        val type: CarType = CarCache.getCarCache()[which]
                        requireView().findViewById<TextView>(R.id.car_type_tv)
                            .setText(type.carTypeName)
                        // The CarType object is kept as the view's tag, and the next button later
                        // casts it back to read its carType code.
                        requireView().findViewById<TextView>(R.id.car_type_tv)
                            .setTag(type)
                        di?.dismiss()
                    }
                    .create()
                // With cancel disabled, back or an outside touch cannot close the dialog, so it
                // ends only by picking an item.
                dialog.setCancelable(false)
                dialog.show()
            }
        }
        //是否返程
        requireView().findViewById<RadioGroup>(R.id.car_return_rg)
            .setOnCheckedChangeListener { _: RadioGroup?, i: Int ->
                if (i == R.id.yes_rb) {
                    // Hiding the return fields does not clear their text. The next button reads
                    // them only when isReturn is 0.
                    isReturn = 0
                    requireView().findViewById<TextView>(R.id.time_end_title_tv).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.time_end_tv).visibility =
                        View.VISIBLE
                } else {
                    isReturn = 1
                    requireView().findViewById<TextView>(R.id.time_end_title_tv).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.time_end_tv).visibility =
                        View.GONE
                }
            }
        //开始日期
        requireView().findViewById<TextView>(R.id.time_start_date_tv)
            .setOnClickListener {
                TimePickerHelper.showDatePicker(
                    requireContext(),
                    object : TimePickerHelper.DatePickerCallback {
                        override fun callback(year: Int, month: Int, day: Int, date: String?) {
                            requireView().findViewById<TextView>(R.id.time_start_date_tv)
                                .setText(date)
                            // Picking a new start date clears the end date and sets the interval
                            // back to 1, so an old range is never sent with the new start.
                            requireView().findViewById<TextView>(R.id.time_end_date_tv).text = null
                            timeInterval = 1
                        }
                    })
            }
        //结束日期
        requireView().findViewById<TextView>(R.id.time_end_date_tv)
            .setOnClickListener {
                // The end date is measured from the start date, so a start date must exist first.
                if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.time_start_date_tv).getText().toString())
                ) {
                    showLongToast("请先选择开始日期")
                    return@setOnClickListener
                }
                TimePickerHelper.showDatePicker(
                    requireContext(),
                    object : TimePickerHelper.DatePickerCallback {
                        override fun callback(year: Int, month: Int, day: Int, date: String) {
                            val startDate =
                                requireView().findViewById<TextView>(R.id.time_start_date_tv).text
                                    .toString()
                            // The end date is accepted only if checkDateIsOverStart approves it
                            // against the start, and both are parsed with dateFormatDate.
                            if (checkDateIsOverStart(startDate, date, dateFormatDate)) {
                                requireView().findViewById<TextView>(R.id.time_end_date_tv)
                                    .setText(date)
                                // The absolute value keeps the interval non-negative whatever sign
                                // dateDifferenceValue returns for the two dates.
                                timeInterval = abs(
                                    dateDifferenceValue(
                                        requireView().findViewById<TextView>(R.id.time_start_date_tv)
                                            .getText()
                                            .toString(), date
                                    )
                                )
                            } else {
                                showLongToast("结束日期不能小于开始日期")
                            }
                        }
                    })
            }
        //出发时刻
        requireView().findViewById<TextView>(R.id.time_start_tv)
            .setOnClickListener {
                // In mode 0 a date picker opens first and then a time picker. The field gets "date
                // time", which the next button later parses with dateFormatDateAndMinute.
                if (charteredCarType == 0) {
                    TimePickerHelper.showDatePicker(
                        requireContext(),
                        object : TimePickerHelper.DatePickerCallback {
                            override fun callback(year: Int, month: Int, day: Int, date: String?) {
                                TimePickerHelper.showTimePicker(
                                    requireContext(),
                                    object : TimePickerHelper.TimePickerCallback {
                                        override fun callback(hour: Int, minute: Int, s: String?) {
                                            requireView().findViewById<TextView>(R.id.time_start_tv)
                                                .setText(date + " " + s)
                                        }
                                    })
                            }
                        })
                } else {
                    // In mode 1 only a time is stored. The next button adds the start date in
                    // front of it when building the request.
                    TimePickerHelper.showTimePicker(
                        requireContext(),
                        object : TimePickerHelper.TimePickerCallback {
                            override fun callback(hour: Int, minute: Int, s: String?) {
                                requireView().findViewById<TextView>(R.id.time_start_tv)
                                    .setText(s)
                            }
                        })
                }
            }
        //返程时刻
        requireView().findViewById<TextView>(R.id.time_end_tv)
            .setOnClickListener {
                // This mirrors the departure picker, so the return field holds the same format as
                // the departure field for the current mode.
                if (charteredCarType == 0) {
                    TimePickerHelper.showDatePicker(
                        requireContext(),
                        object : TimePickerHelper.DatePickerCallback {
                            override fun callback(year: Int, month: Int, day: Int, date: String?) {
                                TimePickerHelper.showTimePicker(
                                    requireContext(),
                                    object : TimePickerHelper.TimePickerCallback {
                                        override fun callback(hour: Int, minute: Int, s: String?) {
                                            requireView().findViewById<TextView>(R.id.time_end_tv)
                                                .setText(
                                                    "$date $s"
                                                )
                                        }
                                    })
                            }
                        })
                } else {
                    TimePickerHelper.showTimePicker(
                        requireContext(),
                        object : TimePickerHelper.TimePickerCallback {
                            override fun callback(hour: Int, minute: Int, s: String) {
                                requireView().findViewById<TextView>(R.id.time_end_tv).text = s
                            }
                        })
                }
            }
        //下一步按钮
        requireView().findViewById<Button>(R.id.next_btn).setOnClickListener {
            // The checks run in screen order and stop at the first failure with its own toast:
            // start, end, car type, departure time, then the return time when isReturn is 0.
            val startStationTv = requireView().findViewById<TextView>(R.id.start_station_tv)
            val startTag = startStationTv.tag
            if (startTag == null) {
                showLongToast("请选择出发点")
                return@setOnClickListener
            }
            val endStationTv = requireView().findViewById<TextView>(R.id.end_station_tv)
            val endTag = endStationTv.tag
            if (endTag == null) {
                showLongToast("请选择目的点")
                return@setOnClickListener
            }
            val carTypeTv = requireView().findViewById<TextView>(R.id.car_type_tv)
            val carType = carTypeTv.tag
            if (carType == null) {
                showLongToast("请选择包车车型")
                return@setOnClickListener
            }
            val timeStartTv: TextView = requireView().findViewById<TextView>(R.id.time_start_tv)
            val startTime = timeStartTv.text
            // A cleared field holds an empty text, so the isEmpty test is what catches a missing
            // time after a mode switch.
            if (startTime == null || startTime.isEmpty()) {
                showLongToast("请选择出发时刻")
                return@setOnClickListener
            }
            if (isReturn == 0) {
                val timeEndTv = requireView().findViewById<TextView>(R.id.time_end_tv)
                val endTime = timeEndTv.text
                if (endTime == null || endTime.isEmpty()) {
                    showLongToast("请选择返程时刻")
                    return@setOnClickListener
                }
            }
            // Stops are numbered in travel order as strings. The start is "1", middle stops follow
            // from "2", and the end takes the next number. With two middle stops that gives 1, 2,
            // 3, 4.
            val stationArrays = ArrayList<PriceBudgetRequest.StationArray>()
            // The cast is safe here only because the tag checks above passed and searchLineResult
            // stores PoiInfo objects as these tags.
            val info = requireView().findViewById<TextView>(R.id.start_station_tv).tag as PoiInfo
            stationArrays.add(
                PriceBudgetRequest.StationArray(
                    info.lat.toString(), info.lng.toString(), "1", info.name, info.adress
                )
            )
            var index = 2
            val llStation = requireView().findViewById<LinearLayout>(R.id.middle_station_ll)
            // Child order in middle_station_ll is the order the stops were added, less any the
            // user tapped to remove. Every child is assumed to be a MiddleStationView.
            for (view in llStation.children) {
                val middleInfo = (view as MiddleStationView).middleStationInfo
                stationArrays.add(
                    PriceBudgetRequest.StationArray(
                        middleInfo.lat.toString(), middleInfo.lng.toString(), "" + index, middleInfo.name, middleInfo
                            .adress
                    )
                )
                index++
            }
            // When the loop runs zero times, index is still 2, so a trip with no middle stops
            // numbers the end "2".
            val endInfo = requireView().findViewById<TextView>(R.id.end_station_tv).tag as PoiInfo
            stationArrays.add(
                PriceBudgetRequest.StationArray(
                    endInfo.lat.toString(), endInfo.lng.toString(), "" + index, endInfo.name, endInfo
                        .adress
                )
            )
            var departureTime: String
            var returnTime = ""
            // The interval stays "1" in mode 0 and is replaced by timeInterval only in mode 1.
            var interval = "1"
            if (charteredCarType == 0) {
                val timeStartTv1 = requireView().findViewById<TextView>(R.id.time_start_tv)
                departureTime = timeStartTv1.text.toString()
                if (isReturn == 0) {
                    val timeEndTv: TextView = requireView().findViewById<TextView>(R.id.time_end_tv)
                    returnTime = timeEndTv.text.toString()
                    // Both stored strings are parsed with the same date-and-minute format and
                    // compared as values. An equal return and departure passes, and only a
                    // strictly earlier return is rejected.
                    val startT = getTimeFromString(
                        departureTime,
                        dateFormatDateAndMinute
                    )
                    val endT = getTimeFromString(
                        returnTime,
                        dateFormatDateAndMinute
                    )
                    if (endT < startT) {
                        showLongToast("返程时刻需要大于去程时刻")
                        return@setOnClickListener
                    }
                }
            } else {
                // Mode 1 needs the start date because the time fields hold only times. The next
                // step joins them.
                val startDate =
                    requireView().findViewById<TextView>(R.id.time_start_date_tv).text.toString()
                if (TextUtils.isEmpty(startDate)) {
                    showLongToast("请先选择开始日期")
                    return@setOnClickListener
                }
                // The departure is built as "<start date> <departure time>", the same shape mode 0
                // stores directly.
                departureTime =
                    startDate + " " + requireView().findViewById<TextView>(R.id.time_start_tv).text
                if (isReturn == 0) {
                    // The return time is also placed on the start date, not the end date. The day
                    // span goes in the interval instead.
                    returnTime =
                        startDate + " " + requireView().findViewById<TextView>(R.id.time_end_tv).text
                }
                interval = "" + timeInterval
            }
            // Reading the tag again gives the CarType chosen in the dialog, whose carType code
            // goes first in the request.
            val chosenCarType =
                requireView().findViewById<TextView>(R.id.car_type_tv).tag as CarType
            // Values are passed by position. The estimate, duration and distance fields are filled
            // later, from the price response, before the request is passed to step two.
            request = PriceBudgetRequest(
                chosenCarType.carType,
                "" + charteredCarType,
                departureTime,
                "" + isReturn,
                "",
                returnTime,
                stationArrays,
                interval,
                "0",
                "0",
                "0",
                "",
                "",
                "",
                "",
                "",
                "",
            )

            // The presenter reports back through onRequestBegin, onRequestFinish and then
            // onTripCharteredCarSeccuss or onFail.
            tripCharteredCarPresenter.tripCharteredCar(request)
        }
    }

    /**
     * Supplies the base-class presenter, the one initChildView's presenter.getCarType() call goes
     * through.
     */
    override fun initPresenter(): CarTypePresenter {
        return CarTypePresenter()
    }

    /**
     * Only a code of 0 fills CarCache. Any other code leaves the cache empty, so the car-type tap
     * shows the retry toast.
     */
    override fun carTypeSuccess(data: ResultBean<List<CarType>>) {
        if (data.code == 0) {
            CarCache.addNewCache(data.data)
        }
    }

    override fun onFail(presenter: Any?, msg: String?) {

    }

    /**
     * The progress dialog opens only for the price request, while onRequestFinish closes it for
     * any presenter. So a finished car-type fetch also calls closedDialog.
     */
    override fun onRequestBegin(presenter: Any?) {
        if (presenter is TripCharteredCarPresenter) {
            buildDialog("提示", "正在获取预估价格...")
        }
    }

    override fun onRequestFinish(presenter: Any?) {
        closedDialog()
    }

    /**
     * A code of 0 copies the budget's sumPrice, sumSeconds and sumMiles into the stored request
     * and moves on. Any other code leaves the user here with a toast so they can submit again.
     */
    override fun onTripCharteredCarSeccuss(response: ResultBean<PriceBudget>) {
        if (response.code == 0) {
            request.estimate = response.data.sumPrice
            request.duration = response.data.sumSeconds
            request.distance = response.data.sumMiles
            val bundle = Bundle()
            // The local name shadows the field. The right-hand side still reads the field, so the
            // PriceBudgetRequest with the estimate added is the object serialized.
            val request = Gson().toJson(request)
            bundle.putString("request", request)
            val context: Context = requireContext()
            val className = StepTwoFragment::class.java.name
            // Step two opens in EasyMainActivity, which is given the fragment class name, a title
            // and the JSON under "request". A fast repeat or a needed login can stop it from
            // opening.
            if (!BtnClickUtils.isFastDoubleClick()) {
                if (ActiveCache.needLogin(className)) {
                    UserLoginCache.openLogin(context)
                } else {
                    bundle.putString("className", className)
                    bundle.putString("title", "包车信息确认")
                    val intent = Intent(context, EasyMainActivity::class.java)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }
        } else {
            showLongToast("获取价格预算失败，请重新提交")
        }
    }

    /**
     * Delivered on the main thread, so the view changes below run on the UI thread whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchLineResult(searchPoiEvent: SearchPoiEvent) {
        // The start and end results replace the field's text and its PoiInfo tag, so picking again
        // overwrites the earlier choice.
        if (searchPoiEvent.type == poiStartId) {
            requireView().findViewById<TextView>(R.id.start_station_tv)
                .setText(searchPoiEvent.poiInfo.name)
            requireView().findViewById<TextView>(R.id.start_station_tv)
                .setTag(searchPoiEvent.poiInfo)
        } else if (searchPoiEvent.type == poiEndId) {
            requireView().findViewById<TextView>(R.id.end_station_tv)
                .setText(searchPoiEvent.poiInfo.name)
            requireView().findViewById<TextView>(R.id.end_station_tv)
                .setTag(searchPoiEvent.poiInfo)
        } else if (searchPoiEvent.type == poiMiddleId) {
            // Each middle result adds a new row instead of replacing one. Picking the same place
            // twice gives two stops.
            val middleStationView = MiddleStationView(requireContext())
            middleStationView.setStationInfo(searchPoiEvent.poiInfo)
            requireView().findViewById<LinearLayout>(R.id.middle_station_ll).addView(
                middleStationView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Tapping a row removes it, and it is left out of the next request.
            middleStationView.setOnClickListener {
                requireView().findViewById<LinearLayout>(R.id.middle_station_ll)
                    .removeView(middleStationView)
            }
        }
    }

    /**
     * Lets other screens close this one by posting CloseCharteredCarEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun close(e: CloseCharteredCarEvent) {
        finishThis()
    }

    companion object {
        /**
         * The card name sets the tab label and goes with the card id into the fragment arguments.
         */
        fun newInstance(cardName: String, cardId: String): StepOneFragment {
            val fragment = StepOneFragment()
            fragment.setTabName(cardName)
            val bundle = Bundle()
            bundle.putString("cardName", cardName)
            bundle.putString("cardId", cardId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
