/*
 * Loads configuration, typed as CityVersionBean, through the custom bus API service's getCofing
 * call and reports it to the attached ConfigCallback. getConfig is the only entry point. Its
 * anonymous callback sends start, finish and error to the BaseCallback hooks with this presenter
 * as the source, and sends success to config.
 */
package com.vellarex.ibd.smart.model.custom.bus.http

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.CityVersionBean
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

/**
 * 获取配置信息
 */
class ConfigPresenter : BasePresenter<ConfigPresenter.ConfigCallback>() {

    private val netExecute = NetExecute()

    fun getConfig() {
        netExecute.execute(getCustomBusApiService().getCofing(),
            object : NetExecute.Callback<ResultBean<CityVersionBean>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@ConfigPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@ConfigPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@ConfigPresenter, e)
                }

                override fun onSuccess(data: ResultBean<CityVersionBean>) {
                    // The whole ResultBean is handed on unchanged, so the receiver must inspect
                    // its contents itself.
                    instance?.config(data)
                }
            })
    }
    /**
     * 回调
     */
    interface ConfigCallback : BaseCallback {
        fun config(data: ResultBean<CityVersionBean>)
    }

}
