/*
 * Sends a GatheringLineStationBean to the gatheringLineStation API and forwards each NetExecute
 * event to the bound GatheringLineStationCallback. It passes itself as the presenter argument of
 * the shared hooks.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.gathering

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.GatheringLineStationBean
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getApiService

class GatheringLineStationPresenter :
    BasePresenter<GatheringLineStationPresenter.GatheringLineStationCallback>() {

    /**
     * One NetExecute per presenter, reused by every request it sends.
     */
    private val netExecute = NetExecute()

    /**
     * This public entry point only delegates to the private method below, which builds and
     * executes the call.
     */
    fun gateringLineStation(bean: GatheringLineStationBean) {
        getGatheringLineStation(bean)
    }

    private fun getGatheringLineStation(bean: GatheringLineStationBean) {
        netExecute.execute(
            getApiService().gatheringLineStation(bean),
            object : NetExecute.Callback<ResultBean<String>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@GatheringLineStationPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@GatheringLineStationPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@GatheringLineStationPresenter, e)
                }

                // The success payload is a ResultBean of String and is handed on without
                // inspection. If no callback is bound, the safe call drops it.
                override fun onSuccess(data: ResultBean<String>) {
                    instance?.gatheringLineStationSuccess(data)
                }
            }
        )
    }

    interface GatheringLineStationCallback : BaseCallback {
        fun gatheringLineStationSuccess(data: ResultBean<String>)
    }
}
