/*
 * Loads the tickets tied to an order and delivers them to the attached OrderTicketCallback.
 * getOrderTicket sends customBusApiService.orderTicket through this presenter's own NetExecute.
 * The anonymous callback turns start, finish and error into BaseCallback calls that name this
 * presenter as the source. It passes success to orderTicketSuccess. All four go through
 * instance?., so they are dropped when no callback is attached.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.order

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.OrderTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.UserTicketsResponse
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.customBusApiService

import java.util.ArrayList

class OrderTicketPresenter : BasePresenter<OrderTicketPresenter.OrderTicketCallback>(){
    private val netExecute = NetExecute()

    fun getOrderTicket(bean: OrderTicketRequest){
        netExecute.execute<ResultBean<ArrayList<UserTicketsResponse>>>(customBusApiService.orderTicket(bean),
                object : NetExecute.Callback<ResultBean<ArrayList<UserTicketsResponse>>>() {
                    override fun onStart() {
                        instance?.onRequestBegin(this@OrderTicketPresenter)
                    }

                    override fun onFinish() {
                        instance?.onRequestFinish(this@OrderTicketPresenter)
                    }

                    override fun onError(e: String) {
                        instance?.onFail(this@OrderTicketPresenter, e)
                    }

                    // The request type is OrderTicketRequest, but the elements here are
                    // UserTicketsResponse, so the result uses the same model as other user-ticket
                    // data.
                    override fun onSuccess(data: ResultBean<ArrayList<UserTicketsResponse>>) {
                        instance?.orderTicketSuccess(data)
                    }
                })
    }

    /**
     * The success hook receives a java.util.ArrayList inside a ResultBean.
     */
    interface OrderTicketCallback : BaseCallback {
        fun orderTicketSuccess(data: ResultBean<ArrayList<UserTicketsResponse>>)
    }
}
