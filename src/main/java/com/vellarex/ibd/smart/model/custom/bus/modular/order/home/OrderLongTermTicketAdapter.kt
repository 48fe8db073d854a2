/*
 * Delegate for a delegation adapter that claims long-term-ticket order rows and draws each as an
 * ItemOrderLongTermTickView, passing the constructor's model value through.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.home

import android.view.ViewGroup
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.bean.custombus.OrderListResponse
import com.kevin.delegationadapter.AdapterDelegate

class OrderLongTermTicketAdapter(private val model: Int) :
    AdapterDelegate<OrderListResponse, BaseRecyclerViewHolder>() {
    override fun isForViewType(item: OrderListResponse, position: Int): Boolean {
        // For example, orderId "7", orderType "2" and ticketType "1" match. A null ticketingInfo
        // makes the safe call yield null, which is not "1", so the row is rejected.
        return item.orderId != "0" && (item.orderType == "1" || item.orderType == "2") && item.ticketingInfo?.ticketType == "1"
    }


    /**
     * The safe cast skips binding if the holder wraps a different view type.
     */
    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder, position: Int, item: OrderListResponse
    ) {
        (holder.contentView as? ItemOrderLongTermTickView)?.setDataSrc(item, model)
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(ItemOrderLongTermTickView(parent.context))
    }

}
