/*
 * Fetches fares for a looping scheduled line so a calendar can show which dates have tickets.
 * getLineTicket passes the request to getFlowSheduleLineTicket and runs it through
 * netExecuteHelper. The anonymous callback forwards success to onLineTicketSuccess and forwards
 * start, finish and error to the BaseCallback methods, each tagged with this presenter.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.line

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.FlowScheduleLineTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketInfo
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

/**
 * @Description 循环班线车费，日历选择显示有票日期
 */

class FlowScheduleLineTicketPresenter :
    BasePresenter<FlowScheduleLineTicketPresenter.FlowScheduleLineTicketCallback>() {

    fun getLineTicket(bean: FlowScheduleLineTicketRequest) {
        // Runs through netExecuteHelper rather than a NetExecute field, but the callback wiring is
        // the same as the other presenters'.
        netExecuteHelper
            .execute(getCustomBusApiService().getFlowSheduleLineTicket(bean),
                object :
                    NetExecute.Callback<ResultBean<ArrayList<ShiftTicketInfo>>>() {

                    override fun onSuccess(data: ResultBean<ArrayList<ShiftTicketInfo>>) {
                        // The whole ResultBean of ShiftTicketInfo is forwarded, and the caller
                        // decides which dates count as having tickets.
                        instance?.onLineTicketSuccess(data)
                    }

                    override fun onStart() {
                        instance?.onRequestBegin(this@FlowScheduleLineTicketPresenter)
                    }

                    override fun onFinish() {
                        instance?.onRequestFinish(this@FlowScheduleLineTicketPresenter)
                    }

                    override fun onError(e: String) {
                        instance?.onFail(this@FlowScheduleLineTicketPresenter, e)
                    }

                })

    }

    /**
     * A screen that shows the fare calendar implements this interface to receive the ticket list
     * plus the common request hooks.
     */
    interface FlowScheduleLineTicketCallback : BaseCallback {

        fun onLineTicketSuccess(data: ResultBean<ArrayList<ShiftTicketInfo>>)

    }

}
