/*
 * Queries ticket statuses for a TicketStatusRequest and delivers a list of TicketStatusResponse
 * through TicketStatusCallback. getTicketStatus writes the request to the Android debug log,
 * builds the getTicketStatus call, and runs it on this presenter's NetExecute. The callback passes
 * start, finish and error to the BaseCallback hooks with this presenter as the source. On success
 * it hands the list to ticketStatus and only then logs the response.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.ticket

import android.util.Log

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.TicketStatusRequest
import com.vellarex.ibd.base.model.bean.custombus.TicketStatusResponse
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

import java.util.ArrayList

/**
 * 获取车票状态
 */
class TicketStatusPresenter : BasePresenter<TicketStatusPresenter.TicketStatusCallback>() {
    private val netExecute = NetExecute()

    fun getTicketStatus(bean: TicketStatusRequest) {
        // The request is logged through its toString, before the call object is created.
        Log.d("TicketStatusPresenter", "request = $bean")
        netExecute.execute(
            call = getCustomBusApiService().getTicketStatus(bean),
            callback = object : NetExecute.Callback<ResultBean<ArrayList<TicketStatusResponse>>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@TicketStatusPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@TicketStatusPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@TicketStatusPresenter, e)
                }

                override fun onSuccess(data: ResultBean<ArrayList<TicketStatusResponse>>) {
                    instance?.ticketStatus(data)
                    // This runs after ticketStatus returns, so if that callback throws, the
                    // response is never logged.
                    Log.d("TicketStatusPresenter", "response = $data")
                }
            }
        )
    }

    interface TicketStatusCallback : BaseCallback {
        fun ticketStatus(data: ResultBean<ArrayList<TicketStatusResponse>>)
    }
}
