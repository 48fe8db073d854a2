/*
 * Fetches unchanged shift tickets for a ShiftSectionTicketRequest and delivers them as a list
 * through ShiftTicketCallback. shiftTicket first logs the request, then starts the call through
 * netExecuteHelper; unlike the other ticket presenters, this class keeps no NetExecute field of
 * its own. The anonymous callback passes start, finish and error to the BaseCallback hooks, naming
 * this presenter as the source. A successful list result goes to shiftTicketSuccess.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.ticket

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.ShiftSectionTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketInfo
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService
import com.vellarex.ibd.base.model.util.LogUtil

import java.util.ArrayList

/**
 * 不变更：班次票
 */
class ShiftTicketPresenter : BasePresenter<ShiftTicketPresenter.ShiftTicketCallback>() {

    fun shiftTicket(bean: ShiftSectionTicketRequest) {
        // Logs the whole request object before the call is built, so the log shows the values as
        // they were when the request was sent.
        LogUtil.i(bean)
        netExecuteHelper.execute(
            call = getCustomBusApiService().changelessShiftTicket(bean),
            callback = object : NetExecute.Callback<ResultBean<ArrayList<ShiftTicketInfo>>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@ShiftTicketPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@ShiftTicketPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@ShiftTicketPresenter, e)
                }

                override fun onSuccess(data: ResultBean<ArrayList<ShiftTicketInfo>>) {
                    instance?.shiftTicketSuccess(data)
                }
            }
        )
    }

    interface ShiftTicketCallback : BaseCallback {
        fun shiftTicketSuccess(data: ResultBean<ArrayList<ShiftTicketInfo>>)
    }
}
