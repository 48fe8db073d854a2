/*
 * Delegate that claims only items whose attached line card has lineType "5001" and shows them as
 * DynamicLineView rows, passing the tab name and id along on every bind.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.line

import android.view.ViewGroup
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.kevin.delegationadapter.AdapterDelegate

class DynamicLineInfoAdapter (private val tabName: String, private val tagId: String): AdapterDelegate<DynamicCarLinesResponse, BaseRecyclerViewHolder>() {

    override fun isForViewType(item: DynamicCarLinesResponse, position: Int): Boolean {
        // lineCardInfo is set by the fragment before items reach the adapter.
        return item.lineCardInfo.lineType == "5001"
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(DynamicLineView(parent.context))
    }

    /**
     * The as? cast skips binding when the holder's content view is not a DynamicLineView.
     */
    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int, item: DynamicCarLinesResponse) {
        (holder.contentView as? DynamicLineView)?.setLineInfo(item, tabName, tagId)
    }
}
