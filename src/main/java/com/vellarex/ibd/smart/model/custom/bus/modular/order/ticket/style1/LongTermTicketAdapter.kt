/*
 * Adapter delegate for a ticket list: it claims items whose ticketType is "1" and draws each one
 * with a LongTermTicketView built in code, handing over the item and its position.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style1

import android.view.ViewGroup

import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.bean.custombus.UserTicketsResponse
import com.kevin.delegationadapter.AdapterDelegate

class LongTermTicketAdapter: AdapterDelegate<UserTicketsResponse, BaseRecyclerViewHolder>(){
    override fun isForViewType(item: UserTicketsResponse, position: Int): Boolean {
        // Any other ticketType, null included, is left for another delegate.
        return item.ticketType == "1"
    }

    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder,
        position: Int,
        item: UserTicketsResponse
    ) {
        (holder.contentView as? LongTermTicketView)?.setTicketInfo(item, position)
    }

    /**
     * The holder's content view is the LongTermTicketView itself, which is why onBindViewHolder
     * can cast it back.
     */
    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder {
        val view = LongTermTicketView(parent.context)
        return BaseRecyclerViewHolder(view)
    }
}
