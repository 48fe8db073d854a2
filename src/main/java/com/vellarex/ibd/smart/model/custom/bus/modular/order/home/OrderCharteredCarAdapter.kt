/*
 * Adapter delegate that claims list items whose orderType is 0 and shows each one in an
 * ItemOrderCharteredCarView, passing along the model it was built with.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.home

import android.view.ViewGroup

import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.bean.custombus.OrderListResponse
import com.kevin.delegationadapter.AdapterDelegate

class OrderCharteredCarAdapter(private val model: Int) :
    AdapterDelegate<OrderListResponse, BaseRecyclerViewHolder>() {

    override fun isForViewType(item: OrderListResponse, position: Int): Boolean {
        // The comparison is a string match, so a null orderType never matches.
        return item.orderType == "0"

    }

    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder,
        position: Int,
        item: OrderListResponse
    ) {
        //绑定数据
        val view = holder.contentView as? ItemOrderCharteredCarView

        // If contentView is not an ItemOrderCharteredCarView, the as? cast gives null and the item
        // is left unbound.
        view?.setDataSrc(item, model)

    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(ItemOrderCharteredCarView(parent.context))

    }

}
