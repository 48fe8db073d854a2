/*
 * Asks the pay service to check a WeChat payment described by a PayRequest. It reports the call's
 * start, end and error through the shared BaseCallback hooks on instance, and passes the returned
 * ResultBean<String> to wXpayCheckSuccess.
 */
package com.vellarex.model.pay.http

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.pay.PayRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.payApiService

class WXPayCheckPresenter  :  BasePresenter<WXPayCheckPresenter.WXPayCheckCallback>() {

    private val netExecute = NetExecute()

    interface WXPayCheckCallback : BaseCallback {

        fun wXpayCheckSuccess(data: ResultBean<String>)
    }

    fun checkWXPay(bean: PayRequest) {
        netExecute.execute(
            payApiService.checkWXPay(bean),
            object : NetExecute.Callback<ResultBean<String>>() {
            override fun onStart() {
                // Each hook resolves instance again when it fires, and a null instance makes that
                // notification a no-op.
                instance?.onRequestBegin(this@WXPayCheckPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@WXPayCheckPresenter)
            }

            override fun onError(e: String) {
                instance?.onFail(this@WXPayCheckPresenter, e)
            }

            override fun onSuccess(data: ResultBean<String>) {
                // Only a successful response reaches wXpayCheckSuccess. A failed check arrives
                // through onFail with its error string instead.
                instance?.wXpayCheckSuccess(data)
            }
        })
    }
}
