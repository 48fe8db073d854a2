/*
 * Lets a delegation adapter render DynamicCarLinesResponse items as TowWayDepartureView cards.
 * Each new holder wraps a fresh view, and binding passes the item along with the tab name and tag
 * id fixed at construction.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.line

import android.view.ViewGroup
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.kevin.delegationadapter.AdapterDelegate

class TowWayDepartureAdapter( private val tabName: String, private val tagId: String):
    AdapterDelegate<DynamicCarLinesResponse, BaseRecyclerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder {
        val view = TowWayDepartureView(parent.context)
        return BaseRecyclerViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int, item: DynamicCarLinesResponse) {
        (holder.contentView as? TowWayDepartureView)?.setLineInfo(item, tabName, tagId)
    }

    override fun isForViewType(item: DynamicCarLinesResponse, position: Int): Boolean {
        // Claims only items whose lineType is "3100" or "1100" and whose directionType is "1". For
        // example, "1100" with directionType "2" is not claimed here.
        return (item.lineCardInfo.lineType == "3100" || item.lineCardInfo.lineType == "1100") && item.directionType == "1"
    }
}
