/*
 * Supplies the RecyclerView delegate that shows each ShiftTicketInfo as a OneTermTicketView inside
 * a BaseRecyclerViewHolder.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.shiftday

import android.view.ViewGroup
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketInfo
import com.kevin.delegationadapter.AdapterDelegate

class OneTermTicketAdapter : AdapterDelegate<ShiftTicketInfo, BaseRecyclerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(OneTermTicketView(parent.context))
    }

    /**
     * The as? cast makes binding a no-op for any other content view.
     */
    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int, item: ShiftTicketInfo) {
        (holder.contentView as? OneTermTicketView)?.setLineInfo(item)
    }
}
