/*
 * Requests a list of orders and hands it to the attached OrderListCallback. getOrderList builds
 * the call with customBusApiService.orderList and runs it on this presenter's own NetExecute. The
 * callback object is the only link back to the view: it turns request start, finish and error into
 * the shared BaseCallback hooks, with this presenter as the source. The list goes to
 * orderListSuccess.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.order

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.OrderListRequest
import com.vellarex.ibd.base.model.bean.custombus.OrderListResponse
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.customBusApiService

import java.util.ArrayList

class OrderListPresenter : BasePresenter<OrderListPresenter.OrderListCallback>(){
    private val netExecute = NetExecute()

    fun getOrderList(bean:OrderListRequest){
        netExecute.execute<ResultBean<ArrayList<OrderListResponse>>>(customBusApiService.orderList(bean),
                object : NetExecute.Callback<ResultBean<ArrayList<OrderListResponse>>>() {
                    override fun onStart() {
                        instance?.onRequestBegin(this@OrderListPresenter)
                    }

                    override fun onFinish() {
                        instance?.onRequestFinish(this@OrderListPresenter)
                    }

                    // The error reaches the view only as the String NetExecute supplies, tagged
                    // with this presenter.
                    override fun onError(e: String) {
                        instance?.onFail(this@OrderListPresenter, e)
                    }

                    override fun onSuccess(data: ResultBean<ArrayList<OrderListResponse>>) {
                        instance?.orderListSuccess(data)
                    }
                })
    }

    /**
     * The payload type is java.util.ArrayList, not kotlin.collections.List, so overrides must
     * declare exactly ResultBean<ArrayList<OrderListResponse>>.
     */
    interface OrderListCallback : BaseCallback {
        fun orderListSuccess(data: ResultBean<ArrayList<OrderListResponse>>)
    }
}
