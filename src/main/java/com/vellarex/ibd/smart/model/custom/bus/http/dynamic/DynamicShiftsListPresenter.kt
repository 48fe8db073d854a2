/*
 * Loads the dynamic shifts matching a ShiftsListRequest and delivers them to the attached
 * DynamicShiftsListCallback. dynamicShiftsList runs the shiftsList call on this presenter's
 * NetExecute. The anonymous callback maps start, finish and error to the shared BaseCallback
 * hooks, with this presenter as the source. A successful ResultBean holding a List of
 * ShiftsListResponse goes to dynamicShiftsSuccess.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.dynamic

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.ShiftsListRequest
import com.vellarex.ibd.base.model.bean.custombus.ShiftsListResponse
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

class DynamicShiftsListPresenter : BasePresenter<DynamicShiftsListPresenter.DynamicShiftsListCallback>() {

    private val netExecute = NetExecute()

    interface DynamicShiftsListCallback : BaseCallback {
        /**
         * 动态班次回调接口
         *
         * @param data
         */
        fun dynamicShiftsSuccess(data: ResultBean<List<ShiftsListResponse>>)
    }

    /**
     * 请求动态班次
     *
     * @param bean
     */
    fun dynamicShiftsList(bean: ShiftsListRequest) {
        netExecute.execute(
            getCustomBusApiService().shiftsList(bean),
            object : NetExecute.Callback<ResultBean<List<ShiftsListResponse>>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@DynamicShiftsListPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@DynamicShiftsListPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@DynamicShiftsListPresenter, e)
                }

                // The list is forwarded as received; an empty list still counts as success and is
                // not turned into an error here.
                override fun onSuccess(data: ResultBean<List<ShiftsListResponse>>) {
                    instance?.dynamicShiftsSuccess(data)
                }
            }
        )
    }
}
