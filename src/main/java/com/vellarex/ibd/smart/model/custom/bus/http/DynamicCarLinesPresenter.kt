/*
 * Looks up dynamic car lines for a DynamicCarLinesRequest and delivers the list of
 * DynamicCarLinesResponse to the attached DynamicCarLinesCallback. dynamicCarLines builds the API
 * call and hands it, with an anonymous NetExecute.Callback, to the presenter's own executor. That
 * callback relays each stage: start and finish as request begin and end, an error string to
 * onFail, and the result to dynamicCarLinesSuccess.
 */
package com.vellarex.ibd.smart.model.custom.bus.http

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesRequest
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

/**
 * 查询动态车辆线路
 */
class DynamicCarLinesPresenter : BasePresenter<DynamicCarLinesPresenter.DynamicCarLinesCallback>() {

    private val netExecute = NetExecute()

    /***********************************消息接口 S*********************************/
    fun dynamicCarLines(bean: DynamicCarLinesRequest) {
        // Every call starts a new request, and nothing in this method cancels or deduplicates an
        // earlier one still in flight.
        netExecute.execute(getCustomBusApiService().dynamicCarLines(bean),
            object : NetExecute.Callback<ResultBean<List<DynamicCarLinesResponse>>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@DynamicCarLinesPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@DynamicCarLinesPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@DynamicCarLinesPresenter, e)
                }

                override fun onSuccess(data: ResultBean<List<DynamicCarLinesResponse>>) {
                    // If instance is null when the result arrives, the result is discarded.
                    instance?.dynamicCarLinesSuccess(data)
                }
            })
    }

    /***********************************消息接口 E*********************************/
    /**
     * 回调
     */
    interface DynamicCarLinesCallback : BaseCallback {
        fun dynamicCarLinesSuccess(data: ResultBean<List<DynamicCarLinesResponse>>)
    }

}
