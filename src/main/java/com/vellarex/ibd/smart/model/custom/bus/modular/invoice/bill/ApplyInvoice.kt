/*
 * Hosts the personal and company invoice forms as two pages of the pager vb_invoice, and a radio
 * group switches between them. Each child form gets this fragment's arguments, so the price and
 * ticketArray keys given to ApplyInvoice reach whichever form is submitted.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.invoice.bill

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import com.vellarex.ibd.base.model.adapter.TabFragmentAdapter
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.smart.model.custom.bus.R

import kotlinx.android.synthetic.main.custom_fragment_apply_invoice.*

/**
 * 申请开票
 */
class ApplyInvoice : BaseFragment() {
    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.custom_fragment_apply_invoice, container, false)
    }
    override fun initChildView() {
        val corporationInvoiceFragment = CorporationInvoiceFragment().apply { arguments = this@ApplyInvoice.arguments }
        val personageInvoiceFragment = PersonageInvoiceFragment().apply { arguments = this@ApplyInvoice.arguments }
        // The list order sets the page indexes: the personal form is page 0 and the company form
        // is page 1, which is what the radio handler below relies on.
        val tabList = arrayListOf<BaseFragment>(personageInvoiceFragment, corporationInvoiceFragment)
        val tabFragmentAdapter = TabFragmentAdapter(childFragmentManager)


        vb_invoice.adapter = tabFragmentAdapter
        // With the limit equal to the page count (2), both form pages stay retained while off
        // screen, so text typed in one tab is not lost when switching to the other.
        vb_invoice.offscreenPageLimit = tabList.size
        tabFragmentAdapter.setNewData(tabList)
        radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkId: Int) {
                // Only left_rb selects page 0. Any other checked id selects page 1, including -1
                // when the group is cleared.
                if (checkId == R.id.left_rb) {
                    vb_invoice.currentItem = 0
                } else {
                    vb_invoice.currentItem = 1

                }
            }
        })
    }
}
