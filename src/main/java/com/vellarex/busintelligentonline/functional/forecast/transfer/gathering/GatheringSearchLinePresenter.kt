/*
 * Runs the gatheringSearchLine API call for a GatheringSearchLineBean. It maps the NetExecute
 * start, finish, error and success events onto the bound GatheringSearchLineCallBack.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.gathering

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.GatheringSearchLineBean
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getApiService

class GatheringSearchLinePresenter :
    BasePresenter<GatheringSearchLinePresenter.GatheringSearchLineCallBack>() {

    /**
     * Shared by all requests this presenter issues.
     */
    private val netExecute = NetExecute()

    /**
     * This method shares its name with the callback method gatheringSearchLine but has a different
     * parameter type. This one takes the request bean, while the callback one receives the
     * ResultBean.
     */
    fun gatheringSearchLine(bean: GatheringSearchLineBean) {
        getGatheringSearchLine(bean)
    }

    private fun getGatheringSearchLine(bean: GatheringSearchLineBean) {
        netExecute.execute(
            getApiService().gatheringSearchLine(bean),
            object : NetExecute.Callback<ResultBean<String>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@GatheringSearchLinePresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@GatheringSearchLinePresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@GatheringSearchLinePresenter, e)
                }

                override fun onSuccess(data: ResultBean<String>) {
                    // Unlike in the sibling presenters, the success hook has no Success suffix, so
                    // implementers override gatheringSearchLine itself.
                    instance?.gatheringSearchLine(data)
                }
            }
        )
    }

    interface GatheringSearchLineCallBack : BaseCallback {
        fun gatheringSearchLine(data: ResultBean<String>)
    }
}
