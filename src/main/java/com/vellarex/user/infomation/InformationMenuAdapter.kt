/*
 * Adapter delegate for InfomationMenu items. Each row is a new ItemInformationMenu wrapped in a
 * BaseRecyclerViewHolder, and binding passes the item to that view's setMenu.
 */
package com.vellarex.user.infomation

import android.view.ViewGroup
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.user.event.InfomationMenu
import com.kevin.delegationadapter.AdapterDelegate

class InformationMenuAdapter : AdapterDelegate<InfomationMenu, BaseRecyclerViewHolder>() {
    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder,
        position: Int,
        item: InfomationMenu,
    ) {
        (holder.contentView as? ItemInformationMenu)?.setMenu(item)

    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder =
        BaseRecyclerViewHolder(ItemInformationMenu(parent.context))
}
