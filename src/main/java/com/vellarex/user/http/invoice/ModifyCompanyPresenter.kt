/*
 * Sends an edited invoice company record to the user API service and reports the request to the
 * callback in instance. A NetExecute held by this presenter runs the call. Its anonymous callback
 * forwards start, finish and error through the BaseCallback hooks, passing this presenter along,
 * and passes a successful ResultBean of String to onModifySuccess.
 */
package com.vellarex.user.http.invoice

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.InvoiceCompanyInfo
import com.vellarex.ibd.base.model.http.getUserApiService
import com.vellarex.ibd.base.model.http.NetExecute

class ModifyCompanyPresenter : BasePresenter<ModifyCompanyPresenter.CompanyListCallback>() {

    private val netExecute = NetExecute()

    fun modifyCompanyInfo(bean: InvoiceCompanyInfo) {
        netExecute.execute(
            getUserApiService().modifyCompanyInfo(bean),
            object : NetExecute.Callback<ResultBean<String>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@ModifyCompanyPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@ModifyCompanyPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@ModifyCompanyPresenter, e)
                }

                // Only the success hook is specific to this presenter; the result is forwarded
                // without inspecting its contents, so checking them falls to the implementor.
                override fun onSuccess(data: ResultBean<String>) {
                    instance?.onModifySuccess(data)
                }
            }
        )
    }

    interface CompanyListCallback : BaseCallback {
        fun onModifySuccess(data: ResultBean<String>)
    }
}
