/*
 * A ticket card for a long-term ticket. setLineInfo keeps the ShiftTicketInfo and fills in the
 * name, validity range, price and usage-period labels. A click either shows a sold-out toast or
 * posts ChoseTicketEvent on the default EventBus for a subscriber such as LongTermTicketFragment.
 * Unlike the single-date card it does not show a remaining count, but clicks still check
 * ticketSurplus.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.longterm

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketInfo
import com.vellarex.ibd.base.model.util.BitmapReplaceColorUtils
import com.vellarex.ibd.base.model.util.ToastUtil
import com.vellarex.ibd.base.model.util.dateFormatTimePoint
import com.vellarex.ibd.base.model.util.getTimeFromString
import com.vellarex.ibd.base.model.util.getTimeToString
import com.vellarex.ibd.base.model.util.saveOneBitTwoRound
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.event.ChoseTicketEvent

import kotlinx.android.synthetic.main.view_custom_long_term_ticket.view.*

import org.greenrobot.eventbus.EventBus

class LongTermTicketView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var bean: ShiftTicketInfo? = null

    init {
        inflate(context, R.layout.view_custom_long_term_ticket, this)

        setOnClickListener {
            bean?.let {
                // Only the exact text "0" counts as sold out, and since this card hides the count,
                // the toast is the user's only sign of it.
                if (it.ticketSurplus == "0") {
                    ToastUtil.showLongToast(context, "票已售罄!")
                } else {
                    EventBus.getDefault().post(ChoseTicketEvent(it))
                }
            }
        }
    }

    fun getBean(): ShiftTicketInfo? {
        return bean
    }

    @SuppressLint("SetTextI18n")
    fun setLineInfo(bean: ShiftTicketInfo) {
        // Storing the bean first lets the click handler act on it. The labels below show validity
        // as start~end via getDate, and the price divided by 100, so "3000" gives 30.0 before
        // saveOneBitTwoRound formats it.
        this.bean = bean

        //设置图标和颜色
        tv_line_name.setCompoundDrawables(
            BitmapReplaceColorUtils.replaceBitmapColorIds(
                context!!,
                R.mipmap.icon_charaterd_ticket,
                R.color.colorPrimary
            ), null, null, null
        )

        //线路
        tv_line_name.text = bean.ticketName

        //有效期
        tv_base_line_first_name.text = "有效期：${getDate(bean.startUseTime)}~${getDate(bean.endUseTime)}"

        //价格
        long_ticket_price_tv.text = "￥${bean.discountPrice.toDouble().div(100).saveOneBitTwoRound()}"

        //使用时段
        tv_tag_time.text = bean.useTimeAlias
    }


    /**
     * Parses the raw time text with getTimeFromString and reformats it with dateFormatTimePoint.
     * The result is inserted into a string template, so a null return shows as the text "null".
     */
    private fun getDate(date: String?): String? {
        return getTimeToString(getTimeFromString(date), dateFormatTimePoint)
    }
}
