/*
 * Loads the list of invoice companies, a call with no request body, through the user API service
 * and forwards its progress and result to the callback in instance. The presenter's own NetExecute
 * runs the call with an anonymous callback. That callback maps start, finish and error onto the
 * BaseCallback hooks and passes the successful ResultBean to onCompanyListSuccess.
 */
package com.vellarex.user.http.invoice

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.InvoiceCompanyInfo
import com.vellarex.ibd.base.model.http.getUserApiService
import com.vellarex.ibd.base.model.http.NetExecute

class CompanyListPresenter : BasePresenter<CompanyListPresenter.CompanyListCallback>() {

    private val netExecute = NetExecute()

    fun getCompanyList() {
        netExecute.execute(
            getUserApiService().invoiceCompanyList(),
            object : NetExecute.Callback<ResultBean<List<InvoiceCompanyInfo>>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@CompanyListPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@CompanyListPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@CompanyListPresenter, e)
                }

                // The companies arrive as a read-only List inside the ResultBean and are passed
                // through as they are.
                override fun onSuccess(data: ResultBean<List<InvoiceCompanyInfo>>) {
                    instance?.onCompanyListSuccess(data)
                }
            }
        )
    }

    interface CompanyListCallback : BaseCallback {
        fun onCompanyListSuccess(data: ResultBean<List<InvoiceCompanyInfo>>)
    }
}
