/*
 * Fetches the scheduling list for a SchedulingListRequest and passes it to the attached
 * SchedulingListCallback. getSchedulingList runs customBusApiService.schedulingList on this
 * presenter's own NetExecute. The start, finish and error events go to the BaseCallback hooks with
 * this presenter as the source. The success event is delivered by casting instance to the callback
 * type.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.order

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.SchedulingListRequest
import com.vellarex.ibd.base.model.bean.custombus.SchedulingListResponse
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.customBusApiService

class SchedulingListPresenter : BasePresenter<SchedulingListPresenter.SchedulingListCallback>(){
    private val netExecute = NetExecute()

    /**
     * Unlike the other presenters in this package, the payload here is typed as List, not
     * ArrayList.
     */
    fun getSchedulingList(bean:SchedulingListRequest){
        netExecute.execute<ResultBean<List<SchedulingListResponse>>>(customBusApiService.schedulingList(bean),
                object : NetExecute.Callback<ResultBean<List<SchedulingListResponse>>>() {
                    override fun onStart() {
                        instance?.onRequestBegin(this@SchedulingListPresenter)
                    }

                    override fun onFinish() {
                        instance?.onRequestFinish(this@SchedulingListPresenter)
                    }

                    override fun onError(e: String) {
                        instance?.onFail(this@SchedulingListPresenter, e)
                    }

                    // The as? cast gives null both when instance is null and when it is not a
                    // SchedulingListCallback. In either case the result is dropped silently.
                    override fun onSuccess(data: ResultBean<List<SchedulingListResponse>>) {
                        (instance as? SchedulingListCallback)?.schedulingListSuccess(data)
                    }
                })
    }

    interface SchedulingListCallback : BaseCallback {
        fun schedulingListSuccess(data: ResultBean<List<SchedulingListResponse>>)
    }
}
