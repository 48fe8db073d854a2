/*
 * Fetches the announcement list for the nearby station screen and passes the network outcome to
 * the bound view. getTodayHead sends the todayHead request through NetExecute. Each NetExecute
 * callback is forwarded to instance only when instance is non-null, and start, finish and error
 * pass the presenter itself as the source.
 */
package com.vellarex.busintelligentonline.functional.forecast.near

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.AnnouncementMessage
import com.vellarex.ibd.base.model.bean.realtimebus.TodayHeadBean
import com.vellarex.ibd.base.model.http.getCustomBusApiService
import com.vellarex.ibd.base.model.http.NetExecute

class TodayHeadPresenter : BasePresenter<TodayHeadPresenter.TodayHeadCallback>() {

    private val netExecute = NetExecute()

    fun getTodayHead(bean: TodayHeadBean) {
        netExecute.execute(getCustomBusApiService().todayHead(), object :
            NetExecute.Callback<ResultBean<ArrayList<AnnouncementMessage>>>() {
            override fun onStart() {
                instance?.let {
                    it.onRequestBegin(this@TodayHeadPresenter)
                }
            }

            override fun onFinish() {
                instance?.let {
                    it.onRequestFinish(this@TodayHeadPresenter)
                }
            }

            override fun onError(e: String) {
                instance?.let {
                    it.onFail(this@TodayHeadPresenter, e)
                }
            }

            // The whole ResultBean is passed on without checking its code, so the view decides
            // what a non-zero code means.
            override fun onSuccess(data: ResultBean<ArrayList<AnnouncementMessage>>) {
                instance?.let {
                    it.onTodayHeadSuccess(data)
                }
            }
        })
    }


    interface TodayHeadCallback : BaseCallback {
        fun onTodayHeadSuccess(data: ResultBean<ArrayList<AnnouncementMessage>>)
    }
}
