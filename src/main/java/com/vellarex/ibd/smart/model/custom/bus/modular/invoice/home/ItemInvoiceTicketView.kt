/*
 * Row view for one ticket. setTicketInfo fills the labels and keeps a reference to the bound item.
 * A tap on the row flips that item's isSelected, syncs the check box and posts
 * ChoseInvoiceTicketEvent so the fragment recounts. Because the flag lives on the item, a recycled
 * view shows the right state when it is rebound.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.invoice.home

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.vellarex.ibd.base.model.bean.custombus.InvoiceTicketInfo
import com.vellarex.ibd.base.model.util.stringReplaceNull
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.event.ChoseInvoiceTicketEvent

import kotlinx.android.synthetic.main.custom_item_electronic_invoice.view.*

import org.greenrobot.eventbus.EventBus

class ItemInvoiceTicketView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var bean: InvoiceTicketInfo? = null
    init {
        inflate(context, R.layout.custom_item_electronic_invoice, this)
        setOnClickListener {
            // Taps before any item is bound do nothing, since bean is still null.
            bean?.let {
                it.isSelected = !it.isSelected
                cb_choose.isChecked = it.isSelected
                EventBus.getDefault().post(ChoseInvoiceTicketEvent())
            }
        }
    }

    fun setTicketInfo(bean: InvoiceTicketInfo) {
        this.bean = bean
        tv_line_name.text = bean.lineName
        tv_passenger.text = bean.name
        tv_ticket_num.text = bean.ticketNumber
        tv_date.text = bean.departTime
        tv_base_line_first_name.text = bean.upStation
        tv_base_line_last_name.text = bean.downStation
        // A null price is shown as 0.
        tv_real_price.text = "￥${bean.realPrice.stringReplaceNull("0")}元"
        cb_choose.isChecked = bean.isSelected
        // Items whose costType is "1" get a fixed label in place of their ticket name.
        tv_ticket_name.text = if (bean.costType == "1") "手续费" else bean.ticketName
    }
}
