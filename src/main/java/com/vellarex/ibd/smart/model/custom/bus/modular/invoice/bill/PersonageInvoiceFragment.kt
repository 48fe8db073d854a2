/*
 * Submits a personal invoice request through InvoicePresenter, following the same commit flow as
 * the company form but with fewer fields. It has no company picker and no EventBus subscription.
 * Bank account and tax id are sent as empty strings, and the seventh request value is "1". The
 * presenter is bound in onCreate and unbound in onDestroy, and its callbacks show and close a
 * progress dialog, toast messages, and close the fragment on success.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.invoice.bill

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.InvoiceRequest
import com.vellarex.ibd.base.model.bean.custombus.InvoiceTicket
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.http.invoice.InvoicePresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.custom_fragment_personage_invoice.*

class PersonageInvoiceFragment: BaseFragment() , InvoicePresenter.InvoiceCallback {
    // Assigned in onCreate before any click can reach submitInvoice.
    private lateinit var invoicePresenter : InvoicePresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        invoicePresenter = InvoicePresenter().apply {
            bindView(this@PersonageInvoiceFragment)
        }
    }
    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.custom_fragment_personage_invoice, container, false)
    }

    override fun initChildView() {
       // Falls back to "0" when the price key is absent. It is null when there are no arguments.
       val price = arguments?.getString("price", "0")
        tv_invoice_money.setContentText(price)

    }
    override fun initListener() {
        commit_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The same two checks as the company form run in order, so an empty name toasts
                // first even when the email is also empty.
                if (tv_corporation_name.getContentText().isEmpty()) {
                    showLongToast("请填写购方名称")
                } else if (tv_email.getContentText().isEmpty()) {
                    showLongToast("请填写您的邮箱地址")
                } else {
                   // Parsed with a TypeToken so the elements are InvoiceTicket objects. This
                   // requires non-null arguments.
                   val corporationTicketList = Gson().fromJson<ArrayList<InvoiceTicket>>(arguments!!.getString("ticketArray"),
                           object : TypeToken<ArrayList<InvoiceTicket>>() {}.type)
                    // The bank account (second value) and the tax id (tenth value) are sent as
                    // empty strings. "1" fills the seventh position, where the company form sends
                    // "0".
                    val invoiceRequest = InvoiceRequest(tv_address.getContentText(), "", tv_applicant_phone.getContentText(),
                            tv_email.getContentText(), tv_invoice_money.getContentText(), tv_corporation_name.getContentText(), "1",
                            tv_remarks.getContentText(), tv_applicant_name.getContentText(), "", corporationTicketList)
                    invoicePresenter.submitInvoice(invoiceRequest)
                }
            }
        })
    }

    override fun submitInvoiceSuccess(data: ResultBean<String>) {
        // A result code of 0 shows the message and closes the form. Any other code only shows the
        // message, so the entered data stays.
        if (data.code == 0) {
            showLongToast(data.message)
            finishThis()
        } else {
            showLongToast(data.message)
        }
    }

    // Opened at request start and closed by onRequestFinish, which the presenter calls when the
    // request ends.
    override fun onRequestBegin(presenter: Any?) {
        buildDialog("提示", "正在提交,请稍等...")
    }

    override fun onRequestFinish(presenter: Any?) {
        closedDialog()
    }

    override fun onFail(presenter: Any?, msg: String?) {
        showLongToast(msg)
    }

    // Unbinding detaches this fragment from the presenter so callbacks stop once the view is gone.
    override fun onDestroy() {
        super.onDestroy()
        invoicePresenter.unBindView()
    }

}
