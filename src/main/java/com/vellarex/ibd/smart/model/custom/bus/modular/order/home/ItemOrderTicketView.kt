/*
 * Shows one one-way ticket order as a card, with line name, stations, order time, amount paid and
 * a coloured status taken from an OrderListResponse. Both click listeners are set once in init and
 * read bean only when tapped, so rebinding a reused view needs only setDataSrc. Each tap turns the
 * order into JSON with Gson under OrderInfo and goes through openOrder. openOrder drops fast
 * repeat taps and opens either the login page or EasyMainActivity.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.home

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
import com.vellarex.ibd.smart.model.custom.bus.config.getTimeReplacePoint
import com.vellarex.ibd.smart.model.custom.bus.modular.order.details.OrderInfoFragment
import com.google.gson.Gson
import kotlinx.android.synthetic.main.item_one_way_ticket_view.view.*

class ItemOrderTicketView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    // Holds the most recently bound order. It is null before setDataSrc, and then the card tap and
    // the pay button do nothing.
    private var bean: OrderListResponse? = null

    private var model: Int = 0

    init {
        inflate(context, R.layout.item_one_way_ticket_view, this)

        // The listener is on this FrameLayout itself, so a tap anywhere on the card that no child
        // consumes opens the details page.
        setOnClickListener {
            bean?.run {
                val bundle = Bundle()
                bundle.putString("OrderInfo", Gson().toJson(this))
                openOrder(context, OrderInfoFragment::class.java.name, bundle)
            }
        }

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
        // BtnClickUtils decides what counts as a repeat that comes too fast, and such taps are
        // dropped with no feedback.
        if (!BtnClickUtils.isFastDoubleClick()) {
            // needLogin is given the details fragment's class name. If it returns true, the login
            // page opens and the bundle is discarded.
            if (ActiveCache.needLogin(className)) {
                UserLoginCache.openLogin(context)
            } else {
                bundle.putString("className", className)
                bundle.putString("title", "订单详情")
                val intent = Intent(context, EasyMainActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        }
    }

    // Each call replaces bean and model and rewrites every field, so a recycled view shows only
    // the new order. createTime goes through getTimeReplacePoint before it is shown.
    fun setDataSrc(bean: OrderListResponse, model: Int) {
        this.bean = bean

        this.model = model
        start_title_tv.text = bean.ticketingInfo?.lineName

        up_station_info_tv.text = bean.ticketingInfo?.departureStation
        down_station_info_tv.text = bean.ticketingInfo?.destinationStation

        loop_time_info_tv.text = "下单时间：${getTimeReplacePoint(bean.createTime)}"
        pay_info_tv.text = "实付款：${bean.realCost}元"
        // A null status is passed as -1, which falls to the black else branch of setOrderStatus.
        setOrderStatus(bean.orderStatus ?: "-1")
        // Only model 0 can show the pay button, and only for status "1". Every other status hides
        // it.
        when (model) {
            0 -> {
                when (bean.orderStatus) {
                    "0" -> {
                        pay_btn.visibility = View.GONE
                    }
                    "1" -> {
                        pay_btn.visibility = View.VISIBLE

                    }
                    "2" -> {
                        pay_btn.visibility = View.GONE
                    }
                    else -> {
                        pay_btn.visibility = View.GONE
                    }
                }
            }
            else -> {
                pay_btn.visibility = View.GONE

            }
        }

    }

    // The label text comes from getOrderStatusText for every status. The colour is red for 0, 1,
    // 12, 13 and 14, the primary colour for 2, black_35 for 3 and 10, and black otherwise.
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
