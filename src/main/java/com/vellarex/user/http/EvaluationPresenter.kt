/*
 * Submits an evaluation request to the custom-bus API and forwards the start, finish, error and
 * success events to the attached EvaluationCallback. evaluation starts the call through
 * getEvaluation and then logs the request; the NetExecute callback does nothing itself beyond
 * handing each event to instance.
 */
package com.vellarex.user.http

import android.util.Log
import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.EvaluationRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

class EvaluationPresenter:BasePresenter<EvaluationPresenter.EvaluationCallback>(){
    private val netExecute=NetExecute()
    fun evaluation(bean:EvaluationRequest){
        getEvaluation(bean)
        // The log runs after execute has returned, so it records the request, via the bean's
        // toString, once the call has already been started.
        Log.d("EvaluationLog","EvaluationRequest = ${bean}")
    }


    private fun getEvaluation(bean:EvaluationRequest){
        netExecute.execute(getCustomBusApiService().evaluation(bean),object: NetExecute.Callback<ResultBean<String>>(){
            override fun onStart() {
                instance?.onRequestBegin(this@EvaluationPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@EvaluationPresenter)
            }

            override fun onError(e: String) {
                instance?.onFail(this@EvaluationPresenter,e)
            }

            override fun onSuccess(data: ResultBean<String>) {
                instance?.evaluationSuccess(data)
            }

        })
    }
    /**
     * Only the success hook is declared here; the begin, finish and failure hooks are inherited
     * from BaseCallback.
     */
    interface EvaluationCallback:BaseCallback{
        fun evaluationSuccess(data:ResultBean<String>)
    }
}
