/*
 * Registers an account through the user API and passes the outcome to the attached
 * RegisterCallBack. register delegates to getRegister, which hands the request observable to
 * NetExecute and maps each of its events to the corresponding hook on instance.
 */
package com.vellarex.user.http

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.RegisterAccountBean
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getUserApiService

class RegisterPresenter:BasePresenter<RegisterPresenter.RegisterCallBack>() {

    /**
     * Held for the presenter's lifetime and shared by every register call.
     */
    private val netExecute=NetExecute()
    fun register(bean: RegisterAccountBean){
        getRegister(bean)
    }

    private fun getRegister(bean: RegisterAccountBean){
        netExecute.execute(getUserApiService().register(bean),object: NetExecute.Callback<ResultBean<String>>(){
            override fun onStart() {
                instance?.onRequestBegin(this@RegisterPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@RegisterPresenter)
            }

            override fun onError(e: String) {
                instance?.onFail(this@RegisterPresenter,e)
            }

            override fun onSuccess(data: ResultBean<String>) {
                // Success hands over the whole ResultBean<String>; any check of its contents is
                // left to the callback.
                instance?.registerSuccess(data)
            }

        })
    }
    /**
     * Adds only registerSuccess; the begin, finish and failure hooks come from BaseCallback.
     */
    interface RegisterCallBack:BaseCallback {
        fun registerSuccess(data:ResultBean<String>)
    }
}
