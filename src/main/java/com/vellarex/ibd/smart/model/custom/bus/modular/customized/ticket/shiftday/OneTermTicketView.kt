/*
 * Draws a card for one ShiftTicketInfo and reports taps on it. setLineInfo stores the ticket in
 * bean and fills in its name, shift time, price and seats left. The click listener set in init
 * reads bean: a tap before the first bind does nothing, a ticketSurplus of "0" only shows a
 * sold-out toast, and any other ticket is posted on EventBus as a ChoseTicketEvent.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.shiftday

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketInfo
import com.vellarex.ibd.base.model.util.BitmapReplaceColorUtils
import com.vellarex.ibd.base.model.util.ToastUtil
import com.vellarex.ibd.base.model.util.saveOneBitTwoRound
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.event.ChoseTicketEvent
import org.greenrobot.eventbus.EventBus

@SuppressLint("SetTextI18n")
class OneTermTicketView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Only setLineInfo sets it, so a recycled view reports the ticket it shows now.
     */
    var bean: ShiftTicketInfo? = null
        private set

    init {
        inflate(context, R.layout.view_custom_one_term_ticket, this)
        setOnClickListener {
            if (bean != null) {
                // Sold out is checked by comparing the string to "0", the same test setLineInfo
                // uses.
                if (bean!!.ticketSurplus == "0") {
                    ToastUtil.showLongToast(context, "票已售罄!")
                    return@setOnClickListener
                }
                EventBus.getDefault().post(ChoseTicketEvent(bean!!))
            }
        }
    }

    fun setLineInfo(ticket: ShiftTicketInfo) {
        bean = ticket
        findViewById<TextView>(R.id.tv_line_name).text = ticket.ticketName
        // The ticket icon, recolored to colorPrimary, is placed left of the name.
        findViewById<TextView>(R.id.tv_line_name).setCompoundDrawables(BitmapReplaceColorUtils.replaceBitmapColorIds(context, R.mipmap.icon_charaterd_ticket, R.color.colorPrimary), null, null, null)
        findViewById<TextView>(R.id.tv_base_line_first_name).text = "班次：" + ticket.shiftTime
        // discountPrice is divided by 100.0 before formatting; for example, 1250 becomes 12.5 and
        // is then passed through saveOneBitTwoRound.
        findViewById<TextView>(R.id.long_ticket_price_tv).text = "￥" + (ticket.discountPrice / 100.0).saveOneBitTwoRound()
        if (ticket.ticketSurplus == "0")
            findViewById<TextView>(R.id.tv_tag_time).text = "已售罄"
        else
            findViewById<TextView>(R.id.tv_tag_time).text = "余票：" + ticket.ticketSurplus + "张"
    }

}
