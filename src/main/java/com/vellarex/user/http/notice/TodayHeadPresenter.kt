/*
 * Loads the todayHead result from the custom bus API service and reports it to the callback that
 * the base presenter holds as instance. getTodayHead builds the todayHead call and runs it through
 * a NetExecute with an anonymous callback. Each of that callback's four methods forwards to the
 * view with this presenter attached.
 */
package com.vellarex.user.http.notice

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.AnnouncementMessage
import com.vellarex.ibd.base.model.bean.realtimebus.TodayHeadBean
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

class TodayHeadPresenter : BasePresenter<TodayHeadPresenter.TodayHeadCallback>(){
    interface TodayHeadCallback : BaseCallback{
        /**
         * The notice presenters that use List type their payload differently; this one is an
         * ArrayList, so implementers must match that exact type.
         */
        fun onTodayHeadSuccess(data: ResultBean<ArrayList<AnnouncementMessage>>)
    }
    private val netExecute = NetExecute()

    fun getTodayHead(bean: TodayHeadBean){
        netExecute.execute(getCustomBusApiService().todayHead(), object : NetExecute.Callback<ResultBean<
                ArrayList<AnnouncementMessage>>>(){

            override fun onStart() {
                instance?.onRequestBegin(this@TodayHeadPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@TodayHeadPresenter)
            }

            override fun onError(e: String) {
                instance?.onFail(this@TodayHeadPresenter,e)
            }

            override fun onSuccess(data: ResultBean<
                    ArrayList<AnnouncementMessage>>) {
                // instance is read when the response arrives, not when the request started, so
                // whichever callback is attached at that moment receives the data.
                instance?.onTodayHeadSuccess(data)
            }
        })
    }
}
