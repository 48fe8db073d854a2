/*
 * Submits a TicketRefundRequest to the ticketRefundOrder endpoint and reports the String result
 * through TicketRefundOrderCallback. getTicketRefundOrder runs the call on this presenter's own
 * NetExecute and passes on each hook: start and finish go to the shared BaseCallback methods,
 * errors go to onFail as a message, and success goes to onTicketRefundOrderSuccess. Each call to
 * getTicketRefundOrder starts a new request, and the presenter keeps no record of earlier ones.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.ticket

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.TicketRefundRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

/**
 * 票退款
 */
class TicketRefundOrderPresenter : BasePresenter<TicketRefundOrderPresenter.TicketRefundOrderCallback>() {
    private val netExecute = NetExecute()

    fun getTicketRefundOrder(bean: TicketRefundRequest) {
        netExecute.execute(
            call = getCustomBusApiService().ticketRefundOrder(bean),
            callback = object : NetExecute.Callback<ResultBean<String>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@TicketRefundOrderPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@TicketRefundOrderPresenter)
                }

                override fun onError(e: String) {
                    // The error text from NetExecute is passed through unchanged, together with
                    // this presenter as the source.
                    instance?.onFail(this@TicketRefundOrderPresenter, e)
                }

                override fun onSuccess(data: ResultBean<String>) {
                    instance?.onTicketRefundOrderSuccess(data)
                }
            }
        )
    }

    interface TicketRefundOrderCallback : BaseCallback {
        fun onTicketRefundOrderSuccess(data: ResultBean<String>)
    }
}
