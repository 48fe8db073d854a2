/*
 * Delegate that claims items whose card lineType is "3100" or "1100" and whose directionType is
 * "2", and shows them as OneWayDepartureView rows that receive the tab name and id on every bind.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.line

import android.view.ViewGroup
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.kevin.delegationadapter.AdapterDelegate

class OneWayDepartureAdapter (private val tabName: String, private val tagId: String) : AdapterDelegate<DynamicCarLinesResponse, BaseRecyclerViewHolder>() {
    override fun isForViewType(item: DynamicCarLinesResponse, position: Int): Boolean {
        // Both conditions must hold; for example, lineType "1100" with directionType "1" is not
        // claimed here.
        return (item.lineCardInfo.lineType == "3100" || item.lineCardInfo.lineType == "1100") && item.directionType == "2"
    }
    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(OneWayDepartureView(parent.context))
    }

    /**
     * The as? cast skips binding when the holder's content view is not a OneWayDepartureView.
     */
    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int, item: DynamicCarLinesResponse) {
        (holder.contentView as? OneWayDepartureView)?.setLineInfo(item, tabName, tagId)//单向

    }
}
