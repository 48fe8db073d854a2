/*
 * Loads the shift list for a ShiftsRequest and passes the list of ShiftsTime to the attached
 * ShiftInfoCallback. Unlike the other presenters alongside it, this class keeps no NetExecute
 * field of its own. It sends through netExecuteHelper, which is not declared in this class.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.changeless

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.ShiftsRequest
import com.vellarex.ibd.base.model.bean.custombus.ShiftsTime
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

/**
 * 班次列表
 */
class ShiftInfoPresenter : BasePresenter<ShiftInfoPresenter.ShiftInfoCallback>() {

    fun getShiftInfo(bean: ShiftsRequest) {
        // netExecuteHelper takes the same NetExecute.Callback type as NetExecute.execute, and its
        // hooks map to the BaseCallback methods exactly as in the other presenters.
        netExecuteHelper.execute(getCustomBusApiService().changelessShifts(bean),
            object : NetExecute.Callback<ResultBean<List<ShiftsTime>>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@ShiftInfoPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@ShiftInfoPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@ShiftInfoPresenter, e)
                }

                override fun onSuccess(data: ResultBean<List<ShiftsTime>>) {
                    // The shift list is passed on as received, with no filtering or sorting here.
                    instance?.onShiftInfoSuccess(data)
                }
            })
    }

    /**
     * 回调
     */
    interface ShiftInfoCallback : BaseCallback {
        fun onShiftInfoSuccess(data: ResultBean<List<ShiftsTime>>)
    }


}
