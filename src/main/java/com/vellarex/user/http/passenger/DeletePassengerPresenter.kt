/*
 * Asks the user API service to delete a passenger, given as a PassengerInfoResponse, and forwards
 * that request's lifecycle to the callback that the base presenter holds as instance.
 * deletePassenger builds the call and hands it to a NetExecute along with an anonymous callback.
 * Each callback method passes this presenter on to the view, plus the error text or result when
 * there is one.
 */
package com.vellarex.user.http.passenger

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.PassengerInfoResponse
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getUserApiService

class DeletePassengerPresenter : BasePresenter<DeletePassengerPresenter.DeletePassengerCallback>(){
    interface DeletePassengerCallback : BaseCallback{
        fun deletePassengerSuccess(data: ResultBean<String>)
    }
    private val netExecute = NetExecute()

    /**
     * The parameter named id holds the whole PassengerInfoResponse object, which goes to
     * deletePassenger unchanged.
     */
    fun deletePassenger(id: PassengerInfoResponse){
        netExecute.execute(getUserApiService().deletePassenger(id), object : NetExecute.Callback<ResultBean<
                String>>(){

            override fun onStart() {
                instance?.onRequestBegin(this@DeletePassengerPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@DeletePassengerPresenter)
            }

            override fun onError(e: String) {
                instance?.onFail(this@DeletePassengerPresenter,e)
            }

            override fun onSuccess(data: ResultBean<
                    String>) {
                // Success carries a ResultBean of String, which is passed through without its
                // contents being examined.
                instance?.deletePassengerSuccess(data)
            }
        })
    }
}
