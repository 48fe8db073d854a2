/*
 * Renders one order from an OrderListResponse as a list row and opens its detail screen on click.
 * setDataSrc stores the bean and fills the route, time and price texts. It then sets pay-button
 * and price visibility from the model flag and orderStatus, and colours the status label through
 * setOrderStatus. Tapping the row or the pay button serialises the whole bean to JSON with Gson
 * and starts EasyMainActivity with it, unless the tap is a fast repeat or login is required first.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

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

class ItemOrderCharteredCarView : FrameLayout {
    /**
     * Null until setDataSrc runs, so a click before that does nothing, because openOrderDetails
     * works inside bean?.run.
     */
    private var bean: OrderListResponse? = null
    private var model = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The shorter constructors delegate here with null attrs and style 0, so every construction
     * path inflates the layout and wires both click listeners.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.item_charatered_car_view, this)
        setOnClickListener { openOrderDetails() }
        findViewById<View>(R.id.pay_btn).setOnClickListener { openOrderDetails() }
    }

    private fun openOrderDetails() {
        bean?.run {
            val bundle = Bundle()
            val orderListResponseStr = Gson().toJson(this)
            bundle.putString("OrderInfo", orderListResponseStr)
            val context = context
            val name = OrderInfoFragment::class.java.name
            // This return leaves openOrderDetails itself because run is inline; the bundle built
            // above is simply discarded.
            if (BtnClickUtils.isFastDoubleClick()) {
                return
            }
            // When the detail screen needs login, the login page opens instead and no activity is
            // started.
            if (ActiveCache.needLogin(name)) {
                UserLoginCache.openLogin(context)
                return
            }
            bundle.putString("className", name)
            bundle.putString("title", "订单详情")
            val intent = Intent(context, EasyMainActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    fun setDataSrc(bean: OrderListResponse, model: Int) {
        this.bean = bean
        this.model = model
        // If charteredInfo is null, the title, stations and order time keep whatever text they
        // already held.
        bean.charteredInfo?.run {
            findViewById<TextView>(R.id.start_title_tv)
                    .text = "包车（${userOrgName ?: ""}）"
            if (!stationList.isNullOrEmpty()) {
                // A one-station list shows that station in both the up and down texts; an empty or
                // null list leaves both unchanged.
                findViewById<TextView>(R.id.up_station_info_tv).text = stationList?.first()
                findViewById<TextView>(R.id.down_station_info_tv).text = stationList?.last()
            }
            findViewById<TextView>(R.id.order_time_info_tv).text = "下单时间：" + getTimeReplacePoint(bean.createTime
                    ?: "")
        }
        findViewById<TextView>(R.id.pay_info_tv).text = "总价：" + bean.realCost + "元"
        // With model 0, visibility follows the status: "0" hides the button and price, "1" shows
        // both, "2" shows only the price, and any other status leaves both as they were. Any other
        // model hides only the button.
        if (model == 0) {
            when (bean.orderStatus) {
                "0" -> {
                    findViewById<View>(R.id.pay_btn).visibility = GONE
                    findViewById<TextView>(R.id.pay_info_tv).visibility = GONE
                }
                "1" -> {
                    findViewById<Button>(R.id.pay_btn).visibility = VISIBLE
                    findViewById<TextView>(R.id.pay_info_tv).visibility = VISIBLE
                }
                "2" -> {
                    findViewById<Button>(R.id.pay_btn).visibility = GONE
                    findViewById<TextView>(R.id.pay_info_tv).visibility = VISIBLE
                }
            }
        } else {
            findViewById<Button>(R.id.pay_btn).visibility = GONE
        }
        setOrderStatus(bean.orderStatus ?: "-1")

    }


    private fun setOrderStatus(status: String) {
        // A null status arrives as "-1" and falls to black. For example, "13" is drawn red, "10"
        // in black_35 and "2" in colorPrimary; the text always comes from getOrderStatusText.
        when (status) {
            "0",
            "12",
            "13",
            "14",
            "1" -> {
                setOrderText(getOrderStatusText(status), Color.RED)
            }
            "3",
            "10" -> {
                setOrderText(getOrderStatusText(status), resources.getColor(R.color.black_35))
            }
            "2" -> {
                setOrderText(getOrderStatusText(status), resources.getColor(R.color.colorPrimary))
            }
            else -> {
                setOrderText(getOrderStatusText(status), Color.BLACK)
            }
        }
    }

    private fun setOrderText(content: String, color: Int) {
        findViewById<TextView>(R.id.tv_add_station).text = content
        findViewById<TextView>(R.id.tv_add_station).setTextColor(color)
    }

}
