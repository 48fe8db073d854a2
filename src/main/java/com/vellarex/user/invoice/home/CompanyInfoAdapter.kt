/*
 * Supplies list rows for InvoiceCompanyInfo items. Each row view is a fresh ItemCompanyInfo
 * wrapped in a BaseRecyclerViewHolder, and binding hands the item to that view, skipping holders
 * whose content view is another type.
 */
package com.vellarex.user.invoice.home

import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.bean.user.InvoiceCompanyInfo
import com.kevin.delegationadapter.AdapterDelegate
import android.view.ViewGroup

class CompanyInfoAdapter : AdapterDelegate<InvoiceCompanyInfo, BaseRecyclerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder {
        val itemInvoiceRecord = ItemCompanyInfo(parent.context)
        return BaseRecyclerViewHolder(itemInvoiceRecord)
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int, item: InvoiceCompanyInfo) {
        val itemOilStation = holder.contentView as? ItemCompanyInfo
        itemOilStation?.setCompanyInfo(item)
    }
}
