/*
 * Shows a payment summary for a bus order built from JSON strings and lists in the fragment
 * arguments, then sends a WeChat or Alipay order request for the chosen method through a
 * presenter. The three presenters are created and bound in onCreate and unbound in onDestroy, and
 * they report back through the callback methods here: a WeChat response starts WXPay with the
 * returned data, and an Alipay response starts AliPay and maps its status code. Payment outcomes
 * travel as PayResult events on the default EventBus, which eventPay receives. The order field is
 * set only in initChildView, so the pay button and eventPay depend on that having run with
 * arguments present.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.pay

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.vellarex.ibd.base.model.bean.custombus.OrderByResponse
import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.base.model.bean.pay.PayRequest
import com.vellarex.ibd.base.model.bean.pay.WXPayResponse
import com.vellarex.ibd.base.model.event.PayResult
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.getAppName
import com.vellarex.ibd.base.model.util.saveOneBitTwoRound
import com.vellarex.ibd.base.model.util.toDoubleSafely
import com.vellarex.ibd.smart.activeregister.annotation.LoginIntercept
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.model.pay.http.AliPayPresenter
import com.vellarex.model.pay.http.WXPayCheckPresenter
import com.vellarex.model.pay.http.WXPayPresenter
import com.vellarex.model.pay.wxapi.AliPay
import com.vellarex.model.pay.wxapi.AliPayListener
import com.vellarex.model.pay.wxapi.WXPay
import com.google.gson.Gson
import com.kevin.delegationadapter.DelegationAdapter
import kotlinx.android.synthetic.main.custom_fragment_shift_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 支付
 */
@LoginIntercept
class OrderPayFragment : BaseFragment(), WXPayPresenter.WXPayCallback,
    WXPayCheckPresenter.WXPayCheckCallback, AliPayPresenter.AliPayCallback {

    /**
     * onRequestBegin and onRequestFinish tell these presenters apart only by their runtime type.
     */
    private lateinit var wxPayCheckPresenter: WXPayCheckPresenter
    private lateinit var aliPayPresenter: AliPayPresenter

    private lateinit var wXPayPresenter: WXPayPresenter

    /**
     * Both are lateinit and assigned only when arguments exist; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var order: OrderByResponse
    private lateinit var lineInfo: DynamicCarLinesResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must come before any PayResult is posted, and it is undone in onDestroy so
        // the bus drops its reference to this fragment.
        EventBus.getDefault().register(this)
        wXPayPresenter = WXPayPresenter()
        wXPayPresenter.bindView(this)
        wxPayCheckPresenter = WXPayCheckPresenter()
        wxPayCheckPresenter.bindView(this)
        aliPayPresenter = AliPayPresenter()
        aliPayPresenter.bindView(this)
    }

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater!!.inflate(R.layout.custom_fragment_shift_pay, container, false)
    }

    override fun initChildView() {
        // With null arguments none of the views below are filled and order stays unset.
        arguments?.let {
            val gson = Gson()
            order = gson.fromJson(it.getString("OrderByResponse"), OrderByResponse::class.java)
            lineInfo = gson.fromJson(it.getString("LineBaseInfo"), DynamicCarLinesResponse::class.java)

            // Each string becomes one cell in the date grid; showDate picks the column count.
            val dateOrTime = arguments?.getStringArrayList("OrderDateOrTime")
            dateOrTime?.let{
                showDate(it)
            }

            // A missing key falls back to 1, so the label reads 合计1张.
            val ticketNum = arguments?.getInt("ticketNum", 1) ?: 1
            tv_total_ticket_num.text = "合计${ticketNum}张"

            val passenger = arguments?.getStringArrayList("OrderPassenger")
            passenger?.let {
                setContact(it)
                // The title depends on ticketType and is set only when a passenger list was
                // passed; otherwise the layout's own text remains.
                if (lineInfo.lineCardInfo.ticketType == "2") {
                    tv_date_title.text = "车票"
                } else {
                    tv_date_title.text = "乘车日期"
                }
            }

            // Both stations are parsed the same way as the order, from the UpStation and
            // DownStation keys.
            val upStation = gson.fromJson(arguments?.getString("UpStation"), Station::class.java)
            val downStation = gson.fromJson(arguments?.getString("DownStation"), Station::class.java)

            tv_first_station.text = lineInfo.lineName
            tv_up_bus_station.text = upStation.stationName
            tv_down_bus_station.text = downStation.stationName

            tv_beneficiary.text = getAppName(context!!)
            tv_sum_price.text = "${order.totalPrice}元"
            tv_real_cost_money.text = "${order.realCost}元"
            // Discount is total minus real cost, with a null price counted as 0.0; for example
            // totalPrice "30" and realCost "25.5" give 4.5 before formatting.
            val discount = (order.totalPrice?.toDoubleSafely() ?: 0.0) -
                    (order.realCost?.toDoubleSafely() ?: 0.0)
            tv_discount_money.text = "${discount.saveOneBitTwoRound()}元"
            // The amount on the pay button area is the raw realCost string, without the 元 suffix
            // used above.
            tv_pay_money.text = order.realCost
        }
    }


    override fun initListener() {
        tv_pay.setOnClickListener {
            //请求接口，获取支付信息
            if (BtnClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The catch turns a null orderId or realCost, or an unset order, into the same toast
            // shown when no method is checked.
            try {
                // WeChat is tested first, so it wins if both radio buttons were somehow checked.
                if (rb_wechat_pay.isChecked) {
                    wXPayPresenter.wXPayOrder(
                        PayRequest(
                            order.orderId!!, order.realCost!!
                        )
                    )
                } else if (rb_ali_pay.isChecked) {
                    //支付宝支付
                    aliPayPresenter.aliPayOrder(
                        PayRequest(
                            order.orderId!!, order.realCost!!
                        )
                    )
                } else {
                    showLongToast("支付方式异常")
                }
            } catch (e: Exception) {
                showLongToast("支付方式异常")
            }
        }
    }


    override fun wXPaySuccess(data: ResultBean<WXPayResponse>) {
        // Code 0 marks a successful order request; any other code shows the server message and
        // launches nothing.
        if (data.code == 0) {
            val wxData = data.data
            if (wxData != null) {
                WXPay.pay(context!!, wxData)
            } else {
                showLongToast("支付发生异常！")
            }
            EventBus.getDefault().post(PayResult(1))
        } else {
            showLongToast(data.message)
        }
    }

    /**
     * Delivered on the main thread, so the presenter call and finishThis touch the UI safely from
     * any posting thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(event: PayResult) {
        // Only code 0 asks the server to confirm the WeChat payment, sending empty strings where
        // the order has nulls.
        if (event.code == 0) {
            wxPayCheckPresenter.checkWXPay(
                PayRequest(
                    order.orderId ?: "", order.realCost ?: ""
                )
            )
        }
        // Runs for every PayResult, whatever its code.
        finishThis()
    }

    private fun setContact(passengers: ArrayList<String>) {
        // Four passengers per row.
        val layoutManager = GridLayoutManager(context, 4)
        //设置RecyclerView 布局
        rv_contact.layoutManager = layoutManager
        //设置Adapter
        val adapter = DelegationAdapter()
        adapter.addDelegate(SortInfoAdapter())
        rv_contact.adapter = adapter
        adapter.setDataItems(passengers)
    }

    private fun showDate(date: ArrayList<String>) {
        // One column when the first entry contains "~", such as "05-01~05-31", else two; an empty
        // list also gives two.
        val layoutManager = GridLayoutManager(context, if (date.isNotEmpty() && date.first().contains("~")) 1 else 2)
        //设置RecyclerView 布局
        tv_ticket_num.layoutManager = layoutManager
        //设置Adapter
        val adapter = DelegationAdapter()
        adapter.addDelegate(SortInfoAdapter())
        tv_ticket_num.adapter = adapter
        adapter.setDataItems(date)
    }

    /**
     * A successful check is silent; only a non-zero code is shown.
     */
    override fun wXpayCheckSuccess(data: ResultBean<String>) {
        if (data.code != 0) {
            showLongToast(data.message)
        }
    }

    override fun onRequestBegin(presenter: Any?) {
        // The progress dialog opens only for the WeChat order request and closes when the
        // WeChat order or check request finishes.
        if (presenter is WXPayPresenter)
            buildDialog("提示", "正在提交...")
    }

    override fun onRequestFinish(presenter: Any?) {
        if (presenter is WXPayPresenter || presenter is WXPayCheckPresenter)
            closedDialog()
    }

    /**
     * Failures from any of the three presenters surface the same way.
     */
    override fun onFail(presenter: Any?, msg: String?) {
        showLongToast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding stops late network callbacks from reaching a destroyed fragment.
        wXPayPresenter.unBindView()
        wxPayCheckPresenter.unBindView()
        aliPayPresenter.unBindView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 支付宝支付成功返回
     */
    override fun aliPaySuccess(data: ResultBean<String>) {
        if (data.code == 0) {
            // The Alipay SDK result arrives through the listener, not through a return value.
            AliPay.pay(activity as Activity, data.data!!, object : AliPayListener {
                override fun payResult(resultStatus: Int) {
                    // 9000 confirms and posts PayResult(1); 6001 and every other status restore
                    // the button text to 去支付.
                    when (resultStatus) {
                        9000 -> {
                            showLongToast("已支付")
                            EventBus.getDefault().post(PayResult(1))
                        }
                        6001 -> {
                            showLongToast("支付取消")
                            tv_pay.text = "去支付"
                        }
                        else -> {
                            showLongToast("支付失败")
                            tv_pay.text = "去支付"
                        }
                    }
                }
            })
        } else {
            showLongToast(data.message)
        }
    }

}
