/*
 * Shows one order from an order list as a card. setDataSrc fills the text fields from an
 * OrderListResponse, sets the pay button's visibility from model and orderStatus, and colours the
 * status label. The bound order is kept in bean, so the item tap and the pay button both turn it
 * into JSON with Gson and pass it to openOrder under the key OrderInfo. openOrder ignores fast
 * repeat taps, then opens either the login page or EasyMainActivity with the details fragment's
 * class name. A tap does nothing until setDataSrc has run, because bean starts null.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.home

import com.google.gson.Gson
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.vellarex.ibd.base.model.bean.custombus.OrderListResponse
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.config.getOrderStatusText
import com.vellarex.ibd.smart.model.custom.bus.modular.order.details.OrderInfoFragment
import kotlinx.android.synthetic.main.item_long_term_ticket_view.view.*

class ItemOrderLongTermTickView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    // Null until setDataSrc runs. Both click handlers go through bean?.run, so a tap before
    // binding does nothing.
    private var bean: OrderListResponse? = null

    private var model: Int = 0


    init {
        inflate(context, R.layout.item_long_term_ticket_view, this)
        rootView.setOnClickListener {
            bean?.run {
                val bundle = Bundle()
                bundle.putString("OrderInfo", Gson().toJson(this))
                openOrder(context, OrderInfoFragment::class.java.name, bundle)
            }
        }
        shift_status_tv.setOnClickListener {
        }
    }

    // Each call overwrites bean and model and rewrites every field, so a reused view shows only
    // the new order. String templates print a null part as the word null, so departure A with no
    // destination shows A-null.
    fun setDataSrc(bean: OrderListResponse, model: Int) {
        this.bean = bean
        this.model = model
        start_title_tv.text = bean.ticketingInfo?.lineName
        station_info_tv.text = "${bean.ticketingInfo?.departureStation}-${bean.ticketingInfo?.destinationStation}"
        start_time_info_tv.text = "发车时刻：${bean.ticketingInfo?.startOfEffectiveDate}"
        end_time_info_tv.text = "有效期：${bean.ticketingInfo?.endOfEffectiveDate}"


        loop_time_info_tv.text = "乘车人：${bean.passengerNum}人"
        pay_info_tv.text = "总价：${bean.realCost}元"
        // Under model 0, status 1 shows the pay button and statuses 0 and 2 hide it. Any other
        // status leaves the visibility from the previous binding. Any model other than 0 hides the
        // button.
        when (model) {
            0 -> {
                when (bean.orderStatus) {
                    "0" -> {
                        pay_btn.visibility = View.GONE
                        pay_btn.setOnClickListener {

                            val bundle = Bundle()
                            bundle.putString("OrderInfo", Gson().toJson(bean))
                            openOrder(context, OrderInfoFragment::class.java.name, bundle)

                        }

                    }
                    "1" -> {
                        pay_btn.visibility = View.VISIBLE

                    }
                    "2" -> {
                        pay_btn.visibility = View.GONE
                    }
                }
            }
            else -> {
                pay_btn.visibility = View.GONE

            }
        }
        // A missing status becomes -1, which matches no case in setOrderStatus, so it is drawn in
        // black.
        setOrderStatus(bean.orderStatus ?: "-1")


        // Replaces any earlier pay button listener. It passes the order as JSON under "OrderInfo",
        // the same key as the item tap.
        pay_btn.setOnClickListener {
            bean?.run {
                val bundle = Bundle()
                bundle.putString("OrderInfo", Gson().toJson(this))
                openOrder(context, OrderInfoFragment::class.java.name, bundle)

            }
        }

    }

    // Opens the order details page, or the login page when that page needs a login
    private fun openOrder(context: Context, className: String, bundle: Bundle) {
        // Taps that BtnClickUtils counts as a fast double click are dropped, so one burst of taps
        // opens at most one page.
        if (!BtnClickUtils.isFastDoubleClick()) {
            if (ActiveCache.needLogin(className)) {
                UserLoginCache.openLogin(context)
            } else {
                // The class name and title go into the same bundle as the order JSON, so the
                // started activity gets all three as extras.
                bundle.putString("className", className)
                bundle.putString("title", "订单详情")
                val intent = Intent(context, EasyMainActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        }
    }

    // The text always comes from getOrderStatusText, and only the colour depends on the status. It
    // is red for 0, 1, 12, 13 and 14, the primary colour for 2, black_35 for 3 and 10, and black
    // for anything else, such as -1.
    private fun setOrderStatus(status: String) {
        when (status) {
            "0" -> {
                setOrderText(getOrderStatusText(status), Color.RED)
            }
            "1" -> {
                setOrderText(getOrderStatusText(status), Color.RED)
            }
            "2" -> {
                setOrderText(getOrderStatusText(status), resources.getColor(R.color.colorPrimary))
            }
            "3" -> {
                setOrderText(getOrderStatusText(status), resources.getColor(R.color.black_35))
            }
            "10" -> {
                setOrderText(getOrderStatusText(status), resources.getColor(R.color.black_35))
            }
            "12", "13", "14" -> {
                setOrderText(getOrderStatusText(status), Color.RED)
            }
            else -> {
                setOrderText(getOrderStatusText(status), Color.BLACK)
            }
        }
    }

    private fun setOrderText(string: String, textColor: Int) {
        tv_add_station.text = string
        tv_add_station.setTextColor(textColor)
    }
}
