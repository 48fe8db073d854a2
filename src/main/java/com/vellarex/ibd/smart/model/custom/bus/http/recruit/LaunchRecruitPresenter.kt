/*
 * Submits a LaunchRecruitRequest and reports the String-wrapped result to the attached
 * LaunchRecruitCallback. launchRecruit builds the call with customBusApiService.launchRecruit and
 * runs it on this presenter's own NetExecute. The callback object forwards start, finish and error
 * to the BaseCallback hooks with this presenter as the source. It forwards success to
 * launchRecruit, and each hook is called through instance?..
 */
package com.vellarex.ibd.smart.model.custom.bus.http.recruit

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.LaunchRecruitRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.customBusApiService

class LaunchRecruitPresenter : BasePresenter<LaunchRecruitPresenter.LaunchRecruitCallback>(){
    private val netExecute = NetExecute()

    fun launchRecruit(bean:LaunchRecruitRequest){
        netExecute.execute<ResultBean<String>>(customBusApiService.launchRecruit(bean),
                object : NetExecute.Callback<ResultBean<String>>() {
                    override fun onStart() {
                        instance?.onRequestBegin(this@LaunchRecruitPresenter)
                    }

                    override fun onFinish() {
                        instance?.onRequestFinish(this@LaunchRecruitPresenter)
                    }

                    override fun onError(e: String) {
                        instance?.onFail(this@LaunchRecruitPresenter, e)
                    }

                    // ApplyLaunchCallback declares the same method, so a view implementing both
                    // cannot tell here which presenter succeeded. Only the ResultBean's contents
                    // tell them apart.
                    override fun onSuccess(data: ResultBean<String>) {
                        instance?.launchRecruit(data)
                    }
                })
    }

    interface LaunchRecruitCallback : BaseCallback {
        fun launchRecruit(data: ResultBean<String>)
    }
}
