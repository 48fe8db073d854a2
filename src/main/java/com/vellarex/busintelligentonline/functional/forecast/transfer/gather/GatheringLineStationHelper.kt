/*
 * Process-wide single sender for the line-station gathering request. post hands each
 * GatheringLineStationBean to one GatheringLineStationPresenter, which is bound to this helper, so
 * every caller shares that presenter and its NetExecute.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.gather

import com.vellarex.busintelligentonline.functional.forecast.transfer.gathering.GatheringLineStationPresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.GatheringLineStationBean

class GatheringLineStationHelper private constructor() :
    GatheringLineStationPresenter.GatheringLineStationCallback {

    private val presenter = GatheringLineStationPresenter(). apply {
        bindView((this@GatheringLineStationHelper))
    }

    fun post(bean: GatheringLineStationBean) {
        presenter.gateringLineStation(bean)
    }

    /**
     * These overrides have empty bodies, so the result, error text and begin/finish signals of
     * every post end here.
     */
    override fun gatheringLineStationSuccess(data: ResultBean<String>) {}

    override fun onFail(presenter: Any, msg: String) {}

    override fun onRequestBegin(presenter: Any) {}

    override fun onRequestFinish(presenter: Any) {}

    companion object {

        @Volatile
        private var instance: GatheringLineStationHelper? = null

        fun getInstance(): GatheringLineStationHelper {
            if (instance == null) {
                synchronized(this) {
                    // The second check under the lock keeps two threads that both passed the first
                    // check from each building a helper.
                    if (instance == null) {
                        instance =
                                GatheringLineStationHelper()
                    }
                }
            }
            return instance!!
        }
    }

}
