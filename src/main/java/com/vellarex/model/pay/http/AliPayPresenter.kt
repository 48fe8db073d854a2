/*
 * Sends an Alipay order request built from a PayRequest and relays each stage of the network call
 * to the callback held in the BasePresenter's instance. Begin, finish and error go to the shared
 * BaseCallback hooks, and a successful ResultBean<String> goes to aliPaySuccess unchanged.
 */
package com.vellarex.model.pay.http

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.pay.PayRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.payApiService

class AliPayPresenter :  BasePresenter<AliPayPresenter.AliPayCallback>() {

    private val netExecute = NetExecute()

    interface AliPayCallback : BaseCallback {

        fun aliPaySuccess(data: ResultBean<String>)
    }

    fun aliPayOrder(bean: PayRequest) {
        netExecute.execute(
            payApiService.aliPay(bean),
            object : NetExecute.Callback<ResultBean<String>>() {
            override fun onStart() {
                // instance is read with a safe call at every event, so any event that arrives
                // while it is null is dropped without an error.
                instance?.onRequestBegin(this@AliPayPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@AliPayPresenter)
            }

            override fun onError(e: String) {
                instance?.onFail(this@AliPayPresenter, e)
            }

            override fun onSuccess(data: ResultBean<String>) {
                instance?.aliPaySuccess(data)
            }

        })
    }

}
