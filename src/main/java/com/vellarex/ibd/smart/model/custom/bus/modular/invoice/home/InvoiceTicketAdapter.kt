/*
 * Lets DelegationAdapter render InvoiceTicketInfo items. Each holder wraps a new
 * ItemInvoiceTicketView, and binding hands the item to that view, which both displays and toggles
 * it.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.invoice.home

import android.view.ViewGroup

import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.bean.custombus.InvoiceTicketInfo
import com.kevin.delegationadapter.AdapterDelegate

class InvoiceTicketAdapter : AdapterDelegate<InvoiceTicketInfo, BaseRecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder {
        val view = ItemInvoiceTicketView(parent.context)
        return BaseRecyclerViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int, item: InvoiceTicketInfo) {
        // If the holder holds any other view, binding does nothing.
        val childView = holder.contentView as? ItemInvoiceTicketView
        childView?.setTicketInfo(item)
    }
}
