/*
 * Delegate that lets a DelegationAdapter show ShiftTicketInfo items as LongTermTicketView cards.
 * Each holder wraps a new view, and binding passes the item to that view's setLineInfo, which also
 * keeps it for the click handler.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.longterm

import android.view.ViewGroup

import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketInfo
import com.kevin.delegationadapter.AdapterDelegate

class LongTermTicketAdapter : AdapterDelegate<ShiftTicketInfo, BaseRecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(LongTermTicketView(parent.context))
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int, item: ShiftTicketInfo) {
        (holder.contentView as? LongTermTicketView)?.setLineInfo(item)
    }

}
