/*
 * Inflates a ticket card, fills it from one UserTicketsResponse, and on tap posts a
 * UserTicketChoseEvent carrying the card's list position. setTicketInfo must run before a tap does
 * anything, because it stores the bean and position that the click listener checks.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style1

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.vellarex.ibd.base.model.bean.custombus.UserTicketsResponse
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.config.getTicketStatusIcon
import com.vellarex.ibd.smart.model.custom.bus.event.UserTicketChoseEvent

import org.greenrobot.eventbus.EventBus

/**
 *Description: 单程票 票据样式
 */
class OneWayTicketView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var ticketBean: UserTicketsResponse? = null
        private set

    /**
     * Stays at -1 until setTicketInfo binds the card, and the click listener ignores taps while it
     * is negative.
     */
    private var position = -1

    init {
        inflate(context, R.layout.custom_view_one_way_ticket, this)
        setOnClickListener {
            when {
                ticketBean != null && position >= 0 -> {
                    // Only tickets whose status is "1" post the event; a tap on a card with any
                    // other status does nothing.
                    if (ticketBean?.ticketStatus == "1") {
                        EventBus.getDefault().post(UserTicketChoseEvent(position))
                    }
                }
            }
        }
    }

    /**
     * 填充票据信息
     */
    fun setTicketInfo(ticketBean: UserTicketsResponse, position: Int) {
        this.ticketBean = ticketBean
        this.position = position
        findViewById<TextView>(R.id.tv_line_name).text = ticketBean.lineName
        findViewById<TextView>(R.id.tv_passenger).text = ticketBean.name
        findViewById<TextView>(R.id.tv_ticket_num).text = ticketBean.ticketNum
        // departureTime is split on spaces: index 1 goes here and index 0 goes to the date field,
        // so "A B" shows "B" here and "A" below. A null departureTime throws through !!, and a
        // value with no space makes index 1 throw.
        findViewById<TextView>(R.id.tv_real_price).text = ticketBean.departureTime!!.split(" ")[1]
        findViewById<TextView>(R.id.tv_base_line_first_name).text = ticketBean.upStation
        findViewById<TextView>(R.id.tv_base_line_last_name).text = ticketBean.downStation
        findViewById<TextView>(R.id.tv_ticket_date).text =
            ticketBean.departureTime!!.split(" ")[0]
        // A null status is passed to getTicketStatusIcon as an empty string.
        findViewById<ImageView>(R.id.iv_ticket_status_icon).setImageResource(
            getTicketStatusIcon(
                ticketBean.ticketStatus ?: ""
            )
        )
    }
}
