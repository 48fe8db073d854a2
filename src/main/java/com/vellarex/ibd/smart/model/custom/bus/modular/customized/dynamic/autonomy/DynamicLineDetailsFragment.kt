/*
 * Runs a booking form for a dynamic bus line. It loads the line details, lets the user pick
 * boarding and alighting stations, a departure shift and passengers, then fetches tickets, places
 * an order and opens the payment page. initChildView asks for the line details, and
 * onLineDetailsSuccess stores them in lineDetails, which every click handler needs. Station
 * choices come back from the map page as DynamicMapStationChoseEvent, and real-name passengers
 * come back as RouteData, both over EventBus. The reservation click starts a chain: the ticket
 * request, then the order request, then the pay page, then a PayResult event that either closes
 * the page or resets the form.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.dynamic.autonomy

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DynamicLineDetailsResponse
import com.vellarex.ibd.base.model.bean.custombus.DynamicLineTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.DynamicTicketResponse
import com.vellarex.ibd.base.model.bean.custombus.LineUuidRequest
import com.vellarex.ibd.base.model.bean.custombus.OrderBuyRequest
import com.vellarex.ibd.base.model.bean.custombus.OrderByResponse
import com.vellarex.ibd.base.model.bean.custombus.PageLineInfo
import com.vellarex.ibd.base.model.bean.custombus.ShiftSectionTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.base.model.bean.user.PassengerInfoResponse
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.event.PayResult
import com.vellarex.ibd.base.model.router.RouteData
import com.vellarex.ibd.base.model.router.RouterRegister
import com.vellarex.ibd.base.model.router.RouterRelay
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.toDoubleSafely
import com.vellarex.ibd.base.model.util.toIntSafely
import com.vellarex.ibd.base.model.util.saveOneBitTwoRound
import com.vellarex.ibd.base.model.util.getDateFormatDate
import com.vellarex.ibd.base.model.util.getNewData
import com.vellarex.ibd.base.model.util.getTimeToString
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.event.DynamicLineShiftInfo
import com.vellarex.ibd.smart.model.custom.bus.event.DynamicMapStationChoseEvent
import com.vellarex.ibd.smart.model.custom.bus.http.dynamic.DynamicLineDetailsPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.dynamic.DynamicOrderBuyPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.dynamic.JmDynamicLineDetailsPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.dynamic.JmDynamicLineTicketPresenter
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.bean.buildNotRealNamePassengerArray
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.bean.buildRealNamePassengerArray
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.dynamic.map.NearStationMapFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.pay.OrderPayFragment
import com.vellarex.ibd.smart.model.custom.bus.config.getNumList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for three presenters, so request results come back through the callback
 * overrides below, not as return values.
 */
class DynamicLineDetailsFragment :
    BaseFragment(), DynamicOrderBuyPresenter.DynamicOrderBuyCallback,
    JmDynamicLineDetailsPresenter.DynamicLineDetailsJmCallback,
    JmDynamicLineTicketPresenter.DynamicTicketCallback {

    private lateinit var dynamicOrderBuyPresenter: DynamicOrderBuyPresenter
    /**
     * Besides fetching details, this presenter also computes the shift list for the time picker
     * and the lineType for a pair of stations.
     */
    lateinit var dynamicLineDetailsPresenter: JmDynamicLineDetailsPresenter
    /**
     * Parsed from the "LineBaseInfo" argument. Its lineId is reused for the detail, ticket and
     * order requests and for the pay page's request.
     */
    private var pageLineInfo: PageLineInfo? = null
    /**
     * Stays null until a details reply with code 0 arrives. Each click handler checks it first and
     * re-requests it when it is missing.
     */
    var lineDetails: DynamicLineDetailsResponse? = null
    /**
     * Filled only by passenger() from the contact chooser. Used only when the line needs real
     * names.
     */
    private val passengerList = arrayListOf<PassengerInfoResponse>()
    /**
     * -1 means no headcount has been chosen. The reservation check rejects any value below 1.
     */
    var chosePassengerNum = -1
    var upStation: Station? = null
    var downStation: Station? = null
    /**
     * Starts at 1 and is recomputed only when both stations and lineDetails are known. It feeds
     * getTimeSection and is sent as a string in OrderBuyRequest.
     */
    var lineType: Int = 1
    /**
     * choseDay and shiftInfo are set together by the time dialog. Both are cleared whenever a
     * station changes and after a payment reset.
     */
    var choseDay: String? = null
    var shiftInfo: DynamicLineShiftInfo? = null
    private lateinit var ticketPresenter: JmDynamicLineTicketPresenter
    /**
     * Read from the arguments in initChildView and defaults to 0. eventPay uses it to decide
     * between closing the page and resetting the form.
     */
    private var openModel = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the @Subscribe methods receive events
        // for the whole fragment lifetime, even while the map or pay page is on top.
        EventBus.getDefault().register(this)
        dynamicOrderBuyPresenter = DynamicOrderBuyPresenter()
        dynamicOrderBuyPresenter.bindView(this)
        dynamicLineDetailsPresenter = JmDynamicLineDetailsPresenter()
        dynamicLineDetailsPresenter.bindView(this)
        ticketPresenter = JmDynamicLineTicketPresenter()
        // Binding must happen before initChildView fires the first details request, so the
        // callbacks have a view to report to.
        ticketPresenter.bindView(this)
    }

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater!!.inflate(
            R.layout.custom_dynamic_line_details_fragment,
            container,
            false
        )
    }

    override fun initChildView() {
        val gson = Gson()
        // If the argument is missing, Gson returns null, pageLineInfo stays null, and the details
        // request below goes out with an empty line id.
        pageLineInfo = gson.fromJson(
            arguments?.getString("LineBaseInfo"),
            PageLineInfo::class.java
        )
        // The reply arrives asynchronously. A tap before it lands takes the getLineDetails retry
        // path in the handlers.
        dynamicLineDetailsPresenter.getLineDetails(LineUuidRequest(pageLineInfo?.lineId ?: ""))
        openModel = arguments?.getInt("openModel", 0) ?: 0
    }

    override fun initListener() {

        // The time picker needs lineDetails, both stations and a non-empty shift list, checked in
        // that order.
        findViewById<TextView>(R.id.ed_departure_time).setOnClickListener {
            if (lineDetails == null) {
                getLineDetails()
                return@setOnClickListener
            }
            if (upStation == null || downStation == null) {
                showLongToast("请先选择您的出行站点")
                return@setOnClickListener
            }
            // The shift list depends on the boarding station and lineType. That is why a station
            // change clears the chosen time.
            val timeSection = dynamicLineDetailsPresenter.getTimeSection(
                lineDetails!!,
                lineType,
                upStation!!
            )
            if (timeSection.isEmpty()) {
                showLongToast("未获取到出行班次")
                return@setOnClickListener
            }
            val wheelView = ChoseShiftWheelView(context!!, timeSection)
            AlertDialog.Builder(context!!, R.style.SelfDialog)
                .setTitle("请选择乘车时间")
                .setView(wheelView)
                .setPositiveButton("确定") { _, _ ->
                    choseDay = wheelView.getDayInfo()
                    shiftInfo = wheelView.getShiftInfo()
                    // This text is what the reservation click validates and what goes to the pay
                    // page as OrderDateOrTime.
                    findViewById<TextView>(R.id.ed_departure_time).text =
                        "$choseDay ${shiftInfo!!.showShiftTime}"
                }
                .setNegativeButton("取消",null)
                .create().show()
        }

        findViewById<TextView>(R.id.ed_departure_passenger).setOnClickListener {
            if (lineDetails == null) {
                showLongToast("未获取到线路信息")
                return@setOnClickListener
            }
            // Only the string "1" selects real-name mode. Any other value, including null, uses a
            // plain headcount.
            if (lineDetails!!.isNeedRealName == "1") {
                val bundle = Bundle()
                bundle.putInt("status", 2)
                // Opens the contact chooser with status 2. The chosen people come back later
                // through passenger() with the same router code.
                RouterRelay.startFragmentRouter(
                    context!!,
                    RouterRegister.FRAGMENT_USER_PASSENGER,
                    "选择联系人",
                    bundle
                )
            } else {
                //单批次限购人数
                val allowMaxNum =
                    (lineDetails!!.allowSingleMaxNum?.toIntSafely(5) ?: 5)
                // allowSingleMaxNum falls back to 5 when it is null or unparsable. The option text
                // picked is parsed back to an Int, with 1 as the fallback. Item 0 is only
                // pre-checked on screen: chosePassengerNum stays -1 until the user actually taps
                // an entry.
                val dialog = AlertDialog.Builder(context!!)
                    .setTitle("选择乘车人数")
                    .setSingleChoiceItems(
                        getNumList(allowMaxNum),
                        0
                    ) { dialogInterface, i ->
                        chosePassengerNum =
                            getNumList(allowMaxNum)[i].toIntSafely(1)
                        findViewById<TextView>(R.id.ed_departure_passenger).text =
                            "${chosePassengerNum}人"
                        dialogInterface?.dismiss()
                    }.create()
                // Not cancelable, so the dialog closes only when an entry is picked.
                dialog.setCancelable(false)
                dialog.show()
            }
        }
        // Checks run in a fixed order: details, then passengers or headcount, then alighting
        // station, then boarding station, then time. Only then does a network request start.
        findViewById<Button>(R.id.tv_reservation).setOnClickListener {
            if (lineDetails == null) {
                getLineDetails()
                return@setOnClickListener
            }
            val needRealName =
                lineDetails!!.isNeedRealName == "1"
            if (needRealName) {
                if (passengerList.isEmpty()) {
                    showLongToast("请选择乘车人")
                    return@setOnClickListener
                }
            } else {
                if (chosePassengerNum < 1) {
                    showLongToast("请选择需要乘车的人数")
                    return@setOnClickListener
                }
            }
            if (downStation == null) {
                showLongToast("请选择下车站点")
                return@setOnClickListener
            }
            if (upStation == null) {
                showLongToast("请选择上车站点")
                return@setOnClickListener
            }
            // The time is validated through the TextView text, which is cleared to null on a
            // station change. A stale shift from a previous station pair is therefore rejected.
            val orderChoseShiftDate =
                findViewById<TextView>(R.id.ed_departure_time).text.toString()
            if (orderChoseShiftDate.trim().isEmpty()) {
                showLongToast("请选择时间l")
                return@setOnClickListener
            }
            // A logged-out user is sent to login, and no request is made.
            if (UserLoginCache.isIsLogin()) {
                // Asks for the line's tickets from today's formatted date up to a range built from
                // allowSearchMaxDay, which falls back to 3. The result lands in onTicketSuccess.
                ticketPresenter.getLineTicket(
                    DynamicLineTicketRequest(
                        pageLineInfo!!.lineId ?: "",
                        getTimeToString(format = getDateFormatDate()),
                        getNewData(
                            lineDetails!!.attributes?.allowSearchMaxDay?.toIntSafely(3) ?: 3
                        )
                    )
                )
            } else {
                showLongToast("请先登录")
                UserLoginCache.openLogin(context)
            }
        }

        // type 0 in this bundle matches event.type 0 in dunamicStationChoseEvent, which sets
        // upStation.
        findViewById<TextView>(R.id.ed_up_bus_station).setOnClickListener {
            if (lineDetails == null) {
                getLineDetails()
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putString("lineUuid", lineDetails!!.lineUuid)
            bundle.putInt("type", 0)
            val activityContext = context!!
            val className = NearStationMapFragment::class.java.name
            // Ignores rapid repeat taps, then either sends the user to login or opens the map page
            // inside EasyMainActivity by class name.
            if (!BtnClickUtils.isFastDoubleClick()) {
                if (ActiveCache.needLogin(className)) {
                    UserLoginCache.openLogin(activityContext)
                } else {
                    bundle.putString("className", className)
                    bundle.putString("title", "请选择上车点")
                    val intent = Intent(activityContext, EasyMainActivity::class.java)
                    intent.putExtras(bundle)
                    activityContext.startActivity(intent)
                }
            }
        }

        // type 1 here ends in the else branch of dunamicStationChoseEvent, which sets downStation.
        findViewById<TextView>(R.id.ed_down_bus_station).setOnClickListener {
            if (lineDetails == null) {
                getLineDetails()
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putString("lineUuid", lineDetails!!.lineUuid)
            bundle.putInt("type", 1)
            val activityContext = context!!
            val className = NearStationMapFragment::class.java.name
            if (!BtnClickUtils.isFastDoubleClick()) {
                if (ActiveCache.needLogin(className)) {
                    UserLoginCache.openLogin(activityContext)
                } else {
                    bundle.putString("className", className)
                    bundle.putString("title", "请选择下车点")
                    val intent = Intent(activityContext, EasyMainActivity::class.java)
                    intent.putExtras(bundle)
                    activityContext.startActivity(intent)
                }
            }
        }
    }

    /**
     * Shows a toast and sends the same details request again. The tap that triggered it is not
     * replayed, so the user must tap again after the data arrives.
     */
    fun getLineDetails() {
        showLongToast("未获取到线路信息，请稍后再试！")
        dynamicLineDetailsPresenter.getLineDetails(LineUuidRequest(pageLineInfo?.lineId ?: ""))
    }

    /**
     * A non-zero code leaves lineDetails unchanged. Transport failures reach onFail instead.
     */
    override fun onLineDetailsSuccess(data: ResultBean<DynamicLineDetailsResponse>) {
        if (data.code == 0) {
            lineDetails = data.data
        }

    }

    /**
     * Multiplies the unit price by the passenger count before rounding. For example, 3 passengers
     * at "12.5" gives 37.5. An unparsable price counts as 0.0.
     */
    private fun getPrice(num: Int, price: String): String {
        return saveOneBitTwoRound(price.toDoubleSafely(0.0) * num).toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun passenger(routeData: RouteData) {
        // FRAGMENT_USER_PASSENGER is the router code used when opening the contact chooser for real-name lines. An
        // empty reply or empty list leaves the previous selection untouched.
        if (routeData.router == RouterRegister.FRAGMENT_USER_PASSENGER) {
            if (routeData.content.isNotEmpty()) {
                // The TypeToken keeps the generic element type so Gson builds
                // PassengerInfoResponse objects, not plain maps.
                val collection = BaseModelApplication.getGson().fromJson<ArrayList<PassengerInfoResponse>>(routeData.content,
                    object : TypeToken<ArrayList<PassengerInfoResponse>>() {}.type)
                if (!collection.isNullOrEmpty()) {
                    // A non-empty reply replaces the whole previous selection rather than adding
                    // to it.
                    passengerList.clear()
                    passengerList.addAll(collection)
                    findViewById<TextView>(R.id.ed_departure_passenger).text =
                        passengerList.joinToString { it.passengerName }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dunamicStationChoseEvent(event: DynamicMapStationChoseEvent) {
        // Any type other than 0 is treated as the alighting station.
        if (event.type == 0) {
            upStation = event.station
            findViewById<TextView>(R.id.ed_up_bus_station).text = event.station.stationName
        } else {
            downStation = event.station
            findViewById<TextView>(R.id.ed_down_bus_station).text = event.station.stationName
        }
        // While one station or the details are still missing, lineType keeps its previous value.
        if (upStation != null && downStation != null && lineDetails != null) {
            lineType = dynamicLineDetailsPresenter.getLineType(
                upStation!!,
                downStation!!,
                lineDetails!!
            )
        }
        // The earlier shift may not exist for the new station pair, so the chosen time is
        // discarded and must be picked again.
        findViewById<TextView>(R.id.ed_departure_time).text = null
        choseDay = null
        shiftInfo = null
    }

    override fun dynamicOrderBuySuccess(data: ResultBean<OrderByResponse>) {
        if (data.code == 0) {
            // Bundle(it) copies the arguments, so the keys added below never change this
            // fragment's own arguments. Without arguments the flow stops with an error toast.
            val bundle = arguments?.let { Bundle(it) }
            if (bundle == null) {
                showLongToast("信息错误")
                return
            }
            // A copy of the fragment's arguments, so openModel also travels to the pay page along
            // with the order keys added here.
            bundle.putString("OrderByResponse", BaseModelApplication.getGson().toJson(data.data))
            // OrderPayFragment reads the line (as DynamicCarLinesResponse) and both stations.
            bundle.putString("LineBaseInfo", Gson().toJson(mapOf("lineName" to pageLineInfo?.lineName, "lineCardInfo" to pageLineInfo)))
            bundle.putString("UpStation", Gson().toJson(upStation))
            bundle.putString("DownStation", Gson().toJson(downStation))
            // For real-name lines this holds each passenger name. Otherwise it holds one entry
            // with the headcount followed by the count suffix.
            val orderPassenger =
                if (lineDetails!!.isNeedRealName == "1")
                    arrayListOf<String>().apply { addAll(passengerList.map { it.passengerName }) }
                else
                    arrayListOf("$chosePassengerNum" + "人")
            bundle.putStringArrayList("OrderPassenger", orderPassenger)
            val orderChoseShiftDate = arrayListOf(
                findViewById<TextView>(R.id.ed_departure_time).text.toString().trim()
            )
            bundle.putStringArrayList("OrderDateOrTime", orderChoseShiftDate)
            // In real-name mode the ticket count equals the number of selected passengers.
            // Otherwise it is the chosen headcount.
            bundle.putInt(
                "ticketNum",
                if (lineDetails!!.isNeedRealName == "1") orderPassenger.size else chosePassengerNum
            )
            val upStationUuid = upStation!!.stationUuid!!
            // Built from the two station uuids and the line id. It is serialized for the pay page
            // to reuse.
            val ticketRequest = ShiftSectionTicketRequest(
                downStation!!.stationUuid,
                "",
                pageLineInfo!!.lineId!!,
                "",
                "",
                upStationUuid,
                "1"
            )
            bundle.putString("LineTicketRequest", Gson().toJson(ticketRequest))
            val activityContext = context!!
            val className = OrderPayFragment::class.java.name
            // Uses the same double-tap guard and login gate as the station buttons before starting
            // the pay page.
            if (!BtnClickUtils.isFastDoubleClick()) {
                if (ActiveCache.needLogin(className)) {
                    UserLoginCache.openLogin(activityContext)
                } else {
                    bundle.putString("className", className)
                    bundle.putString("title", "支付")
                    val intent = Intent(activityContext, EasyMainActivity::class.java)
                    intent.putExtras(bundle)
                    activityContext.startActivity(intent)
                }
            }
        }
    }

    override fun onTicketSuccess(data: ResultBean<List<DynamicTicketResponse>>) {
        // With code 0 the list is asserted non-null. An empty list takes the failure toast just
        // like a non-zero code.
        if (data.code == 0 && data.data!!.isNotEmpty()) {
            // Picks the ticket for the chosen day, or for today if no day was picked. A null
            // result means no ticket, and the order is not placed.
            val ticketInfo = ticketPresenter.getTicket(
                data.data,
                choseDay ?: getTimeToString(format = getDateFormatDate())
            )
            if (ticketInfo == null) {
                showLongToast("所选班次暂时无票")
                return
            }
            // The passenger array is built per mode, and its size is the multiplier for the
            // estimated price.
            val orderPassengersArray =
                if (lineDetails!!.isNeedRealName == "1") buildRealNamePassengerArray(passengerList) else buildNotRealNamePassengerArray(chosePassengerNum)
            val price = getPrice(
                orderPassengersArray.size,
                ticketInfo.ticketPrice
            )
            // Missing shift fields fall back to empty strings. The result is handled in
            // dynamicOrderBuySuccess.
            dynamicOrderBuyPresenter.dynamicOrderBuy(
                OrderBuyRequest(
                    departureTime = shiftInfo?.trueShift ?: "",
                    distance = "",
                    downStationName = downStation!!.stationName!!,
                    downStationUuid = downStation!!.stationUuid,
                    duration = "",
                    enclosure = "",
                    estimate = price,
                    lineUuid = pageLineInfo!!.lineId!!,
                    passengerArray = orderPassengersArray,
                    remark = "",
                    ticketId = ticketInfo.ticketId,
                    upStationName = upStation!!.stationName!!,
                    upStationUuid = upStation!!.stationUuid,
                    departureTimeStr = shiftInfo?.showShiftTime ?: "",
                    lineType = lineType.toString(),
                )
            )
        } else {
            // Covers both a non-zero code and an empty ticket list.
            showLongToast("获取车票信息失败")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(event: PayResult) {
        // openModel 0 closes the page after payment. Any other value resets the form for another
        // booking. lineDetails is kept.
        if (openModel == 0) {
            finishThis()
            return
        }
        upStation = null
        downStation = null
        chosePassengerNum = -1
        passengerList.clear()
        choseDay = null
        shiftInfo = null
        findViewById<TextView>(R.id.ed_up_bus_station).text = null
        findViewById<TextView>(R.id.ed_down_bus_station).text = null
        findViewById<TextView>(R.id.ed_departure_passenger).text = null
        findViewById<TextView>(R.id.ed_departure_time).text = null
    }

    /**
     * Only the ticket and order requests show a loading dialog. onRequestFinish closes that dialog
     * for the same two presenters.
     */
    override fun onRequestBegin(presenter: Any?) {
        when (presenter) {
            // line detail requests run without a loading dialog
            is DynamicLineDetailsPresenter -> {}
            is JmDynamicLineTicketPresenter -> buildDialog("请稍候", "正在获取车票信息")
            is DynamicOrderBuyPresenter -> buildDialog("请稍候", "正在下单")
        }
    }

    override fun onRequestFinish(presenter: Any?) {
        when (presenter) {
            is JmDynamicLineTicketPresenter -> closedDialog()
            is DynamicOrderBuyPresenter -> closedDialog()
        }
    }

    /**
     * Every presenter failure is shown as a toast, and no field is reset.
     */
    override fun onFail(presenter: Any?, msg: String?) {
        showLongToast(msg)
    }

    /**
     * Unregisters from EventBus and unbinds all three presenters, so late results or events no
     * longer reach this destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        dynamicOrderBuyPresenter.unBindView()
        dynamicLineDetailsPresenter.unBindView()
        ticketPresenter.unBindView()

    }
}
