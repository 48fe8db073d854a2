/*
 * Fetches the unchanged line tickets for a FlowScheduleLineTicketRequest and reports the outcome
 * through LineTicketCallback. getLineTicket creates the API call right away and hands it to a
 * NetExecute owned by this presenter. Each NetExecute hook is then passed on to the attached
 * instance: start and finish go to the shared BaseCallback begin and finish methods, errors go to
 * onFail, and the list result goes to onLineTicketSuccess. Every forward passes this presenter, so
 * a callback serving several presenters can tell which one fired.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.ticket

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.FlowScheduleLineTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketInfo
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

import java.util.ArrayList

/**
 * 不变更:线路票
 */
class LineTicketPresenter : BasePresenter<LineTicketPresenter.LineTicketCallback>() {

    /**
     * One NetExecute per presenter, reused by every getLineTicket call.
     */
    private val netExecute = NetExecute()

    fun getLineTicket(bean: FlowScheduleLineTicketRequest) {
        netExecute.execute(
            call = getCustomBusApiService().changelessLineTicket(bean),
            callback = object : NetExecute.Callback<ResultBean<ArrayList<ShiftTicketInfo>>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@LineTicketPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@LineTicketPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@LineTicketPresenter, e)
                }

                override fun onSuccess(data: ResultBean<ArrayList<ShiftTicketInfo>>) {
                    instance?.onLineTicketSuccess(data)
                }
            }
        )
    }

    interface LineTicketCallback : BaseCallback {
        fun onLineTicketSuccess(data: ResultBean<ArrayList<ShiftTicketInfo>>)
    }
}
