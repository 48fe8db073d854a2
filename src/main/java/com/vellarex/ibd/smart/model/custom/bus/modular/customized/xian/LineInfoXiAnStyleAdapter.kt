/*
 * Adapter delegate that shows each DynamicCarLinesResponse in the fragment's list as a
 * LineStyleXianView. A new view is created per holder and filled from the item each time it is
 * bound.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.xian

import android.view.View
import android.view.ViewGroup

import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.kevin.delegationadapter.AdapterDelegate

/**
 * 西安样式的线路列表项
 */
class LineInfoXiAnStyleAdapter : AdapterDelegate<DynamicCarLinesResponse, BaseRecyclerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder {
        val contentView: View = LineStyleXianView(parent.context)
        return BaseRecyclerViewHolder(contentView)
    }

    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder,
        position: Int,
        item: DynamicCarLinesResponse
    ) {
        // as? gives null if the holder's view is any other type, and then nothing is bound.
        val lineView = holder.contentView as? LineStyleXianView
        lineView?.setLineInfo(item)
    }
}
