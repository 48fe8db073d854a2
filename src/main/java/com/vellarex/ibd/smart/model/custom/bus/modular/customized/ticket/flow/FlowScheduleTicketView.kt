/*
 * A ticket card for a single date. setLineInfo stores the ShiftTicketInfo and fills in the name,
 * date, price and remaining-count labels. A click on the card either shows a sold-out toast or
 * posts a ChoseTicketEvent on the default EventBus for a subscriber to handle. Clicks do nothing
 * until setLineInfo has been called, because bean starts out null.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.flow

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketInfo
import com.vellarex.ibd.base.model.util.BitmapReplaceColorUtils
import com.vellarex.ibd.base.model.util.ToastUtil
import com.vellarex.ibd.base.model.util.saveOneBitTwoRound
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.event.ChoseTicketEvent

import kotlinx.android.synthetic.main.view_custom_one_term_ticket.view.*

import org.greenrobot.eventbus.EventBus

class FlowScheduleTicketView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null until setLineInfo runs, and getBean hands the same reference to callers.
     */
    private var bean: ShiftTicketInfo? = null

    init {
        inflate(context, R.layout.view_custom_one_term_ticket, this)

        setOnClickListener {
            bean?.let {
                // Sold-out is an exact string match, so only the text "0" blocks selection; any
                // other value, including a blank one, posts the event.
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
    fun setLineInfo(ticket: ShiftTicketInfo) {
        bean = ticket
        tv_line_name.setCompoundDrawables(
            BitmapReplaceColorUtils.replaceBitmapColorIds(
                context!!,
                R.mipmap.icon_charaterd_ticket,
                R.color.colorPrimary
            ), null, null, null
        )
        tv_line_name.text = ticket.ticketName
        tv_base_line_first_name.text = "日期：${ticket.date}"
        long_ticket_price_tv.text = "￥${ticket.discountPrice.toDouble().div(100).saveOneBitTwoRound()}"
        // This is the same "0" test the click handler uses, so the label and the click behaviour
        // agree.
        if (ticket.ticketSurplus == "0") {
            tv_tag_time.text = "已售罄"
        } else {
            tv_tag_time.text = "余票：${ticket.ticketSurplus}张"
        }
    }
}
