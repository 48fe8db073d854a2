/*
 * Logs a user in by phone through the user API and delivers the resulting UserInfo to the attached
 * LoginCallback. userPhoneLogin builds the request observable itself and passes it to getLogin,
 * which runs it through NetExecute and turns each event into a callback hook.
 */
package com.vellarex.user.http

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.UserPhoneLoginBean
import com.vellarex.ibd.base.model.bean.user.UserInfo
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getUserApiService
import io.reactivex.Observable

class LoginPresenter:BasePresenter<LoginPresenter.LoginCallback>(){

    private val netExecute=NetExecute()


    fun userPhoneLogin(bean: UserPhoneLoginBean){
        getLogin(getUserApiService().userLogin(bean))
    }
    /**
     * Takes a ready observable rather than a bean, so any source emitting ResultBean<UserInfo> can
     * reuse the same event wiring.
     */
    private fun getLogin(observable: Observable<ResultBean<UserInfo>>){
        netExecute.execute(observable,object : NetExecute.Callback<ResultBean<UserInfo>>() {
            override fun onStart() {
                instance?.onRequestBegin(this@LoginPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@LoginPresenter)
            }

            override fun onError(e: String) {
                // Errors arrive as a message string and go to onFail with this presenter as the
                // source.
                instance?.onFail(this@LoginPresenter, e)
            }

            override fun onSuccess(data: ResultBean<UserInfo>) {
                instance?.onLoginSuccess(data)
            }

        })
    }

    interface LoginCallback:BaseCallback {
        fun onLoginSuccess(info:ResultBean<UserInfo>)
    }
}
