/*
 * Places a WeChat payment order through the pay service. It hands the resulting
 * ResultBean<WXPayResponse> to wXPaySuccess and routes start, finish and error to the BaseCallback
 * hooks on instance. WXPayResponse is the same type that WXPay.pay reads its request fields from.
 */
package com.vellarex.model.pay.http

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.pay.PayRequest
import com.vellarex.ibd.base.model.bean.pay.WXPayResponse
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.payApiService

class WXPayPresenter  :  BasePresenter<WXPayPresenter.WXPayCallback>() {

    private val netExecute = NetExecute()

    interface WXPayCallback : BaseCallback {

        fun wXPaySuccess(data: ResultBean<WXPayResponse>)
    }
    fun wXPayOrder(bean: PayRequest) {
        netExecute.execute(payApiService.wXPayOrder(bean), object : NetExecute.Callback<ResultBean<WXPayResponse>>() {
            override fun onStart() {
                // Like every hook here, this is skipped silently when instance is null at the
                // moment the event fires.
                instance?.onRequestBegin(this@WXPayPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@WXPayPresenter)
            }

            override fun onError(e: String) {
                instance?.onFail(this@WXPayPresenter, e)
            }

            override fun onSuccess(data: ResultBean<WXPayResponse>) {
                // The ResultBean is passed on whole. Unwrapping the WXPayResponse and checking it
                // is left to the receiver.
                instance?.wXPaySuccess(data)
            }

        })
    }
}
