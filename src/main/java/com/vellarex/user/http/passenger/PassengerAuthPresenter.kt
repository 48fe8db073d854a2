/*
 * Sends a PassengerAuthRequest to the user API service and delivers the PassengerAuthResponse to
 * the callback that the base presenter holds as instance. passengerAuth runs the call through a
 * NetExecute with an anonymous callback. That callback maps start, finish, error and success onto
 * the view's callback methods, and names this presenter as the source each time.
 */
package com.vellarex.user.http.passenger

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.PassengerAuthRequest
import com.vellarex.ibd.base.model.bean.user.PassengerAuthResponse
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getUserApiService

class PassengerAuthPresenter : BasePresenter<PassengerAuthPresenter.PassengerAuthCallback>(){
    interface PassengerAuthCallback : BaseCallback{
        /**
         * Add, update and delete return a String payload, but this one returns a
         * PassengerAuthResponse.
         */
        fun passengerAuthSuccess(data: ResultBean<PassengerAuthResponse>)
    }
    private val netExecute = NetExecute()

    fun passengerAuth(bean: PassengerAuthRequest){
        netExecute.execute(getUserApiService().passengerAuth(bean), object : NetExecute.Callback<ResultBean<
                PassengerAuthResponse>>(){

            override fun onStart() {
                instance?.onRequestBegin(this@PassengerAuthPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@PassengerAuthPresenter)
            }

            override fun onError(e: String) {
                // An error goes to onFail with the text that NetExecute supplies; it is not sent
                // to passengerAuthSuccess.
                instance?.onFail(this@PassengerAuthPresenter,e)
            }

            override fun onSuccess(data: ResultBean<
                    PassengerAuthResponse>) {
                instance?.passengerAuthSuccess(data)
            }
        })
    }
}
