/*
 * Fetches, for a dynamic line, the ticket info for each date, and lets the caller pick one date's
 * entry from that result. getLineTicket runs the service call through this presenter's own
 * NetExecute and relays each lifecycle hook to the callback in instance, passing this presenter
 * along so one callback can tell requests apart. getTicket does no I/O and works on the list the
 * callback received.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.dynamic

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DynamicLineTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.DynamicTicketResponse
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

// 获取日期有票，及相关描述
class JmDynamicLineTicketPresenter :
    BasePresenter<JmDynamicLineTicketPresenter.DynamicTicketCallback>() {

    /**
     * Created once per presenter and reused by every getLineTicket call.
     */
    private val netExecute = NetExecute()

    fun getLineTicket(bean: DynamicLineTicketRequest) {
        netExecute
            .execute(
                getCustomBusApiService()
                    .dynamicLineTickets(bean), object :
                    NetExecute.Callback<ResultBean<List<DynamicTicketResponse>>>() {

                    override fun onSuccess(data: ResultBean<List<DynamicTicketResponse>>) {
                        // instance is nullable, so if no callback is attached when the response
                        // arrives the result is silently dropped.
                        instance?.onTicketSuccess(data)
                    }

                    override fun onStart() {
                        instance?.onRequestBegin(this@JmDynamicLineTicketPresenter)
                    }

                    override fun onFinish() {
                        instance?.onRequestFinish(this@JmDynamicLineTicketPresenter)
                    }

                    override fun onError(e: String) {
                        instance?.onFail(this@JmDynamicLineTicketPresenter, e)
                    }

                })
    }

    /**
     * A linear scan that returns the first entry whose date equals choseDay; an empty list or no
     * match gives null. For example, with entries dated X, Y, Y and choseDay Y, the first Y entry
     * is returned and the later duplicate is never looked at.
     */
    fun getTicket(ticketArray: List<DynamicTicketResponse>, choseDay: String): DynamicTicketResponse? {
        for (ticketResponse in ticketArray) {
            // choseDay is the receiver of equals, so an entry with a null date simply fails to
            // match instead of throwing.
            if (choseDay.equals(ticketResponse.date)) {
                return ticketResponse
            }
        }
        return null
    }

    interface DynamicTicketCallback : BaseCallback {

        fun onTicketSuccess(data: ResultBean<List<DynamicTicketResponse>>)

    }

}
