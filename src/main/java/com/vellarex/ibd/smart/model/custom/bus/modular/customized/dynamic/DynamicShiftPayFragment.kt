/*
 * Shows a pay page for one custom-bus shift and sends its order through WXPayPresenter. The
 * arguments supply a passenger count, a JSON-encoded shift and an order id. The shift is parsed
 * and displayed, and tapping pay sends a PayRequest; a successful response is handed to WXPay.pay.
 * Both presenters and the EventBus subscription are set up in onCreate and released in onDestroy,
 * and a posted PayResult closes the page.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.dynamic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.ShiftsListResponse
import com.vellarex.ibd.base.model.bean.pay.PayRequest
import com.vellarex.ibd.base.model.bean.pay.WXPayResponse
import com.vellarex.ibd.base.model.event.PayResult
import com.vellarex.ibd.base.model.util.stringReplaceNull
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.model.pay.http.WXPayCheckPresenter
import com.vellarex.model.pay.http.WXPayPresenter
import com.vellarex.model.pay.wxapi.WXPay

import kotlinx.android.synthetic.main.custom_dynamic_shift_pay.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicShiftPayFragment : BaseFragment(), WXPayPresenter.WXPayCallback, WXPayCheckPresenter.WXPayCheckCallback {

    private lateinit var shift: ShiftsListResponse
    private lateinit var wXPayPresenter: WXPayPresenter
    private lateinit var wxPayCheckPresenter: WXPayCheckPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here, paired with unregister in onDestroy, lets eventPay receive PayResult
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this)
        wXPayPresenter = WXPayPresenter()
        wXPayPresenter.bindView(this)
        wxPayCheckPresenter = WXPayCheckPresenter()
        wxPayCheckPresenter.bindView(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater!!.inflate(R.layout.custom_dynamic_shift_pay, container, false)

    override fun initListener() {
        val number = arguments?.getInt("passengerNumber")
        val shiftS = arguments?.getString("shift")
        val orderId = arguments?.getString("orderId")
        // shift is lateinit and only assigned here, so the click listener reads it only after
        // initListener has run.
        shift = BaseModelApplication.getGson().fromJson(shiftS, ShiftsListResponse::class.java)
        tv_line_name.text = shift.lineName
        tv_departure_time.text = "发车时刻:${stringReplaceNull(shift.departureTime)}"
        tv_passenger_number.text = "乘车人数:${stringReplaceNull(number.toString(), "0")}人"
        tv_price.text = "${stringReplaceNull(shift.ticketPrice, "0")}元"

        tv_pay.setOnClickListener {
            // Disabling the button blocks repeat taps from sending duplicate orders while a
            // request is pending; wXPaySuccess, wXpayCheckSuccess and onFail turn it back on.
            tv_pay.isEnabled = false
            // orderId must be present in the arguments or the !! throws, and a null ticketPrice is
            // sent as an empty string.
            wXPayPresenter.wXPayOrder(PayRequest(orderId!!, shift.ticketPrice
                    ?: ""))
        }

    }

    /**
     * Closes this page once a payment result has been posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(event: PayResult) {
        finishThis()
    }

    override fun wXPaySuccess(data: ResultBean<WXPayResponse>) {
        // Only code 0 passes the response data to WXPay.pay; any other code shows the server
        // message instead.
        if (data.code == 0) {
            WXPay.pay(context!!, data.data!!)
        } else {
            showLongToast(data.message)
        }
        tv_pay.isEnabled = true
    }

    override fun wXpayCheckSuccess(data: ResultBean<String>) {
        if (data.code != 0) {
            showLongToast(data.message)
        }
        tv_pay.isEnabled = true
    }

    /**
     * Only the pay request opens the progress dialog, while onRequestFinish closes it for either
     * presenter.
     */
    override fun onRequestBegin(presenter: Any?) {
        when (presenter) {
            is WXPayPresenter -> buildDialog("提示", "正在提交...")
        }

    }

    override fun onRequestFinish(presenter: Any?) {
        when (presenter) {
            is WXPayPresenter, is WXPayCheckPresenter -> closedDialog()
        }
    }


    override fun onFail(presenter: Any?, msg: String?) {
        showLongToast(msg)
        tv_pay.isEnabled = true
    }

    /**
     * Unbinding both presenters and unregistering keeps later callbacks and events from reaching a
     * destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        wXPayPresenter.unBindView()
        wxPayCheckPresenter.unBindView()
        EventBus.getDefault().unregister(this)
    }
}
