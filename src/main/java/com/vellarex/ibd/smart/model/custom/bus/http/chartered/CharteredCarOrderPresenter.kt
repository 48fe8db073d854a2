/*
 * Submits a chartered-car order and reports the result to the attached callback. charteredCarOrder
 * gets the request from getCustomBusApiService and runs it on this presenter's own NetExecute with
 * an anonymous callback. That callback maps onStart, onFinish and onError to the shared
 * onRequestBegin, onRequestFinish and onFail hooks, and success to charteredCarOrder on the view
 * interface. Each hook passes this presenter, so the receiver can tell which request fired.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.chartered

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.PriceBudgetRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

class CharteredCarOrderPresenter : BasePresenter<CharteredCarOrderPresenter.CharteredCarOrderCallback>() {

    private val netExecute = NetExecute()

    interface CharteredCarOrderCallback : BaseCallback {
        /**
         * 包车下单
         */
        fun charteredCarOrder(data: ResultBean<String>)
    }

    fun charteredCarOrder(bean: PriceBudgetRequest) {
        netExecute.execute(
            getCustomBusApiService().charteredCarOrder(bean),
            object : NetExecute.Callback<ResultBean<String>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@CharteredCarOrderPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@CharteredCarOrderPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@CharteredCarOrderPresenter, e)
                }

                override fun onSuccess(data: ResultBean<String>) {
                    // The whole ResultBean reaches the view unchanged; its contents are not
                    // checked here.
                    instance?.charteredCarOrder(data)
                }
            }
        )
    }

}
