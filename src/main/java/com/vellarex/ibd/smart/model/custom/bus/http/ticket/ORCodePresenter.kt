/*
 * Requests a code string for a QRCodeRequest and passes the server result back through
 * ORCodeCallback. getORCode builds the API call and runs it on this presenter's own NetExecute.
 * The start, finish and error hooks go to the common BaseCallback methods with this presenter as
 * the source, and only a successful ResultBean<String> reaches oRCode.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.ticket

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.QRCodeRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

/**
 * 获取二维码
 */
class ORCodePresenter : BasePresenter<ORCodePresenter.ORCodeCallback>() {
    private val netExecute = NetExecute()

    fun getORCode(bean: QRCodeRequest) {
        netExecute.execute(
            call = getCustomBusApiService().getORCode(bean),
            callback = object : NetExecute.Callback<ResultBean<String>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@ORCodePresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@ORCodePresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@ORCodePresenter, e)
                }

                override fun onSuccess(data: ResultBean<String>) {
                    // The ResultBean is passed on as received; none of its fields is read here.
                    instance?.oRCode(data)
                }
            }
        )
    }

    interface ORCodeCallback : BaseCallback {
        fun oRCode(data: ResultBean<String>)
    }
}
