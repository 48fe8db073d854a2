/*
 * Loads the user's electronic ticket list for invoicing and hands it to an InvoiceListCallback.
 * getInvoiceList sends the request bean through the custom bus service using this presenter's
 * NetExecute. The full ResultBean, not just the list, is forwarded to invoiceListSuccess, so the
 * callback must inspect it.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.invoice

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.InvoiceListRequest
import com.vellarex.ibd.base.model.bean.custombus.InvoiceTicketInfo
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

// 获取电子票列表
class InvoiceListPresenter : BasePresenter<InvoiceListPresenter.InvoiceListCallback>() {

    /**
     * Kept for the presenter's lifetime and used by each getInvoiceList call.
     */
    private val netExecute = NetExecute()

    fun getInvoiceList(bean: InvoiceListRequest) {
        netExecute
            .execute(
                getCustomBusApiService()
                    .invoiceList(bean), object :
                    NetExecute.Callback<ResultBean<ArrayList<InvoiceTicketInfo>>>() {

                    override fun onSuccess(data: ResultBean<ArrayList<InvoiceTicketInfo>>) {
                        // Dropped without notice when no callback is attached, because instance is
                        // read with a safe call.
                        instance?.invoiceListSuccess(data)
                    }

                    override fun onStart() {
                        instance?.onRequestBegin(this@InvoiceListPresenter)
                    }

                    override fun onFinish() {
                        instance?.onRequestFinish(this@InvoiceListPresenter)
                    }

                    override fun onError(e: String) {
                        instance?.onFail(this@InvoiceListPresenter, e)
                    }

                })
    }

    /**
     * The success payload is an ArrayList, so the receiver can modify the list in place.
     */
    interface InvoiceListCallback : BaseCallback {

        fun invoiceListSuccess(data: ResultBean<ArrayList<InvoiceTicketInfo>>)

    }

}
