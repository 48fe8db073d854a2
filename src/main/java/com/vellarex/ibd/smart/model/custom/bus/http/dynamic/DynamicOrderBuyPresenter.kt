/*
 * Places an order on a dynamic line and passes the server reply to the attached
 * DynamicOrderBuyCallback. dynamicOrderBuy sends an OrderBuyRequest through the orderBuy endpoint
 * on NetExecute. Start, finish and error map to onRequestBegin, onRequestFinish and onFail with
 * this presenter as the source, and success maps to dynamicOrderBuySuccess. The reply type
 * OrderByResponse is shared with DynamicShiftsBuyPresenter.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.dynamic

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.OrderBuyRequest
import com.vellarex.ibd.base.model.bean.custombus.OrderByResponse
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

/**
 * 动态订单请求接口
 *
 * @constructor Create empty Dynamic order buy presenter
 */
class DynamicOrderBuyPresenter : BasePresenter<DynamicOrderBuyPresenter.DynamicOrderBuyCallback>() {

    private val netExecute = NetExecute()

    interface DynamicOrderBuyCallback : BaseCallback {
        /**
         * 动态下单回调接口
         *
         * @param data
         */
        fun dynamicOrderBuySuccess(data: ResultBean<OrderByResponse>)
    }

    /**
     * 动态下单
     *
     * @param bean
     */
    fun dynamicOrderBuy(bean: OrderBuyRequest) {
        // The request object is passed to orderBuy as given, with no checks or changes here.
        netExecute.execute(
            getCustomBusApiService().orderBuy(bean),
            object : NetExecute.Callback<ResultBean<OrderByResponse>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@DynamicOrderBuyPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@DynamicOrderBuyPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@DynamicOrderBuyPresenter, e)
                }

                override fun onSuccess(data: ResultBean<OrderByResponse>) {
                    instance?.dynamicOrderBuySuccess(data)
                }
            }
        )
    }
}
