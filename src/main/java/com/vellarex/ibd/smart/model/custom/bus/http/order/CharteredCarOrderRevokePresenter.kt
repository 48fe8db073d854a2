/*
 * Sends a request to revoke a chartered-car order and reports the outcome to the attached
 * CharteredCarOrderRevokeCallback. The service call goes to this presenter's own NetExecute. Its
 * callback turns start, finish, error and success into calls on instance. Because every call uses
 * ?., any event that arrives while instance is null is dropped.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.order

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.CharteredCarOrderRevokeRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.customBusApiService

class CharteredCarOrderRevokePresenter : BasePresenter<CharteredCarOrderRevokePresenter.CharteredCarOrderRevokeCallback>(){
    private val netExecute = NetExecute()

    /**
     * The request bean goes to the API unchanged. The only payload this presenter gives on success
     * is a ResultBean wrapping a String.
     */
    fun charteredCarOrderRevoke(bean:CharteredCarOrderRevokeRequest){
        netExecute.execute<ResultBean<String>>(customBusApiService.charteredCarOrderRevoke(bean),
                object : NetExecute.Callback<ResultBean<String>>() {
                    override fun onStart() {
                        instance?.onRequestBegin(this@CharteredCarOrderRevokePresenter)
                    }

                    override fun onFinish() {
                        instance?.onRequestFinish(this@CharteredCarOrderRevokePresenter)
                    }

                    override fun onError(e: String) {
                        instance?.onFail(this@CharteredCarOrderRevokePresenter, e)
                    }

                    override fun onSuccess(data: ResultBean<String>) {
                        instance?.charteredCarOrderRevokeSuccess(data)
                    }
                })
    }

    /**
     * Adds one success hook to the begin, finish and fail hooks of BaseCallback.
     */
    interface CharteredCarOrderRevokeCallback : BaseCallback {
        fun charteredCarOrderRevokeSuccess(data: ResultBean<String>)
    }
}
