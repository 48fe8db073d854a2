/*
 * Builds a vertical list of ticket cards from a list of UserTicketsResponse and reports taps back
 * to the caller. setData stores the list and adds one card view per entry, choosing the card class
 * by ticketType. Each card's click handler passes its list position and ticket to the callback
 * given to setItemClickListener. That callback is read only when a card is tapped, so it must be
 * set before the user can tap.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.vellarex.ibd.base.model.bean.custombus.UserTicketsResponse
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style1.LongTermTicketView
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style1.OneWayTicketView

/**
 * 底部弹出的车票列表视图
 */
class ItemBottomSheetView : LinearLayout {

    /**
     * Lateinit, so a tap before setItemClickListener throws UninitializedPropertyAccessException.
     */
    private lateinit var clickListener: ItemBottomSheetClickCallBack
    private var list: ArrayList<UserTicketsResponse>? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private fun init() {
        if (list != null && list!!.isNotEmpty()) {
            // The index is the position in the list, not among added views: entries whose
            // ticketType is neither "1" nor "0" add no card but still use up an index. For types
            // ["0","2","1"], two cards appear and the second reports index 2.
            list!!.forEachIndexed { index, card ->
                if (card.ticketType.equals("1")) {
                    val cardView = LongTermTicketView(context)
                    cardView.setTicketInfo(card, -1)
                    cardView.setOnClickListener { _ ->
                        run {
                            clickListener.itemClick(index, card)
                        }
                    }
                    val itemParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    // Bottom margin of 8 pixels spaces consecutive cards.
                    itemParams.setMargins(0, 0, 0, 8)
                    addView(cardView, itemParams)
                } else if (card.ticketType.equals("0")) {
                    val cardView = OneWayTicketView(context)
                    cardView.setTicketInfo(card, -1)
                    cardView.setOnClickListener { _ ->
                        run {
                            clickListener.itemClick(index, card)
                        }
                    }
                    val itemParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    itemParams.setMargins(0, 0, 0, 8)
                    addView(cardView, itemParams)
                }
            }
        }
    }

    /**
     * Cards are built right away from the given list, so call this after the view exists.
     */
    fun setData(list: ArrayList<UserTicketsResponse>) {
        this.list = list
        init()
    }

    fun setItemClickListener(clickListener: ItemBottomSheetClickCallBack) {
        this.clickListener = clickListener
    }


    interface ItemBottomSheetClickCallBack {
        fun itemClick(index: Int, card: UserTicketsResponse)
    }

}
