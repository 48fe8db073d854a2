/*
 * Collects a company buyer's details, can fill them from a company picked on another route, and
 * submits an invoice request through InvoicePresenter. onCreate binds the presenter and registers
 * with EventBus, and onDestroy undoes both, so route results are received only between those
 * calls. The picked company arrives as a RouteData event whose JSON content fills the name, tax,
 * bank and address fields. On commit, an empty name or email stops with a toast. Otherwise the
 * ticketArray argument and the field texts become an InvoiceRequest. Presenter callbacks drive a
 * progress dialog, toasts, and closing the fragment.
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
import com.vellarex.ibd.base.model.bean.user.InvoiceCompanyInfo
import com.vellarex.ibd.base.model.router.RouteData
import com.vellarex.ibd.base.model.router.RouterRegister
import com.vellarex.ibd.base.model.router.RouterRelay
import com.vellarex.ibd.base.model.util.getEmptyReplaceNull
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.http.invoice.InvoicePresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.custom_fragment_corporation_invoice.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CorporationInvoiceFragment : BaseFragment(), InvoicePresenter.InvoiceCallback {
    /**
     * Assigned in onCreate. It is read only from the commit click and from onDestroy, and both run
     * after onCreate.
     */
    private lateinit var invoicePresenter : InvoicePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        invoicePresenter = InvoicePresenter().apply {
            bindView(this@CorporationInvoiceFragment)
        }
        EventBus.getDefault().register(this)
    }
    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.custom_fragment_corporation_invoice, container, false)
    }

    override fun initChildView() {
        // If the key is missing, the price falls back to "0". If the fragment has no arguments at
        // all, price is null and null is passed on to the money field.
        val price = arguments?.getString("price", "0")
        tv_invoice_money.setContentText(price)
        iv_add_company.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putInt("useModel", 1)
                // The picked company comes back through onInvoiceCompanyInfoEvent under the same
                // route id, FRAGMENT_INVOICE_INFO.
                RouterRelay.startFragmentRouter(context!!, RouterRegister.FRAGMENT_INVOICE_INFO, "开票信息", bundle)
            }
        })
    }
    override fun initListener() {
        commit_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (tv_corporation_name.getContentText().isEmpty()) {
                    showLongToast("请填写购方名称")
                } else if (tv_email.getContentText().isEmpty()) {
                    showLongToast("请填写您的邮箱地址")
                } else {
                    // TypeToken carries the full generic type, so Gson builds InvoiceTicket
                    // elements rather than plain maps. The arguments must contain ticketArray,
                    // because arguments!! throws when the fragment has none.
                    val corporationTicketList = Gson().fromJson<ArrayList<InvoiceTicket>>(arguments!!.getString("ticketArray"),
                            object : TypeToken<ArrayList<InvoiceTicket>>() {}.type)
                    // Arguments are positional and must follow InvoiceRequest's constructor order.
                    // This form fixes the seventh value at "0", while PersonageInvoiceFragment
                    // sends "1" there. The amount is read back from tv_invoice_money, which was
                    // filled from the price argument.
                    val invoiceRequest = InvoiceRequest(tv_address.getContentText(), tv_bank_account.getContentText(), tv_applicant_phone.getContentText(),
                            tv_email.getContentText(), tv_invoice_money.getContentText(), tv_corporation_name.getContentText(), "0",
                            tv_remarks.getContentText(), tv_applicant_name.getContentText(), tv_ird.getContentText(), corporationTicketList)
                    invoicePresenter.submitInvoice(invoiceRequest)
                }
            }
        })
    }
    /**
     * MAIN delivery lets the handler write to views directly. The when block acts only on
     * FRAGMENT_INVOICE_INFO, so RouteData posted for other routes is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvoiceCompanyInfoEvent(routeData: RouteData) {
        when (routeData.router) {
            RouterRegister.FRAGMENT_INVOICE_INFO -> {
                val invoiceCompanyInfo = Gson().fromJson<InvoiceCompanyInfo>(routeData.content, InvoiceCompanyInfo::class.java)
                tv_corporation_name.setContentText(invoiceCompanyInfo.companyName)
                tv_ird.setContentText(invoiceCompanyInfo.taxNum)
                // Each part goes through getEmptyReplaceNull, and then bank and card number are
                // joined with no separator. For example, "BankA" and "6222" give "BankA6222".
                // Address and phone are joined the same way on the next line.
                tv_bank_account.setContentText(getEmptyReplaceNull(invoiceCompanyInfo.companyBank) + getEmptyReplaceNull(invoiceCompanyInfo.companyBankCardNum))
                tv_address.setContentText(getEmptyReplaceNull(invoiceCompanyInfo.companyAddress) + getEmptyReplaceNull(invoiceCompanyInfo.companyTel))
            }
        }
    }

    override fun submitInvoiceSuccess(data: ResultBean<String>) {
        // Only code 0 closes the form through finishThis. Any other code shows the server message
        // and leaves the filled fields in place so the user can resubmit.
        if (data.code==0) {
            showLongToast(data.message)
            finishThis()
        } else {
            showLongToast(data.message)
        }
    }

    /**
     * This dialog is shown at request start and dismissed in onRequestFinish.
     */
    override fun onRequestBegin(presenter: Any?) {
        buildDialog("提示", "正在提交,请稍等...")
    }

    override fun onRequestFinish(presenter: Any?) {
        closedDialog()
    }

    override fun onFail(presenter: Any?, msg: String?) {
        showLongToast(msg)
    }

    /**
     * Unregistering here balances the register call in onCreate. Unbinding the presenter stops
     * later callbacks from reaching this destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        invoicePresenter.unBindView()
        EventBus.getDefault().unregister(this)
    }
}
