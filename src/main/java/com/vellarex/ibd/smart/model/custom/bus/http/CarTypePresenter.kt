/*
 * Fetches the list of custom-bus car types from the custom bus API service and hands the outcome
 * to the CarTypeCallback held as instance. getCarType is the public entry and forwards to the
 * private carType. carType starts the request through this presenter's own NetExecute and maps the
 * four lifecycle hooks onto the callback.
 */
package com.vellarex.ibd.smart.model.custom.bus.http

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.CarType
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

/**
 * 获取车辆类型
 */
class CarTypePresenter : BasePresenter<CarTypePresenter.CarTypeCallback>() {

    /**
     * Created per presenter instance, so every CarTypePresenter sends through its own executor.
     */
    private val netExecute = NetExecute()

    /***********************************定制公交车辆类型消息接口 S*********************************/
    fun getCarType() {
        carType()
    }

    private fun carType() {
        netExecute.execute(getCustomBusApiService().userCarType(),
            object : NetExecute.Callback<ResultBean<List<CarType>>>() {
                override fun onStart() {
                    // The ?. call means that when instance is null the event is simply dropped
                    // without error; the same holds for every hook below.
                    instance?.onRequestBegin(this@CarTypePresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@CarTypePresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@CarTypePresenter, e)
                }

                override fun onSuccess(data: ResultBean<List<CarType>>) {
                    // The ResultBean is passed on whole, without unwrapping the list.
                    instance?.carTypeSuccess(data)
                }
            })
    }

    /***********************************定制公交车辆类型消息接口 E*********************************/


    /**
     * 回调
     */
    interface CarTypeCallback : BaseCallback {
        fun carTypeSuccess(data: ResultBean<List<CarType>>)
    }

}
