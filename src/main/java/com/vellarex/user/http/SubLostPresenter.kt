/*
 * Submits a lost-item report to the custom-bus API and relays the outcome to the attached
 * SubLostCallback, logging the request, any error and any success result under the
 * SubLostPresenter tag. Unlike the other presenters, subLost builds and starts the call itself
 * without a private helper.
 */
package com.vellarex.user.http

import android.util.Log
import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.SubLostRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

class SubLostPresenter:BasePresenter<SubLostPresenter.SubLostCallback>() {
    private val netExecute=NetExecute()
    fun subLost(bean:SubLostRequest){
        // The request is logged before execute, so it appears even if starting the call fails.
        Log.d("SubLostPresenter",bean.toString())
        netExecute.execute(getCustomBusApiService().subLost(bean),object :NetExecute.Callback<ResultBean<String>>(){
            override fun onStart() {
                instance?.onRequestBegin(this@SubLostPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@SubLostPresenter)
            }

            override fun onError(e: String) {
                instance?.onFail(this@SubLostPresenter,e)
                // This log runs after onFail has been delivered, so it follows whatever the
                // callback does.
                Log.d("SubLostPresenter","onError = ${e}")
            }

            override fun onSuccess(data: ResultBean<String>) {
                instance?.subLost(data)
                Log.d("SubLostPresenter","onSuccess = ${data.toString()}")
            }

        })
    }

    interface SubLostCallback:BaseCallback{
        /**
         * The success hook shares the name subLost with the presenter method but takes the
         * ResultBean result rather than the request.
         */
        fun subLost(data:ResultBean<String>)
    }
}
