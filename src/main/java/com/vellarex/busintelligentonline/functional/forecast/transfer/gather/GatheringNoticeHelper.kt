/*
 * Holds one shared GatheringNoticeBusPresenter for the whole process. Callers reach it through
 * getInstance and call post, which forwards the bean unchanged to gatheringNoticeBus.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.gather

import com.vellarex.busintelligentonline.functional.forecast.transfer.gathering.GatheringNoticeBusPresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.GatheringNoticeBusBean

class GatheringNoticeHelper private constructor(): GatheringNoticeBusPresenter.GatheringNoticeBusCallback {

    /**
     * apply binds the presenter to this helper while the field is initialised, so the binding is
     * done before any post can run.
     */
    private val presenter = GatheringNoticeBusPresenter().apply {
        bindView(this@GatheringNoticeHelper)
    }

    fun post(bean: GatheringNoticeBusBean){
        presenter.gatheringNoticeBus(bean)
    }

    override fun gatheringNoticeBusSuccess(data: ResultBean<String>) {}

    override fun onFail(presenter: Any, msg: String) {}

    override fun onRequestBegin(presenter: Any) {}

    override fun onRequestFinish(presenter: Any) {}

    companion object {

        /**
         * Volatile makes a helper assigned inside the lock visible to threads that read the field
         * without locking.
         */
        @Volatile
        private var instance: GatheringNoticeHelper? = null

        fun getInstance(): GatheringNoticeHelper {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance =
                                GatheringNoticeHelper()
                    }
                }
            }
            return instance!!
        }
    }

}
