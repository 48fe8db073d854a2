/*
 * Submits a new invoice company record through the user API service and reports the request to the
 * callback in instance. A NetExecute owned by this presenter runs the call. Its anonymous callback
 * turns start, finish and error into the BaseCallback hooks and turns a successful ResultBean of
 * String into onAddNewSuccess.
 */
package com.vellarex.user.http.invoice

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.InvoiceCompanyInfo
import com.vellarex.ibd.base.model.http.getUserApiService
import com.vellarex.ibd.base.model.http.NetExecute

class AddNewCompanyPresenter : BasePresenter<AddNewCompanyPresenter.CompanyListCallback>() {

    private val netExecute = NetExecute()

    fun addNewCompanyInfo(bean: InvoiceCompanyInfo) {
        netExecute.execute(
            getUserApiService().addNewCompanyInfo(bean),
            object : NetExecute.Callback<ResultBean<String>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@AddNewCompanyPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@AddNewCompanyPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@AddNewCompanyPresenter, e)
                }

                override fun onSuccess(data: ResultBean<String>) {
                    instance?.onAddNewSuccess(data)
                }
            }
        )
    }

    /**
     * The interface is nested, so its name does not clash with the same-named interfaces in the
     * other invoice presenters; implementors refer to it as
     * AddNewCompanyPresenter.CompanyListCallback.
     */
    interface CompanyListCallback : BaseCallback {
        fun onAddNewSuccess(data: ResultBean<String>)
    }
}
