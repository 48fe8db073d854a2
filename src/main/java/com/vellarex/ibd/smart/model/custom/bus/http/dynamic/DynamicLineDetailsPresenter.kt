/*
 * Fetches the details of one line by its uuid and relays them to the attached
 * DynamicLineDetailsCallback. dynamicLineDetails passes the lineDetails call to NetExecute with a
 * callback whose lifecycle methods map onto the BaseCallback hooks, each tagged with this
 * presenter. A successful response reaches dynamicLineDetailsSuccess. It reads the same
 * DynamicLineDetailsResponse type as JmDynamicLineDetailsPresenter, but through lineDetails rather
 * than dynamicLineDetailsJm.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.dynamic

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DynamicLineDetailsResponse
import com.vellarex.ibd.base.model.bean.custombus.LineUuidRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

/**
 * 查询专线详情
 *
 * @constructor Create empty Dynamic line details presenter
 */
class DynamicLineDetailsPresenter : BasePresenter<DynamicLineDetailsPresenter.DynamicLineDetailsCallback>() {

    private val netExecute = NetExecute()

    interface DynamicLineDetailsCallback : BaseCallback {
        /**
         * 专线详情回调接口
         *
         * @param data
         */
        fun dynamicLineDetailsSuccess(data: ResultBean<DynamicLineDetailsResponse>)
    }

    /**
     * 请求专线详情
     *
     * @param uuId
     */
    fun dynamicLineDetails(uuId: LineUuidRequest) {
        // Nothing is returned; the outcome arrives only through the callbacks, and each safe call
        // on instance skips delivery when no view is attached.
        netExecute.execute(
            getCustomBusApiService().lineDetails(uuId),
            object : NetExecute.Callback<ResultBean<DynamicLineDetailsResponse>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@DynamicLineDetailsPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@DynamicLineDetailsPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@DynamicLineDetailsPresenter, e)
                }

                override fun onSuccess(data: ResultBean<DynamicLineDetailsResponse>) {
                    instance?.dynamicLineDetailsSuccess(data)
                }
            }
        )
    }
}
