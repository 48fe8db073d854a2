/*
 * Adapter delegate that creates each cell as a new ItemInformationMenu and passes the bound
 * PageCard to its setMenu.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.dy

import android.view.ViewGroup
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.bean.custombus.PageCard
import com.kevin.delegationadapter.AdapterDelegate

class CustomMenuAdapter : AdapterDelegate<PageCard, BaseRecyclerViewHolder>() {

    /**
     * The safe cast skips binding when the content view is some other view type.
     */
    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int, item: PageCard) {
        (holder.contentView as? ItemInformationMenu)?.setMenu(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(ItemInformationMenu(parent.context))
    }
}
