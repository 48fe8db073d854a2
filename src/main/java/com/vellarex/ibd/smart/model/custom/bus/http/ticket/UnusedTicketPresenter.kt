/*
 * Fetches UserTicketsResponse entries from the unusedTicket endpoint and passes them to
 * UnusedTicketCallback. getUnusedTicket takes no arguments, and the API method is called with no
 * parameters. The call runs on this presenter's NetExecute. The callback maps start, finish and
 * error onto the BaseCallback methods with this presenter as the source, and a successful list
 * goes to unusedTicket.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.ticket

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.UserTicketsResponse
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

import java.util.ArrayList

/**
 * 未使用的票
 */
class UnusedTicketPresenter : BasePresenter<UnusedTicketPresenter.UnusedTicketCallback>() {

    private val netExecute = NetExecute()

    fun getUnusedTicket() {
        netExecute.execute(
            call = getCustomBusApiService().unusedTicket(),
            callback = object : NetExecute.Callback<ResultBean<ArrayList<UserTicketsResponse>>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@UnusedTicketPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@UnusedTicketPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@UnusedTicketPresenter, e)
                }

                override fun onSuccess(data: ResultBean<ArrayList<UserTicketsResponse>>) {
                    // If instance is null at this point, the result is skipped and not kept for
                    // later.
                    instance?.unusedTicket(data)
                }
            }
        )
    }

    interface UnusedTicketCallback : BaseCallback {
        fun unusedTicket(data: ResultBean<ArrayList<UserTicketsResponse>>)
    }
}
