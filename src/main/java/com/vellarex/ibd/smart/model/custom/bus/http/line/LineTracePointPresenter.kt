/*
 * Fetches the trace points that draw a looping line's route for one direction. getLineTracePoint
 * sends the LineDirectionRequest through netExecuteHelper and forwards the point list to
 * onTracePointSuccess. It reports start, finish and error through the BaseCallback methods,
 * passing this presenter so the callback can tell requests apart.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.line

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.LineDirectionRequest
import com.vellarex.ibd.base.model.bean.custombus.PointLatLng
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

/**
 * @Description 循环班线轨迹点
 */

class LineTracePointPresenter :
    BasePresenter<LineTracePointPresenter.LineTracePointCallback>() {

    fun getLineTracePoint(request: LineDirectionRequest) {
        // Uses the same request type as the station query, so callers can issue both with one
        // direction object.
        netExecuteHelper.execute(getCustomBusApiService().getLineTracePointDirection(request),
            object :
                NetExecute.Callback<ResultBean<ArrayList<PointLatLng>>>() {

                override fun onSuccess(data: ResultBean<ArrayList<PointLatLng>>) {
                    // Points arrive wrapped in a ResultBean, and the callback must unwrap them and
                    // check the result before drawing.
                    instance?.onTracePointSuccess(data)
                }

                override fun onStart() {
                    instance?.onRequestBegin(this@LineTracePointPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@LineTracePointPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@LineTracePointPresenter, e)
                }

            })

    }

    /**
     * Implemented by the map screen, which receives the point list plus the shared begin, finish
     * and fail hooks.
     */
    interface LineTracePointCallback : BaseCallback {

        fun onTracePointSuccess(data: ResultBean<ArrayList<PointLatLng>>)

    }

}
