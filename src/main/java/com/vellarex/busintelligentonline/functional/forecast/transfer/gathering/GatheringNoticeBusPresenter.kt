/*
 * Posts a GatheringNoticeBusBean through the gatheringNotice API call. It reports progress to the
 * GatheringNoticeBusCallback held in the inherited instance field.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.gathering

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.GatheringNoticeBusBean
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getApiService

class GatheringNoticeBusPresenter :BasePresenter<GatheringNoticeBusPresenter.GatheringNoticeBusCallback>() {

    private val netExecute = NetExecute()

    fun gatheringNoticeBus(bean: GatheringNoticeBusBean) {
        getGatheringNoticeBus(bean)
    }

    /**
     * Every callback uses instance?., so events that arrive while instance is null are ignored
     * instead of throwing.
     */
    private fun getGatheringNoticeBus(bean: GatheringNoticeBusBean) {
        netExecute.execute(
            getApiService().gatheringNotice(bean),
            object : NetExecute.Callback<ResultBean<String>>() {

                override fun onStart() {
                    instance?.onRequestBegin(this@GatheringNoticeBusPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@GatheringNoticeBusPresenter)
                }

                // The error arrives as a plain message string and is passed on together with this
                // presenter as its source.
                override fun onError(e: String) {
                    instance?.onFail(this@GatheringNoticeBusPresenter, e)
                }

                override fun onSuccess(data: ResultBean<String>) {
                    instance?.gatheringNoticeBusSuccess(data)
                }
            }
        )
    }

    /**
     * Implementers also receive onRequestBegin, onRequestFinish and onFail from BaseCallback,
     * because the overrides above call them.
     */
    interface GatheringNoticeBusCallback : BaseCallback {
        fun gatheringNoticeBusSuccess(data: ResultBean<String>)
    }
}
