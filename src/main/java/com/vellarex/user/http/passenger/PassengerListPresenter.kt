/*
 * Fetches the passenger list from the user API service and passes it to the callback that the base
 * presenter holds as instance. getPassengerList takes no input and builds the passengerList call.
 * It runs that call through a NetExecute whose anonymous callback forwards start, finish and error
 * to the view, along with the ArrayList of PassengerInfoResponse on success, each with this
 * presenter.
 */
package com.vellarex.user.http.passenger

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.PassengerInfoResponse
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getUserApiService

class PassengerListPresenter : BasePresenter<PassengerListPresenter.PassengerListCallback>(){
    interface PassengerListCallback : BaseCallback{
        fun getPassengerListSuccess(data: ResultBean<ArrayList<PassengerInfoResponse>>)
    }
    private val netExecute = NetExecute()

    /**
     * Each call sends a new request through the shared NetExecute, and nothing is cached here, so
     * refreshing the list means calling this again.
     */
    fun getPassengerList(){
        netExecute.execute(getUserApiService().passengerList(), object : NetExecute.Callback<ResultBean<
                ArrayList<PassengerInfoResponse>>>(){

            override fun onStart() {
                instance?.onRequestBegin(this@PassengerListPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@PassengerListPresenter)
            }

            override fun onError(e: String) {
                instance?.onFail(this@PassengerListPresenter,e)
            }

            override fun onSuccess(data: ResultBean<ArrayList<PassengerInfoResponse>>) {
                // An empty list arrives the same way as a full one, because nothing here checks
                // its size.
                instance?.getPassengerListSuccess(data)
            }
        })
    }
}
