/*
 * Renders one customized bus line card with operating hours and a swap icon, and routes taps to
 * station selection. setLineInfo stores the line, tag name and tag id and refreshes every view of
 * the inflated layout. The click listener from init reads the stored line, so taps before the
 * first bind do nothing. For lineStatus "1" a tap sends the line as JSON to EasyMainActivity
 * targeting SelectStationFragment, or opens login when ActiveCache requires it. Other statuses get
 * a toast.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.line

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BitmapReplaceColorUtils
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.stringReplaceNull
import com.vellarex.ibd.base.model.util.ToastUtil
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.station.SelectStationFragment

class TowWayDepartureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr){
    /**
     * Null until setLineInfo runs, so the click listener's let block is skipped before the first
     * bind.
     */
    var bean: DynamicCarLinesResponse? = null
        private set
    var tagId: String? = null
        private set
    var tagName: String? = null
        private set

    init {
        // All findViewById calls in setLineInfo search the tree inflated here, so the layout must
        // contain every id used there.
        inflate(context, R.layout.view_line_one_way_ticket, this)
        setOnClickListener { //跳转页面
            bean?.let { line ->
                if (line.lineStatus == "1"){
                    val extra = Bundle()
                    //班线基本信息
                    extra.putString("LineBaseInfo", BaseModelApplication.getGson().toJson(line))
                    val title = line.lineName!!
                    val clazz = SelectStationFragment::class.java.name
                    // A tap reported by BtnClickUtils as a fast double click is ignored with no
                    // feedback.
                    if (!BtnClickUtils.isFastDoubleClick()) {
                        // ActiveCache is asked per target class name. When it requires login, only
                        // the login screen opens and the navigation is not retried here.
                        if (ActiveCache.needLogin(clazz)) {
                            UserLoginCache.openLogin(context)
                        } else {
                            extra.putString("className", clazz)
                            extra.putString("title", title)
                            val intent = Intent(context, EasyMainActivity::class.java)
                            intent.putExtras(extra)
                            context.startActivity(intent)
                        }
                    }
                }else{
                    // Any lineStatus other than "1", including null, lands on this toast.
                    ToastUtil.showLongToast(context, "线路已停运")
                }
            }
        }
    }

    /**
     * Rewrites every view on each call so a recycled card never shows the previous line's state.
     * tagName only picks the vehicle icon.
     */
    fun setLineInfo(bean: DynamicCarLinesResponse , tagName: String, tagId: String){
        this.bean = bean
        this.tagId = tagId
        this.tagName = tagName
        findViewById<TextView>(R.id.tv_line_name).text = bean.lineName
        findViewById<TextView>(R.id.tv_base_line_first_name).text = bean.upOriginatingStationName
        findViewById<TextView>(R.id.tv_base_line_last_name).text = bean.upTerminalStationName
        // The high-speed tab label selects the chartered icon and any other tag name selects the
        // generic car icon, both tinted to colorPrimary.
        val drawableCorId = when (tagName) {
            "高铁快线" -> R.mipmap.icon_chartered_high_way
            else -> R.mipmap.icon_custom_line_car
        }
        val drawable: Drawable = BitmapReplaceColorUtils.replaceBitmapColorIds(getContext(), drawableCorId, R.color.colorPrimary)
        findViewById<ImageView>(R.id.iv_line_shift_car).apply {
            setImageDrawable(drawable)
        }
        // The swap icon goes through the same recoloring, so both icons follow colorPrimary.
        findViewById<ImageView>(R.id.icon_custom_one_way_ticket_change).apply {
            val dratwableCorId1 = R.mipmap.icon_custom_one_way_ticket_change
            val drawable1: Drawable = BitmapReplaceColorUtils.replaceBitmapColorIds(getContext(), dratwableCorId1, R.color.colorPrimary)
            setImageDrawable(drawable1)
        }
        // Each time goes through stringReplaceNull before concatenation. For example, if the two
        // calls return "07:00" and "19:00", the label ends in "07:00 - 19:00".
        val time = "运营时间:" + stringReplaceNull(bean.upFirstBusTime) + " - " + stringReplaceNull(bean.upLastBusTime)
        findViewById<TextView>(R.id.tv_tag_time).text = time
        // lineType "1100" wins over lineStatus: the badge, price and passenger views show and the
        // status text is red, whatever the status is.
        if (bean.lineCardInfo.lineType == "1100"){
            //线路状态,招募中
            findViewById<TextView>(R.id.line_status_tv).setTextColor(Color.RED)
            findViewById<TextView>(R.id.line_status_tv).text = "线路招募中"
            findViewById<ImageView>(R.id.iv_hot).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_price_num).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_passenger_num).visibility = View.VISIBLE
        }else{
            // Hidden explicitly because a recycled card may still show them from an earlier "1100"
            // line.
            findViewById<ImageView>(R.id.iv_hot).visibility = View.GONE
            findViewById<TextView>(R.id.tv_price_num).visibility = View.GONE
            findViewById<TextView>(R.id.tv_passenger_num).visibility = View.GONE
            findViewById<TextView>(R.id.line_status_tv).setTextColor(context.resources.getColor(R.color.colorPrimary))
            //其他状态
            if (bean.lineStatus == "1") {
                findViewById<TextView>(R.id.line_status_tv).text = "欢迎订票"
                findViewById<TextView>(R.id.line_status_tv).setTextColor(resources.getColor(R.color.colorPrimary))
            } else {
                findViewById<TextView>(R.id.line_status_tv).text = "停运"
                findViewById<TextView>(R.id.line_status_tv).setTextColor(resources.getColor(R.color.red))
            }
        }
    }

}
