/*
 * Fetches the integral summary, a call that takes no request body, and forwards progress, failure
 * and the successful ResultBean to the callback in instance through the BaseCallback hooks and
 * getIntegralSuccess.
 */
package com.vellarex.user.http.integral

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.buscard.IntegralResponse
import com.vellarex.ibd.base.model.http.getUserApiService
import com.vellarex.ibd.base.model.http.NetExecute

class IntegralPresenter : BasePresenter<IntegralPresenter.IntegralCallback>() {

    fun getIntegral() {
        // Unlike the other presenters here, this one keeps no NetExecute field of its own and runs
        // the call through netExecuteHelper instead.
        netExecuteHelper.execute(
            getUserApiService().getIntegral(),
            object : NetExecute.Callback<ResultBean<IntegralResponse>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@IntegralPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@IntegralPresenter)
                }

                // onFail receives this presenter as well as the message, so one implementor can
                // tell which presenter reported the error.
                override fun onError(e: String) {
                    instance?.onFail(this@IntegralPresenter, e)
                }

                override fun onSuccess(data: ResultBean<IntegralResponse>) {
                    instance?.getIntegralSuccess(data)
                }
            }
        )
    }

    interface IntegralCallback : BaseCallback {
        fun getIntegralSuccess(data: ResultBean<IntegralResponse>)
    }
}
