/*
 * Requests a price budget for a chartered trip and forwards the outcome to the attached
 * TripCharteredCarCallback. tripCharteredCar builds the call with getCustomBusApiService and runs
 * it on this presenter's NetExecute. The anonymous callback turns start, finish and error into the
 * BaseCallback hooks tagged with this presenter, and success into onTripCharteredCarSeccuss. It
 * takes the same PriceBudgetRequest type as CharteredCarOrderPresenter but reads back a
 * PriceBudget.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.chartered

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.PriceBudget
import com.vellarex.ibd.base.model.bean.custombus.PriceBudgetRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

class TripCharteredCarPresenter : BasePresenter<TripCharteredCarPresenter.TripCharteredCarCallback>() {
    private val netExecute = NetExecute()

    interface TripCharteredCarCallback : BaseCallback {
        /**
         * 获取包车行程价格预算
         */
        fun onTripCharteredCarSeccuss(data: ResultBean<PriceBudget>)
    }

    fun tripCharteredCar(bean: PriceBudgetRequest) {
        netExecute.execute(
            getCustomBusApiService().tripCharteredCar(bean),
            object : NetExecute.Callback<ResultBean<PriceBudget>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@TripCharteredCarPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@TripCharteredCarPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@TripCharteredCarPresenter, e)
                }

                // The safe call on instance drops the result when no callback is attached.
                override fun onSuccess(data: ResultBean<PriceBudget>) {
                    instance?.onTripCharteredCarSeccuss(data)
                }

            }
        )
    }
}
