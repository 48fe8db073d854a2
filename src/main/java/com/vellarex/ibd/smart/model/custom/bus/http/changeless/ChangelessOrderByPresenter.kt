/*
 * Submits a ticket booking and reports the OrderByResponse to the attached
 * ChangelessOrderByCallback. changelessOrderBy passes the caller's ChangelessOrderByRequest to the
 * API service's changelessOrderby call through the presenter's own NetExecute. The anonymous
 * callback relays start, finish and error to the BaseCallback hooks with this presenter as the
 * source, and relays the result to changelessOrderBySuccess.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.changeless

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.ChangelessOrderByRequest
import com.vellarex.ibd.base.model.bean.custombus.OrderByResponse
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

/**
 * 订票接口
 */
class ChangelessOrderByPresenter : BasePresenter<ChangelessOrderByPresenter.ChangelessOrderByCallback>() {

    private val netExecute = NetExecute()

    /***********************************订票接口 S*********************************/
    fun changelessOrderBy(bean: ChangelessOrderByRequest) {
        // Nothing here stops a second submission while one is pending. onRequestBegin and
        // onRequestFinish are where a caller sees each request start and end.
        netExecute.execute(getCustomBusApiService().changelessOrderby(bean),
            object : NetExecute.Callback<ResultBean<OrderByResponse>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@ChangelessOrderByPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@ChangelessOrderByPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@ChangelessOrderByPresenter, e)
                }

                override fun onSuccess(data: ResultBean<OrderByResponse>) {
                    // If instance is null, the booking result is dropped and no success notice
                    // reaches any caller for that request.
                    instance?.changelessOrderBySuccess(data)
                }
            })
    }

    /***********************************订票接口 E*********************************/

    /**
     * 回调
     */
    interface ChangelessOrderByCallback : BaseCallback {
        fun changelessOrderBySuccess(data: ResultBean<OrderByResponse>)
    }

}
