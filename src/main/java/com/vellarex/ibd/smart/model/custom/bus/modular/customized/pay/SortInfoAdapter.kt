/*
 * Lets a DelegationAdapter show plain strings: each new holder wraps a fresh SortInfoView, and
 * binding passes the item to setInfo, doing nothing if the content view is not a SortInfoView.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.pay

import android.view.ViewGroup
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.kevin.delegationadapter.AdapterDelegate

class SortInfoAdapter : AdapterDelegate<String, BaseRecyclerViewHolder>() {
    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int, item: String) {
        (holder.contentView as? SortInfoView)?.setInfo(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(SortInfoView(parent.context))
    }
}
