/*
 * Submits a NewPassengerInfo to the user API service to add a passenger, and reports progress and
 * outcome to the callback that the base presenter holds as instance. addPassenger starts the
 * request through a NetExecute at once. Its callback methods forward start, finish, error and
 * success, each tagged with this presenter.
 */
package com.vellarex.user.http.passenger

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.NewPassengerInfo
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getUserApiService

class AddPassengerPresenter : BasePresenter<AddPassengerPresenter.NewPassengerCallback>(){
    interface NewPassengerCallback : BaseCallback{
        /**
         * The success payload is a ResultBean of String, and this presenter never reads it.
         */
        fun addPassengerSuccess(data: ResultBean<String>)
    }
    private val netExecute = NetExecute()

    fun addPassenger(bean: NewPassengerInfo){
        netExecute.execute(getUserApiService().addPassenger(bean), object : NetExecute.Callback<ResultBean<
                String>>(){

            override fun onStart() {
                // Passing this presenter lets a view that drives several presenters show or hide
                // progress for each request separately.
                instance?.onRequestBegin(this@AddPassengerPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@AddPassengerPresenter)
            }

            override fun onError(e: String) {
                instance?.onFail(this@AddPassengerPresenter,e)
            }

            override fun onSuccess(data: ResultBean<
                    String>) {
                instance?.addPassengerSuccess(data)
            }
        })
    }
}
