/*
 * Submits invoice details and reports the server's reply to an InvoiceCallback. submitInvoice
 * passes the request bean to the service through this presenter's NetExecute, and the anonymous
 * callback routes start, finish and failure to the BaseCallback methods. The string result goes,
 * still wrapped in its ResultBean, to submitInvoiceSuccess.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.invoice

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.InvoiceRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

// 提交开票信息
class InvoicePresenter : BasePresenter<InvoicePresenter.InvoiceCallback>() {

    private val netExecute = NetExecute()

    /**
     * Every call sends a new submission; nothing here prevents a second submit of the same bean.
     */
    fun submitInvoice(bean: InvoiceRequest) {
        netExecute
            .execute(
                getCustomBusApiService()
                    .submitInvoice(bean), object :
                    NetExecute.Callback<ResultBean<String>>() {

                    override fun onSuccess(data: ResultBean<String>) {
                        // The wrapped string reply is passed on as is; any status in the
                        // ResultBean is for the callback to read.
                        instance?.submitInvoiceSuccess(data)
                    }

                    override fun onStart() {
                        instance?.onRequestBegin(this@InvoicePresenter)
                    }

                    override fun onFinish() {
                        instance?.onRequestFinish(this@InvoicePresenter)
                    }

                    override fun onError(e: String) {
                        instance?.onFail(this@InvoicePresenter, e)
                    }

                })
    }

    /**
     * Only the success hook is declared here; the request lifecycle methods come from
     * BaseCallback.
     */
    interface InvoiceCallback : BaseCallback {

        fun submitInvoiceSuccess(data: ResultBean<String>)

    }

}
