/*
 * Custom view that inflates the long-term ticket layout into itself and fills it from one
 * UserTicketsResponse. setTicketInfo stores the bean and list position, sets the text fields and
 * colours the status label by its status code. The click listener uses the stored pair to post a
 * UserTicketChoseEvent through EventBus, so the screen that shows the list learns which position
 * was chosen.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style1

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.vellarex.ibd.base.model.bean.custombus.UserTicketsResponse
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.config.getTicketStatusText
import com.vellarex.ibd.smart.model.custom.bus.event.UserTicketChoseEvent

import org.greenrobot.eventbus.EventBus

class LongTermTicketView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int =0): FrameLayout(context, attrs, defStyleAttr){
    /**
     * A value of -1 means no ticket has been bound yet, and clicks are ignored until setTicketInfo
     * sets a real position.
     */
    private var position: Int = -1
    /**
     * The setter is private, so only setTicketInfo can change the bound ticket; other code can
     * only read it.
     */
    var ticketBean: UserTicketsResponse?= null
        private set(value) {field = value}

    init {
        inflate(context, R.layout.custom_view_long_term_ticket, this)
        setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                ticketBean?.let {
                    // Clicks are ignored until both a ticket and a position of at least 0 have
                    // been set.
                    if (position>=0) {
                        if (it.ticketStatus == "1") {
                            //状态为"1"的票被点击时，通知界面选中该位置
                            EventBus.getDefault().post(UserTicketChoseEvent(position))
                        }
                    }
                }
            }
        })
    }

    /**
     * Holders are reused, so each call overwrites every field and the status colour, so nothing is
     * left over from an earlier ticket.
     */
    fun setTicketInfo(ticketBean: UserTicketsResponse, position: Int) {
        this.ticketBean = ticketBean
        this.position = position
        findViewById<TextView>(R.id.tv_line_name).text = ticketBean.lineName
        findViewById<TextView>(R.id.tv_departure_station).text = ticketBean.upStation
        findViewById<TextView>(R.id.tv_destination_station).text = ticketBean.downStation
        findViewById<TextView>(R.id.tv_passenger).text = ticketBean.name
        findViewById<TextView>(R.id.tv_item_ticket_type).text = ticketBean.ticketName
        findViewById<TextView>(R.id.tv_ticket_num).text = ticketBean.ticketNum
        // A null status is passed as an empty string to getTicketStatusText.
        findViewById<TextView>(R.id.tv_status).setText(getTicketStatusText(ticketBean.ticketStatus?: ""))
        // Status "1" or "12" gets the primary colour and "2" or "10" gets black_35. Any other
        // code, null included, is shown in red.
        when(ticketBean.ticketStatus){
            "1", "12"->{
                findViewById<TextView>(R.id.tv_status).setTextColor(resources.getColor(R.color.colorPrimary))
            }
            "2", "10"->{
                findViewById<TextView>(R.id.tv_status).setTextColor(resources.getColor(R.color.black_35))
            }
            else->{
                findViewById<TextView>(R.id.tv_status).setTextColor(resources.getColor(R.color.red))
            }
        }
    }

}
