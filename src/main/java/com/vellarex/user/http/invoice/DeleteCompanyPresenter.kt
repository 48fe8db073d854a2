/*
 * Asks the user API service to delete an invoice company, sending the whole InvoiceCompanyInfo
 * record, and reports the request to the callback in instance. The presenter's own NetExecute runs
 * the call. The anonymous callback maps start, finish and error onto the BaseCallback hooks and
 * maps a successful ResultBean of String onto onDeleteSuccess.
 */
package com.vellarex.user.http.invoice

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.InvoiceCompanyInfo
import com.vellarex.ibd.base.model.http.getUserApiService
import com.vellarex.ibd.base.model.http.NetExecute

class DeleteCompanyPresenter : BasePresenter<DeleteCompanyPresenter.CompanyListCallback>() {

    private val netExecute = NetExecute()

    fun deleteCompany(bean: InvoiceCompanyInfo) {
        netExecute.execute(
            getUserApiService().deleteCompanyInfo(bean),
            object : NetExecute.Callback<ResultBean<String>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@DeleteCompanyPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@DeleteCompanyPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@DeleteCompanyPresenter, e)
                }

                override fun onSuccess(data: ResultBean<String>) {
                    instance?.onDeleteSuccess(data)
                }
            }
        )
    }

    /**
     * This interface shares its simple name with the interfaces in the other invoice presenters
     * but is nested, so implementors must qualify it as
     * DeleteCompanyPresenter.CompanyListCallback.
     */
    interface CompanyListCallback : BaseCallback {
        fun onDeleteSuccess(data: ResultBean<String>)
    }
}
