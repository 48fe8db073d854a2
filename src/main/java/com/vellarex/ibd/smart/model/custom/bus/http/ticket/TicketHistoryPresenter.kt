/*
 * Loads a list of UserTicketsResponse entries from the ticketHistory endpoint for a
 * HistoryTicketRequest and hands it to TicketHistoryCallback. The call object is created when
 * getTicketHistory runs and is executed on this presenter's NetExecute. Its callback forwards
 * start, finish and error to the shared BaseCallback methods, and success to ticketHistorySuccess.
 * Each forward goes through the nullable instance, so an event that arrives while no callback is
 * set is dropped.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.ticket

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.HistoryTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.UserTicketsResponse
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

import java.util.ArrayList

/**
 * 历史票
 */
class TicketHistoryPresenter : BasePresenter<TicketHistoryPresenter.TicketHistoryCallback>() {
    /**
     * Created with the presenter and reused for every history request.
     */
    private val netExecute = NetExecute()

    fun getTicketHistory(bean: HistoryTicketRequest) {
        netExecute.execute(
            call = getCustomBusApiService().ticketHistory(bean),
            callback = object : NetExecute.Callback<ResultBean<ArrayList<UserTicketsResponse>>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@TicketHistoryPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@TicketHistoryPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@TicketHistoryPresenter, e)
                }

                override fun onSuccess(data: ResultBean<ArrayList<UserTicketsResponse>>) {
                    instance?.ticketHistorySuccess(data)
                }
            }
        )
    }

    interface TicketHistoryCallback : BaseCallback {
        fun ticketHistorySuccess(data: ResultBean<ArrayList<UserTicketsResponse>>)
    }
}
