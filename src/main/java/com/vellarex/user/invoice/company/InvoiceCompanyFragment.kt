/*
 * Adds a new invoice company record or edits an existing one. The mode is read from the
 * "modelType" argument: 0 means add and 1 means edit. In edit mode, a JSON "bean" argument is
 * parsed with Gson to prefill six input fields. The submit button requires a company name, gathers
 * the six fields into an InvoiceCompanyInfo and sends it through the add or modify presenter. When
 * the edit mode has a parsed record, its uuid is kept. Both success callbacks toast the server
 * message. On code 0 they post an InvoiceEvent on EventBus and close the screen. Every request
 * shows a dialog from its start until it finishes.
 */
package com.vellarex.user.invoice.company

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.InvoiceCompanyInfo
import com.vellarex.ibd.base.model.weidget.CanClearEditTextView
import com.vellarex.ibd.smart.activeregister.annotation.LoginIntercept
import com.vellarex.user.R
import com.vellarex.user.event.InvoiceEvent
import com.vellarex.user.event.InvoiceStatus
import com.vellarex.user.http.invoice.AddNewCompanyPresenter
import com.vellarex.user.http.invoice.ModifyCompanyPresenter
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus

/**
 * 发票公司管理，新增 或 修改
 * */
@LoginIntercept
class InvoiceCompanyFragment : BaseFragment(),
    AddNewCompanyPresenter.CompanyListCallback,
    ModifyCompanyPresenter.CompanyListCallback {

    /**
     * Stays 0 (add) when the argument is absent, since initChildView falls back to 0.
     */
    private var modelType: Int = 0 // 如果是0，是新增；1，是修改
    /**
     * Set only in edit mode; its companyUuid is carried into the submitted record.
     */
    private var bean: InvoiceCompanyInfo? = null

    private lateinit var addNewPresenter: AddNewCompanyPresenter
    private lateinit var modifyPresenter: ModifyCompanyPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both presenters are bound whatever the mode, so either callback interface reaches this
        // fragment; only one of them is used per submit.
        this.addNewPresenter = AddNewCompanyPresenter().apply { this.bindView(this@InvoiceCompanyFragment) }
        this.modifyPresenter = ModifyCompanyPresenter().apply { this.bindView(this@InvoiceCompanyFragment) }
    }

    override fun onDestroy() {
        super.onDestroy()
        this.addNewPresenter.unBindView()
        this.modifyPresenter.unBindView()
    }

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // inflater!! throws if the base class passes a null inflater.
        return inflater!!.inflate(R.layout.fragment_user_invoice_details, container, false)
    }

    override fun initChildView() {
        // 接收参数
        this.modelType = this.arguments?.getInt("modelType",0) ?: 0
        if (this.modelType == 1) {
            // The "bean" string must be JSON whose keys match InvoiceCompanyInfo's fields for the
            // prefill to carry values.
            this.bean = Gson().fromJson(this.arguments?.getString("bean"), InvoiceCompanyInfo::class.java)

            // Prefill is skipped entirely when parsing yields null; otherwise each of the six
            // fields receives its matching property.
            this.bean?.apply {
                requireView()
                    .findViewById<CanClearEditTextView>(R.id.ctd_company)
                    .setContentText(this.companyName)
                requireView()
                    .findViewById<CanClearEditTextView>(R.id.ctd_tax)
                    .setContentText(this.taxNum)
                requireView()
                    .findViewById<CanClearEditTextView>(R.id.ctd_address)
                    .setContentText(this.companyAddress)
                requireView()
                    .findViewById<CanClearEditTextView>(R.id.ctd_tel)
                    .setContentText(this.companyTel)
                requireView()
                    .findViewById<CanClearEditTextView>(R.id.ctd_bank_name)
                    .setContentText(this.companyBank)
                requireView()
                    .findViewById<CanClearEditTextView>(R.id.ctd_bank_card)
                    .setContentText(this.companyBankCardNum)
            }
        }
    }

    override fun initListener() {
        requireView()
            .findViewById<Button>(R.id.btn_add_new_company)
            .setOnClickListener {

                // The company name is the only required field; tax number, address, phone and bank
                // details may be submitted empty.
                if (requireView()
                        .findViewById<CanClearEditTextView>(R.id.ctd_company)
                        .getContentText().isEmpty()
                ) {
                    showLongToast("请填写公司名称")
                    return@setOnClickListener
                }

                // Read again after the check; the values are taken at click time, so edits made
                // just before submitting are included.
                val companyName =
                    requireView()
                        .findViewById<CanClearEditTextView>(R.id.ctd_company)
                        .getContentText()

                val tax =
                    requireView()
                        .findViewById<CanClearEditTextView>(R.id.ctd_tax)
                        .getContentText()

                val address =
                    requireView()
                        .findViewById<CanClearEditTextView>(R.id.ctd_address)
                        .getContentText()

                val tel =
                    requireView()
                        .findViewById<CanClearEditTextView>(R.id.ctd_tel)
                        .getContentText()

                val bankName =
                    requireView()
                        .findViewById<CanClearEditTextView>(R.id.ctd_bank_name)
                        .getContentText()

                val bankCard =
                    requireView()
                        .findViewById<CanClearEditTextView>(R.id.ctd_bank_card)
                        .getContentText()

                // In add mode, or if no record was parsed, companyUuid is an empty string.
                val bean = InvoiceCompanyInfo(
                    companyAddress = address,
                    companyBank = bankName,
                    companyBankCardNum = bankCard,
                    companyName = companyName,
                    companyTel = tel,
                    companyUuid = this.bean?.companyUuid ?: "",
                    taxNum = tax
                )

                // Any modelType other than 0 is treated as an edit and goes to the modify
                // presenter.
                if (this.modelType == 0) {
                    this.addNewPresenter.addNewCompanyInfo(bean)
                } else {
                    this.modifyPresenter.modifyCompanyInfo(bean)
                }
            }
    }

    // 修改成功

    override fun onModifySuccess(data: ResultBean<String>) {
        // The server message is toasted whether or not the change succeeded.
        this.showLongToast(data.message)
        if (data.code == 0) {
            // Posting the event before finishThis lets any EventBus subscriber to InvoiceEvent
            // learn that a record was modified.
            EventBus.getDefault().post(InvoiceEvent(InvoiceStatus.MODIFY))
            this.finishThis()
        }
    }

    // 新增成功
    override fun onAddNewSuccess(data: ResultBean<String>) {
        this.showLongToast(data.message)
        if (data.code == 0) {
            // Uses ADD so subscribers can tell a new record from an edited one.
            EventBus.getDefault().post(InvoiceEvent(InvoiceStatus.ADD))
            this.finishThis()
        }
    }

    override fun onRequestBegin(presenter: Any?) {
        // A dialog covers the screen from the start of each add or modify request.
        this.buildDialog()
    }

    override fun onRequestFinish(presenter: Any?) {
        // The dialog is closed when the request ends, on success and on failure alike.
        this.closedDialog()
    }

    override fun onFail(presenter: Any?, msg: String?) {
        // A failed request shows its message and keeps the entered values, so the user can submit
        // again.
        this.showLongToast(msg)
    }
}
