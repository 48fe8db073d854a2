/*
 * Binds each PageTagInfo row to a new LabelView and passes along the card name and id given at
 * construction.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.home

import android.view.ViewGroup
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.bean.custombus.PageTagInfo
import com.kevin.delegationadapter.AdapterDelegate

class LabelAdapter(private val tabName: String, private val tabId: String):AdapterDelegate<PageTagInfo, BaseRecyclerViewHolder>() {
    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int, item: PageTagInfo) {
        (holder.contentView as? LabelView)?.setLabel(item, tabName, tabId)
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder {
        // Each holder wraps a fresh LabelView, and binding skips any holder whose content is not
        // one.
        return BaseRecyclerViewHolder(LabelView(parent.context))
    }
}
