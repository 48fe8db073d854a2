/*
 * Delegate that claims any order row whose orderId is not "0" and draws it with an
 * ItemOrderTicketView, passing the model value through.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.home

import android.view.ViewGroup
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.bean.custombus.OrderListResponse
import com.kevin.delegationadapter.AdapterDelegate

class OrderTicketAdapter(private val model: Int) :
    AdapterDelegate<OrderListResponse, BaseRecyclerViewHolder>() {

    override fun isForViewType(item: OrderListResponse, position: Int): Boolean {
        // This test is broader than the one in OrderLongTermTicketAdapter, so every row that
        // delegate accepts also passes here.
        return item.orderId != "0"
    }


    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder, position: Int, item: OrderListResponse
    ) {
        (holder.contentView as? ItemOrderTicketView)?.setDataSrc(item, model)
    }

    /**
     * Each new holder wraps a freshly built view.
     */
    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(ItemOrderTicketView(parent.context))
    }

}
