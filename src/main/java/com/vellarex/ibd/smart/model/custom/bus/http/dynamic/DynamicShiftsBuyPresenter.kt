/*
 * Submits the purchase of a dynamic shift and reports the reply to the attached ShiftsBuyCallback.
 * shiftsBuy sends a ShiftsBuyRequest through the shiftsBuy endpoint on this presenter's
 * NetExecute. Lifecycle events become the BaseCallback hooks tagged with this presenter, and
 * success goes to dynamicShiftsBuy.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.dynamic

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.OrderByResponse
import com.vellarex.ibd.base.model.bean.custombus.ShiftsBuyRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

class DynamicShiftsBuyPresenter : BasePresenter<DynamicShiftsBuyPresenter.ShiftsBuyCallback>() {

    private val netExecute = NetExecute()

    interface ShiftsBuyCallback : BaseCallback {
        /**
         * 购买动态班次成功
         *
         * @param data
         */
        fun dynamicShiftsBuy(data: ResultBean<OrderByResponse>)
    }

    /**
     * 购买动态班次
     *
     * @param bean
     */
    fun shiftsBuy(bean: ShiftsBuyRequest) {
        netExecute.execute(
            getCustomBusApiService().shiftsBuy(bean),
            object : NetExecute.Callback<ResultBean<OrderByResponse>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@DynamicShiftsBuyPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@DynamicShiftsBuyPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@DynamicShiftsBuyPresenter, e)
                }

                // The reply is the same OrderByResponse wrapper that DynamicOrderBuyPresenter
                // delivers, so both purchase paths hand the view one result type.
                override fun onSuccess(data: ResultBean<OrderByResponse>) {
                    instance?.dynamicShiftsBuy(data)
                }
            }
        )
    }
}
