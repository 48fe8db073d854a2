/*
 * Adapter delegate for a ticket list: it claims items whose ticketType is "0" and draws each one
 * with a OneWayTicketView built in code, handing over the item and its position.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style1

import android.view.ViewGroup

import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.bean.custombus.UserTicketsResponse
import com.kevin.delegationadapter.AdapterDelegate

class OneWayTicketAdapter: AdapterDelegate<UserTicketsResponse, BaseRecyclerViewHolder>(){
    override fun isForViewType(item: UserTicketsResponse, position: Int): Boolean {
        // Any other ticketType, null included, is left for another delegate, such as the one that
        // takes "1".
        return item.ticketType == "0"
    }

    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder,
        position: Int,
        item: UserTicketsResponse
    ) {
        (holder.contentView as? OneWayTicketView)?.setTicketInfo(item, position)
    }

    /**
     * The holder wraps the new view directly, which lets onBindViewHolder cast its content view
     * back to OneWayTicketView.
     */
    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder {
        val view = OneWayTicketView(parent.context)
        return BaseRecyclerViewHolder(view)
    }
}
