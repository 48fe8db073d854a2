/*
 * Asks the ticketRefundInfo endpoint for details about the ticket described by a
 * TicketRefundRequest and returns a single TicketRefundInfo through TicketRefundInfoCallback.
 * getTicketRefundInfo builds the call and runs it on the presenter's NetExecute. The callback
 * turns the start, finish and error hooks into BaseCallback methods tagged with this presenter,
 * and the success hook into onTicketRefundInfoSuccess. TicketRefundOrderPresenter takes the same
 * request type, so one request object can be passed to both calls.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.ticket

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.TicketRefundInfo
import com.vellarex.ibd.base.model.bean.custombus.TicketRefundRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

/**
 * 获取退票信息
 */
class TicketRefundInfoPresenter : BasePresenter<TicketRefundInfoPresenter.TicketRefundInfoCallback>() {
    private val netExecute = NetExecute()

    fun getTicketRefundInfo(bean: TicketRefundRequest) {
        netExecute.execute(
            call = getCustomBusApiService().ticketRefundInfo(bean),
            callback = object : NetExecute.Callback<ResultBean<TicketRefundInfo>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@TicketRefundInfoPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@TicketRefundInfoPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@TicketRefundInfoPresenter, e)
                }

                override fun onSuccess(data: ResultBean<TicketRefundInfo>) {
                    instance?.onTicketRefundInfoSuccess(data)
                }
            }
        )
    }

    interface TicketRefundInfoCallback : BaseCallback {
        fun onTicketRefundInfoSuccess(data: ResultBean<TicketRefundInfo>)
    }
}
