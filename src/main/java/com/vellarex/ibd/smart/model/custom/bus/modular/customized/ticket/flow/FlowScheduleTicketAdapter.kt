/*
 * Delegate for DelegationAdapter that shows each ShiftTicketInfo item in a FlowScheduleTicketView
 * built in code, handing the item to that view's setLineInfo.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.flow

import android.view.View
import android.view.ViewGroup
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketInfo
import com.kevin.delegationadapter.AdapterDelegate

class FlowScheduleTicketAdapter : AdapterDelegate<ShiftTicketInfo, BaseRecyclerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(FlowScheduleTicketView(parent.context))
    }

    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder,
        position: Int,
        item: ShiftTicketInfo
    ) {
        // Safe cast: if the holder does not contain a FlowScheduleTicketView, binding is skipped
        // with no error.
        val view = holder.contentView as? FlowScheduleTicketView
        view?.setLineInfo(item)
    }
}
