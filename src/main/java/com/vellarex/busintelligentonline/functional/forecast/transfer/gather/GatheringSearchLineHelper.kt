/*
 * Lazily created singleton that owns a GatheringSearchLinePresenter bound to itself. post passes
 * each GatheringSearchLineBean straight to that presenter. The callback overrides do nothing, so
 * post gives callers no result.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.gather

import com.vellarex.busintelligentonline.functional.forecast.transfer.gathering.GatheringSearchLinePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.GatheringSearchLineBean

class GatheringSearchLineHelper private constructor() :
    GatheringSearchLinePresenter.GatheringSearchLineCallBack {

    private val presenter = GatheringSearchLinePresenter().apply {
        bindView(this@GatheringSearchLineHelper)
    }

    fun post(bean: GatheringSearchLineBean) {
        presenter.gatheringSearchLine(bean)
    }

    override fun gatheringSearchLine(data: ResultBean<String>) {}

    override fun onFail(presenter: Any, msg: String) {}

    override fun onRequestBegin(presenter: Any) {}

    override fun onRequestFinish(presenter: Any) {}

    companion object {

        @Volatile
        private var instance: GatheringSearchLineHelper? = null

        fun getInstance(): GatheringSearchLineHelper {
            // This unlocked first check lets later calls return the existing helper without
            // entering synchronized.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance =
                                GatheringSearchLineHelper()
                    }
                }
            }
            // The field is non-null here because the branch above assigns it whenever it was null.
            return instance!!
        }
    }

}
