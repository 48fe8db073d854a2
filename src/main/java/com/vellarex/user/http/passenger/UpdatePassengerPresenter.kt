/*
 * Sends a ModifyPassengerInfo to the user API service to update a passenger, and passes the
 * request's lifecycle to the callback that the base presenter holds as instance. updatePassenger
 * builds the call and gives it to a NetExecute along with an anonymous callback. Start, finish and
 * error go to the BaseCallback hooks, and success goes to updatePassengerSuccess, each with this
 * presenter attached.
 */
package com.vellarex.user.http.passenger

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.ModifyPassengerInfo
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getUserApiService

class UpdatePassengerPresenter : BasePresenter<UpdatePassengerPresenter.UpdatePassengerCallback>(){
    interface UpdatePassengerCallback : BaseCallback{
        fun updatePassengerSuccess(data: ResultBean<String>)
    }
    private val netExecute = NetExecute()

    /**
     * The bean goes to the API call unchanged; no fields are checked or filled in here.
     */
    fun updatePassenger(bean: ModifyPassengerInfo){
        netExecute.execute(getUserApiService().updatePassenger(bean), object : NetExecute.Callback<ResultBean<
                String>>(){

            override fun onStart() {
                instance?.onRequestBegin(this@UpdatePassengerPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@UpdatePassengerPresenter)
            }

            override fun onError(e: String) {
                // The error is passed as a String, so the view receives only text and no exception
                // object.
                instance?.onFail(this@UpdatePassengerPresenter,e)
            }

            override fun onSuccess(data: ResultBean<
                    String>) {
                instance?.updatePassengerSuccess(data)
            }
        })
    }
}
