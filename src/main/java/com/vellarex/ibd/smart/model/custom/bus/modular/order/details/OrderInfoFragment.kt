/*
 * Shows one custom-bus order's details and lets the user pay for it with WeChat Pay or Alipay. The
 * order arrives as JSON in the fragment arguments and is decoded in initChildView, and
 * setOrderInfo fills the views from it. Depending on the order type and status, setOrderInfo
 * either fills the chartered-car section or asks OrderTicketPresenter for the order's tickets,
 * which orderTicketSuccess turns into clickable ticket views. Payment results come back through
 * presenter callbacks, the Alipay listener and PayResult events on EventBus. Presenters are bound
 * and EventBus is registered in onCreate, and both are undone in onDestroy.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.base.UiStatusListener
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.OrderListResponse
import com.vellarex.ibd.base.model.bean.custombus.OrderTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.UserTicketsResponse
import com.vellarex.ibd.base.model.bean.pay.PayRequest
import com.vellarex.ibd.base.model.bean.pay.WXPayResponse
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.event.PayResult
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.getAppName
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.config.getOrderStatusText
import com.vellarex.ibd.smart.model.custom.bus.config.getTimeReplacePoint
import com.vellarex.ibd.smart.model.custom.bus.http.order.CharteredCarOrderRevokePresenter
import com.vellarex.ibd.smart.model.custom.bus.http.order.OrderInfoPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.order.OrderTicketPresenter
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.qrcode.QRDetailsFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style1.LongTermTicketView
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style1.OneWayTicketView
import com.vellarex.model.pay.http.AliPayPresenter
import com.vellarex.model.pay.http.WXPayCheckPresenter
import com.vellarex.model.pay.http.WXPayPresenter
import com.vellarex.model.pay.wxapi.AliPay
import com.vellarex.model.pay.wxapi.AliPayListener
import com.vellarex.model.pay.wxapi.WXPay
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for five presenters and as the page-status listener, so each request's success,
 * begin, finish and failure lands in one of the methods below.
 */
class OrderInfoFragment : BaseFragment(), CharteredCarOrderRevokePresenter.CharteredCarOrderRevokeCallback,
        OrderTicketPresenter.OrderTicketCallback, UiStatusListener, WXPayPresenter.WXPayCallback, WXPayCheckPresenter.WXPayCheckCallback, AliPayPresenter.AliPayCallback {

    /**
     * The presenter fields are lateinit and are set in onCreate, so no callback or click handler
     * may run before onCreate.
     */
    private lateinit var charteredCarOrderRevokePresenter: CharteredCarOrderRevokePresenter
    private lateinit var orderTicketPresenter: OrderTicketPresenter
    private lateinit var wXPayPresenter: WXPayPresenter
    private lateinit var wXPayCheckPresenter: WXPayCheckPresenter
    private lateinit var aliPayPresenter: AliPayPresenter

    /**
     * Decoded once from the "OrderInfo" argument; stays null when the argument is missing or
     * empty.
     */
    private var orderInfo: OrderListResponse? = null
    /**
     * Amount sent in both pay requests; it stays empty until setOrderInfo copies it from the
     * order, using "" when the order has none.
     */
    private var realCost = ""

    /**
     * Each presenter is created and bound here, before any view exists, so requests started later
     * always have a bound view; onDestroy unbinds the same five.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        charteredCarOrderRevokePresenter = CharteredCarOrderRevokePresenter()
        charteredCarOrderRevokePresenter.bindView(this)
        orderTicketPresenter = OrderTicketPresenter()
        orderTicketPresenter.bindView(this)
        wXPayPresenter = WXPayPresenter()
        wXPayPresenter.bindView(this)
        wXPayCheckPresenter = WXPayCheckPresenter()
        wXPayCheckPresenter.bindView(this)
        aliPayPresenter = AliPayPresenter()
        aliPayPresenter.bindView(this)

        // Registration is needed for eventPay to receive PayResult events, including the ones this
        // fragment posts itself; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assumes the base class always passes a non-null inflater, since the !! throws otherwise.
        return inflater!!.inflate(R.layout.custom_fragment_order_info, container, false)
    }

    override fun initChildView() {
        setUiStatusListener(this)
        // The loading status is replaced at once by setOrderInfo, which calls
        // showPageContentStatus before anything else.
        showPageLoadingStatus()
        val gson = Gson()
        // Gson returns null for an empty or null JSON string, so a missing argument leaves
        // orderInfo null and setOrderInfo returns after showing the content status.
        orderInfo = gson.fromJson(arguments?.getString("OrderInfo", ""), OrderListResponse::class.java)
        setOrderInfo()
    }

    override fun initListener() {
        // Line selection has no action here
        requireView().findViewById<TextView>(R.id.tv_select_line).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            }
        })
        requireView().findViewById<TextView>(R.id.tv_pay).setOnClickListener(object : View.OnClickListener {

            // The button is disabled before a request starts so repeated taps cannot send a second
            // pay request; every path that does not reach a presenter enables it again here, and
            // the failure and error callbacks do the same.
            override fun onClick(v: View?) {
                try {
                    requireView().findViewById<TextView>(R.id.tv_pay).isEnabled = false
                    if (requireView().findViewById<RadioButton>(R.id.rb_wechat_pay).isChecked) {
                        // A null order id is sent as "", together with the realCost copied in
                        // setOrderInfo.
                        wXPayPresenter.wXPayOrder(PayRequest(orderInfo?.orderId ?: "", realCost))
                    } else if (requireView().findViewById<RadioButton>(R.id.rb_ali_pay).isChecked) {
                        aliPayPresenter.aliPayOrder(PayRequest(orderInfo?.orderId ?: "", realCost))
                    } else {
                        showLongToast("支付方式异常")
                        view?.findViewById<TextView>(R.id.tv_pay)?.isEnabled = true
                    }
                } catch (e: Exception) {
                    // Any exception while reading the views or starting a request ends in the same
                    // toast and re-enabled button as the no-selection branch.
                    showLongToast("支付方式异常")
                    view?.findViewById<TextView>(R.id.tv_pay)?.isEnabled = true
                }
            }
        })
    }

    /**
     * On code 0, data.data is handed to the Alipay SDK as the order string; any other code shows
     * the server message and enables the button again.
     */
    override fun aliPaySuccess(data: ResultBean<String>) {
        if (data.code == 0) {
            AliPay.pay(activity as Activity, data.data, object : AliPayListener {
                override fun payResult(code: Int) {
                    // Only 9000 posts PayResult(1), which makes eventPay close the page. Every
                    // other code, 6001 included, restores the button's clickable, focusable and
                    // enabled flags and its label, so the user can retry.
                    when (code) {
                        9000 -> {
                            showLongToast("已支付")
                            EventBus.getDefault().post(PayResult(1))
                        }
                        6001 -> {
                            showLongToast("支付取消")
                            requireView().findViewById<TextView>(R.id.tv_pay).isClickable = true
                            requireView().findViewById<TextView>(R.id.tv_pay).isFocusable = true
                            requireView().findViewById<TextView>(R.id.tv_pay).isEnabled = true
                            requireView().findViewById<TextView>(R.id.tv_pay).text = "去支付"
                        }
                        else -> {
                            showLongToast("支付失败")
                            requireView().findViewById<TextView>(R.id.tv_pay).isClickable = true
                            requireView().findViewById<TextView>(R.id.tv_pay).isFocusable = true
                            requireView().findViewById<TextView>(R.id.tv_pay).isEnabled = true
                            requireView().findViewById<TextView>(R.id.tv_pay).text = "去支付"
                        }
                    }
                }
            })
        } else {
            showLongToast(data.message)
            view?.findViewById<TextView>(R.id.tv_pay)?.isEnabled = true
        }
    }


    /**
     * Launches WeChat Pay with the returned parameters and posts PayResult(1) right after, without
     * waiting for a result. eventPay then closes this fragment at once, because only code 0 starts
     * a check.
     */
    override fun wXPaySuccess(data: ResultBean<WXPayResponse>) {
        if (data.code == 0) {
            WXPay.pay(requireContext(), data.data)
            EventBus.getDefault().post(PayResult(1))
        } else {
            showLongToast(data.message)
            view?.findViewById<TextView>(R.id.tv_pay)?.isEnabled = true
        }
    }

    /**
     * Runs on the main thread, so the check request and finishThis always happen on the UI thread,
     * whoever posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(event: PayResult) {
        // Only a code of 0 starts a WeChat payment check with the same order id and amount; every
        // event, checked or not, closes the page.
        if (event.code == 0) {
            wXPayCheckPresenter.checkWXPay(PayRequest(orderInfo?.orderId ?: "", realCost))
        }
        finishThis()
    }

    override fun wXpayCheckSuccess(data: ResultBean<String>) {
    }

    /**
     * A non-zero code, a null list or an empty list leaves the ticket views untouched and keeps
     * the count set by setOrderInfo. Otherwise the count becomes the list size; for example, three
     * tickets show "3张".
     */
    override fun orderTicketSuccess(data: ResultBean<ArrayList<UserTicketsResponse>>) {
        if (data.code == 0) {
            data.data?.let {
                if (it.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.tv_ticket_num).text = "${it.size}张"
                    val layout = requireView().findViewById<LinearLayout>(R.id.fl_ticket_info)
                    // The whole ticket list is stored as the container's tag, so other code can
                    // read it from the view.
                    layout.tag = it
                    for (info in it) {
                        // Ticket type "0" gets a one-way view and "1" a long-term view; any other
                        // type is skipped, although it still counts toward the ticket number
                        // shown.
                        when (info.ticketType) {
                            "0" -> {
                                val ticketView = OneWayTicketView(requireContext())
                                ticketView.setTicketInfo(info, -1)
                                requireView().findViewById<LinearLayout>(R.id.fl_ticket_info).addView(ticketView)
                                ticketView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        if (v is OneWayTicketView) {
                                            // The ticket is read back from the view that was
                                            // tapped, so each listener sends its own ticket rather
                                            // than the loop variable.
                                            onTicketClick(v.ticketBean)
                                        }
                                    }
                                })
                            }
                            "1" -> {
                                val ticketView = LongTermTicketView(requireContext())
                                ticketView.setTicketInfo(info, -1)
                                requireView().findViewById<LinearLayout>(R.id.fl_ticket_info).addView(ticketView)
                                ticketView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        if (v is LongTermTicketView) {
                                            onTicketClick(v.ticketBean)
                                        }
                                    }
                                })
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Only tickets with status "1" open the details page; null tickets and other statuses do
     * nothing.
     */
    private fun onTicketClick(ticket: UserTicketsResponse?) {
        if (ticket != null && ticket.ticketStatus == "1") {
            val bundle = Bundle()
            bundle.putString("name", ticket.name)

            // The "date" extra comes from departureTime for type "0" and from ticketName for type
            // "1"; other types send no date.
            when (ticket.ticketType) {
                "0" -> {
                    bundle.putString("date", ticket.departureTime)
                }
                "1" -> {
                    bundle.putString("date", ticket.ticketName)
                }
            }
            bundle.putString("lineName", ticket.lineName)
            bundle.putString("upStation", ticket.upStation)
            bundle.putString("downStation", ticket.downStation)
            bundle.putString("ticketId", ticket.ticketId)
            bundle.putString("isRefund", ticket.isRefund)
            bundle.putString("ticketNum", ticket.ticketNum)
            bundle.putString("lineClass", ticket.lineClass)
            bundle.putString("passengerImagePath", ticket.passengerImagePath)

            val context = requireContext()
            val name = QRDetailsFragment::class.java.name
            // A fast double tap is ignored. Then the login check for the details class decides
            // between opening the login page and starting the host activity.
            if (!BtnClickUtils.isFastDoubleClick()) {
                if (ActiveCache.needLogin(name)) {
                    UserLoginCache.openLogin(context)
                } else {
                    // EasyMainActivity receives the fragment class name and the page title as
                    // extras next to the ticket fields.
                    bundle.putString("className", name)
                    bundle.putString("title", "车票详情")
                    val intent = Intent(context, EasyMainActivity::class.java)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }

        }
    }

    /**
     * Fills the page from orderInfo, in this order: the header and prices, the status panel, the
     * optional system message, then either the ticket section or the chartered-car section.
     */
    private fun setOrderInfo() {
        showPageContentStatus()
        // Inside with, unqualified names such as orderNumber, realCost and orderStatus resolve to
        // the order's own properties, and the return exits setOrderInfo itself.
        with(orderInfo) {
            if (this == null) return
            requireView().findViewById<TextView>(R.id.tv_order_num).text = "订单编号:  ${orderNumber}"
            requireView().findViewById<TextView>(R.id.tv_place_order).text = "下单时间:  ${getTimeReplacePoint(createTime)}"
            requireView().findViewById<TextView>(R.id.tv_ticket_num).text = "${(ticketingInfo?.ticketNum
                    ?: "1")}张"
            // These three views read the order's own realCost, while the next statement copies it
            // into the fragment field that the pay requests use.
            requireView().findViewById<TextView>(R.id.tv_determine_pay).text = "￥$realCost"
            requireView().findViewById<TextView>(R.id.tv_total_price).text = "￥$realCost"
            requireView().findViewById<TextView>(R.id.tv_real_cost).text = "￥$realCost"
            this@OrderInfoFragment.realCost = this.realCost ?: ""
            // orderStatus must be non-null here, or the !! throws. Status "1" shows the pay panel
            // with the timeLimit deadline.
            setOrderStatus(this.orderStatus!!, timeLimit)

            // Status "12" shows the order's receipt as a system message; any other status hides
            // that view.
            if (orderInfo?.orderStatus == "12") {
                requireView().findViewById<TextView>(R.id.tv_chartered_receipt).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_chartered_receipt).text = "系统消息：${orderInfo?.receipt}"
            } else {
                requireView().findViewById<TextView>(R.id.tv_chartered_receipt).visibility = View.GONE
            }

            // Any order type other than "0" shows line and station data from ticketingInfo and
            // hides the chartered section. Type "0" fills the chartered section from
            // charteredInfo.
            if ("0" != orderType) {
                ticketingInfo?.let {
                    requireView().findViewById<TextView>(R.id.start_title_tv).text = it.lineName
                    requireView().findViewById<TextView>(R.id.station_info_tv).text = "${it.departureStation}-${it.destinationStation}"
                }
                requireView().findViewById<LinearLayout>(R.id.ll_chartered_car_info).visibility = View.GONE
                // No tickets are fetched for status "0" or "1"; for example, status "1" shows only
                // the pay panel, while other statuses request the tickets for orderId.
                if (("0" == orderInfo?.orderStatus) || ("1" == orderInfo?.orderStatus)) return else orderTicketPresenter.getOrderTicket(OrderTicketRequest(orderId))
            } else {
                requireView().findViewById<TextView>(R.id.tv_ticket_num).text = "1"
                charteredInfo?.let {
                    // For chartered orders, status "0" hides the price group.
                    if ("0" == orderStatus) {
                        requireView().findViewById<Group>(R.id.price_group).visibility = View.GONE
                    }
                    requireView().findViewById<TextView>(R.id.start_title_tv).text = "包车（${it.userOrgName ?: ""}）"
                    // With stations A, B and C, the route reads "A-C": only the first and last
                    // station are shown.
                    if (!it.stationList.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.station_info_tv).text = "${it.stationList?.first()}-${it.stationList?.last()}"
                    }
                    requireView().findViewById<LinearLayout>(R.id.ll_chartered_car_info).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_chartered_userName).text = "联系人：${it.userName}"
                    var phone = it.userPhone
                    // An emergency phone is appended after a slash, for example "138.../139...",
                    // only when it is non-null and non-empty.
                    if (it.emergencyPhone != null && it.emergencyPhone!!.isNotEmpty()) {
                        phone = "$phone/${it.emergencyPhone}"
                    }
                    requireView().findViewById<TextView>(R.id.tv_chartered_userPhone).text = "联系电话：$phone"
                    requireView().findViewById<TextView>(R.id.tv_chartered_remark).text = "备注信息：${remark ?: ""}"
                    // Chartered type "0" shows the start date with the first shift time; every
                    // other type shows the operating period and the shift times without a date.
                    if (it.charteredType == "0") {
                        requireView().findViewById<TextView>(R.id.tv_chartered_type).text = "单次包车"
                        requireView().findViewById<TextView>(R.id.tv_chartered_operation_cycle).visibility = View.GONE
                        if (!it.shiftsTime.isNullOrEmpty()) {
                            requireView().findViewById<TextView>(R.id.tv_chartered_start_time).text = "出发时刻：${it.operateStartDate} ${it.shiftsTime?.first()}"
                            // isReturn "0" adds a return time built from the last shift. With an
                            // empty shift list the start and end time views keep their layout
                            // defaults.
                            if (it.isReturn == "0") {
                                requireView().findViewById<TextView>(R.id.tv_chartered_end_time).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_chartered_end_time).text = "返程时刻：${it.operateEndDate} ${it.shiftsTime?.last()}"
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_chartered_end_time).visibility = View.GONE
                            }
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_chartered_type).text = "长期包车"
                        requireView().findViewById<TextView>(R.id.tv_chartered_operation_cycle).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_chartered_operation_cycle).text = "运营周期：${it.operateStartDate}至${it.operateEndDate}"
                        // An empty or null shift list leaves the start and end time views as they
                        // are in the layout, as in the single-trip branch.
                        if (!it.shiftsTime.isNullOrEmpty()) {
                            requireView().findViewById<TextView>(R.id.tv_chartered_start_time).text = "出发时刻：${it.shiftsTime?.first()}"
                            if (it.isReturn == "0") {
                                requireView().findViewById<TextView>(R.id.tv_chartered_end_time).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_chartered_end_time).text = "返程时刻：${it.shiftsTime?.last()}"
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_chartered_end_time).visibility = View.GONE
                            }
                        }
                    }
                }

            }
        }
    }


    /**
     * The parameter named orderType receives the order status. Only status "1" shows the deadline,
     * the pay area and the payee, which is the app's name; every other status hides both pay
     * layouts.
     */
    private fun setOrderStatus(orderType: String, time: String?) {
        requireView().findViewById<TextView>(R.id.tv_order_info_status).text = getOrderStatusText(orderType)
        when (orderType) {
            "1" -> {
                requireView().findViewById<TextView>(R.id.tv_status_info).text = "请在${time}之前完成支付"
                requireView().findViewById<TextView>(R.id.tv_status_info).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.pay_ll).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_pay_info).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_beneficiary).text = requireContext().getAppName()
            }
            else -> {
                requireView().findViewById<LinearLayout>(R.id.pay_ll).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_pay_info).visibility = View.GONE
            }
        }
    }

    /**
     * On success the page closes after the toast; otherwise the server message is shown and the
     * page stays.
     */
    override fun charteredCarOrderRevokeSuccess(data: ResultBean<String>) {
        if (data.code == 0) {
            showLongToast("以取消")
            finishThis()
        } else showLongToast(data.message)
    }

    /**
     * Only WeChat Pay requests show a progress dialog, but onRequestFinish closes the dialog after
     * every request.
     */
    override fun onRequestBegin(presenter: Any?) {
        when (presenter) {
            is WXPayPresenter -> buildDialog("提示", "正在确认...")
        }
    }

    override fun onRequestFinish(presenter: Any?) {
        closedDialog()
    }

    /**
     * The message is always shown. A failed pay request from either provider enables the pay
     * button again, which undoes the disable done in the click handler.
     */
    override fun onFail(presenter: Any?, msg: String?) {
        showLongToast(msg)
        when (presenter) {
            is OrderInfoPresenter -> showPageErrorStatus()
            is WXPayPresenter, is AliPayPresenter -> view?.findViewById<TextView>(R.id.tv_pay)?.isEnabled = true
        }
    }

    override fun onUiStatusListener(uiStatus: Int) {
        when (uiStatus) {
            // retry
            3 -> {
                showPageLoadingStatus()
            }
        }
    }


    /**
     * Unbinding every presenter and unregistering from EventBus stops late responses and events
     * from reaching a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        charteredCarOrderRevokePresenter.unBindView()
        orderTicketPresenter.unBindView()
        wXPayPresenter.unBindView()
        wXPayCheckPresenter.unBindView()
        aliPayPresenter.unBindView()
        EventBus.getDefault().unregister(this)
    }

}
