/*
 * Requests password recovery through the user API and forwards the outcome to the attached
 * RetrievePasswordCallback. retrievePassword passes the bean to getRetrievePassword, which starts
 * the call through NetExecute; the anonymous callback relays start, finish, error and success to
 * instance with this presenter as the source.
 */
package com.vellarex.user.http

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.RetrievePasswordBean
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getUserApiService

class RetrievePasswordPresenter:BasePresenter<RetrievePasswordPresenter.RetrievePasswordCallback>(){
    private val netExecute=NetExecute()
    fun retrievePassword(bean: RetrievePasswordBean){
        getRetrievePassword(bean)
    }


    private fun getRetrievePassword(bean:RetrievePasswordBean){
        netExecute.execute(getUserApiService().retrievePassword(bean),object : NetExecute.Callback<ResultBean<String>>(){
            override fun onStart() {
                // With ?. each hook is skipped if no callback is attached when the event arrives.
                instance?.onRequestBegin(this@RetrievePasswordPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@RetrievePasswordPresenter)
            }

            override fun onError(e: String) {
                instance?.onFail(this@RetrievePasswordPresenter,e)
            }

            override fun onSuccess(data: ResultBean<String>) {
                instance?.retrievePasswordSuccess(data)
            }

        })
    }

    /**
     * Implementers supply this together with BaseCallback's begin, finish and failure hooks to
     * receive the recovery result.
     */
    interface RetrievePasswordCallback:BaseCallback {
        fun retrievePasswordSuccess(data:ResultBean<String>)
    }
}
