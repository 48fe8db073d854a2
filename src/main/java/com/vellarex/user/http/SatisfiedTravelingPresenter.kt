/*
 * Fetches a SatisfiedTraveling result for a SatisfiedTravelingRequest and delivers it to the
 * attached callback. Unlike the user and custom-bus presenters, it builds its request from
 * getApiService().getTrave; otherwise satisfiedTraveling delegates to getSatisfiedTraveling, which
 * runs the call through NetExecute and forwards each event to instance.
 */
package com.vellarex.user.http

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.SatisfiedTraveling
import com.vellarex.ibd.base.model.bean.realtimebus.SatisfiedTravelingRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getApiService

class SatisfiedTravelingPresenter:BasePresenter<SatisfiedTravelingPresenter.SatisfiedTravelingCallback>() {
    private val netExecute=NetExecute()

    fun satisfiedTraveling(bean: SatisfiedTravelingRequest){
        getSatisfiedTraveling(bean)
    }


    private fun getSatisfiedTraveling(bean:SatisfiedTravelingRequest){
        // The response type here is ResultBean<SatisfiedTraveling>, so the callback's type
        // argument and the success hook must change together with the API method's return type.
        netExecute.execute(getApiService().getTrave(bean),object: NetExecute.Callback<ResultBean<SatisfiedTraveling>>(){
            override fun onStart() {
                instance?.onRequestBegin(this@SatisfiedTravelingPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@SatisfiedTravelingPresenter)
            }

            override fun onError(e: String) {
                instance?.onFail(this@SatisfiedTravelingPresenter,e)
            }

            override fun onSuccess(data: ResultBean<SatisfiedTraveling>) {
                instance?.satisfiedTravelingSuccess(data)
            }

        })
    }

    /**
     * satisfiedTravelingSuccess is the only addition to BaseCallback and receives the full wrapped
     * result.
     */
    interface SatisfiedTravelingCallback:BaseCallback {
        fun satisfiedTravelingSuccess(data:ResultBean<SatisfiedTraveling>)
    }
}
