/*
 * Fetches a list of integral history entries for the given request through the user API service
 * and relays the request's lifecycle to the callback in instance. A NetExecute owned by the
 * presenter runs the service call with an anonymous callback. That callback maps start, finish and
 * error onto the BaseCallback hooks and hands a successful ResultBean of the list to
 * getIntegralHistorySuccess.
 */
package com.vellarex.user.http.integral

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.buscard.IntegralHistoryRequest
import com.vellarex.ibd.base.model.bean.buscard.IntegralHistoryResponse
import com.vellarex.ibd.base.model.http.getUserApiService
import com.vellarex.ibd.base.model.http.NetExecute

import java.util.ArrayList

class IntegralHistoryPresenter : BasePresenter<IntegralHistoryPresenter.IntegralHistoryCallback>() {

    private val netExecute = NetExecute()

    fun getIntegralHistory(bean: IntegralHistoryRequest) {
        netExecute.execute(
            getUserApiService().getIntegralHistory(bean),
            object : NetExecute.Callback<ResultBean<ArrayList<IntegralHistoryResponse>>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@IntegralHistoryPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@IntegralHistoryPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@IntegralHistoryPresenter, e)
                }

                // The whole ResultBean is passed on unopened, so checking its contents and
                // handling an empty list is left to the implementor.
                override fun onSuccess(data: ResultBean<ArrayList<IntegralHistoryResponse>>) {
                    instance?.getIntegralHistorySuccess(data)
                }
            }
        )
    }

    interface IntegralHistoryCallback : BaseCallback {
        fun getIntegralHistorySuccess(data: ResultBean<ArrayList<IntegralHistoryResponse>>)
    }
}
