/*
 * Submits an application for a recruitment launch and reports the outcome to the attached
 * ApplyLaunchCallback. ApplyLaunch hands customBusApiService.applyLaunch to this presenter's own
 * NetExecute. The anonymous callback passes start, finish and error to the BaseCallback hooks,
 * tagged with this presenter. A String-wrapped result goes to launchRecruit, and any event is
 * dropped while instance is null.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.recruit

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.ApplyLaunchQRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.customBusApiService

class ApplyLaunchPresenter :  BasePresenter<ApplyLaunchPresenter.ApplyLaunchCallback>(){
    private val netExecute = NetExecute()

    /**
     * Starts with a capital letter, so callers must write ApplyLaunch exactly.
     */
    fun ApplyLaunch(bean:ApplyLaunchQRequest){
        netExecute.execute<ResultBean<String>>(customBusApiService.applyLaunch(bean),
                object : NetExecute.Callback<ResultBean<String>>() {
                    override fun onStart() {
                        instance?.onRequestBegin(this@ApplyLaunchPresenter)
                    }

                    override fun onFinish() {
                        instance?.onRequestFinish(this@ApplyLaunchPresenter)
                    }

                    override fun onError(e: String) {
                        instance?.onFail(this@ApplyLaunchPresenter, e)
                    }

                    override fun onSuccess(data: ResultBean<String>) {
                        instance?.launchRecruit(data)
                    }
                })
    }

    /**
     * launchRecruit has the same name and signature as LaunchRecruitCallback.launchRecruit. A
     * class that implements both interfaces therefore has one override, which receives successes
     * from both presenters.
     */
    interface ApplyLaunchCallback : BaseCallback {
        fun launchRecruit(data: ResultBean<String>)
    }
}
