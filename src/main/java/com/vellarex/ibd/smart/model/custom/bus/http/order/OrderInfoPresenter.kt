/*
 * Fetches one order's details for an OrderInfoRequest and reports them to the attached
 * OrderInfoCallback. getOrderInfo hands customBusApiService.orderInfo to this presenter's own
 * NetExecute. The anonymous callback passes start, finish and error to the BaseCallback hooks,
 * with this presenter as the source. It passes success to orderInfoSuccess. Each hook is called
 * through instance?., so nothing is delivered while no callback is set.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.order

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.OrderInfoRequest
import com.vellarex.ibd.base.model.bean.custombus.OrderInfoResponse
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.customBusApiService

class OrderInfoPresenter : BasePresenter<OrderInfoPresenter.OrderInfoCallback>(){
    private val netExecute = NetExecute()

    fun getOrderInfo(bean:OrderInfoRequest){
        netExecute.execute<ResultBean<OrderInfoResponse>>(customBusApiService.orderInfo(bean),
                object : NetExecute.Callback<ResultBean<OrderInfoResponse>>() {
                    override fun onStart() {
                        instance?.onRequestBegin(this@OrderInfoPresenter)
                    }

                    override fun onFinish() {
                        instance?.onRequestFinish(this@OrderInfoPresenter)
                    }

                    override fun onError(e: String) {
                        instance?.onFail(this@OrderInfoPresenter, e)
                    }

                    // The whole ResultBean is forwarded without being checked here, so the
                    // implementer must examine its contents.
                    override fun onSuccess(data: ResultBean<OrderInfoResponse>) {
                        instance?.orderInfoSuccess(data)
                    }
                })
    }

    interface OrderInfoCallback : BaseCallback {
        fun orderInfoSuccess(data: ResultBean<OrderInfoResponse>)
    }
}
