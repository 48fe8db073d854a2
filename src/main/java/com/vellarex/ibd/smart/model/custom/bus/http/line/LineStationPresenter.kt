/*
 * Loads the stops of a looping line for one direction and delivers them to a LineStationCallback.
 * getLineStation sends a LineDirectionRequest via netExecuteHelper, and the callback maps success
 * to onStationSuccess. Start, finish and error go to the BaseCallback methods together with this
 * presenter.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.line

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.LineDirectionRequest
import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

/**
 * @Description 循环班线经停站
 */

class LineStationPresenter : BasePresenter<LineStationPresenter.LineStationCallback>() {

    fun getLineStation(request: LineDirectionRequest) {

        // The same LineDirectionRequest type also drives LineTracePointPresenter, so both stops
        // and route points are keyed by direction.
        netExecuteHelper.execute(getCustomBusApiService().getLineStationDirection(request),
            object : NetExecute.Callback<ResultBean<ArrayList<Station>>>() {

                override fun onSuccess(data: ResultBean<ArrayList<Station>>) {
                    // If no callback is attached at this moment, the station list is discarded.
                    instance?.onStationSuccess(data)
                }

                override fun onStart() {
                    instance?.onRequestBegin(this@LineStationPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@LineStationPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@LineStationPresenter, e)
                }
            })
    }

    /**
     * Adds only onStationSuccess to the lifecycle hooks inherited from BaseCallback.
     */
    interface LineStationCallback : BaseCallback {

        fun onStationSuccess(data: ResultBean<ArrayList<Station>>)

    }

}
