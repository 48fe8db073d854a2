/*
 * Fetches nearby bike stations for a BikeRequest and relays the NetExecute lifecycle to the bound
 * BikeChoseCallback. Start maps to onRequestBegin, finish to onRequestFinish, an error string to
 * onFail, and a successful ResultBean list of BikeNearStation to bikeSuccess.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.gathering

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.BikeNearStation
import com.vellarex.ibd.base.model.bean.realtimebus.BikeRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getApiService

class BikeChosePresenter: BasePresenter<BikeChosePresenter.BikeChoseCallback>() {
    private val netExecute = NetExecute()

    fun getNearbyBike(bean: BikeRequest){
        // Each call starts its own request on the same NetExecute. While instance is null, the
        // safe calls drop every event.
        netExecute.execute(
            getApiService().getBikeChose(bean),
            object : NetExecute.Callback<ResultBean<List<BikeNearStation>>>(){

                override fun onSuccess(data: ResultBean<List<BikeNearStation>>) {
                    instance?.bikeSuccess(data)
                }

                override fun onStart() {
                    instance?.onRequestBegin(this@BikeChosePresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@BikeChosePresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail((this@BikeChosePresenter),e)
                }
            }
        )
    }

    /**
     * Adds the typed success hook to the shared BaseCallback hooks.
     */
    interface BikeChoseCallback :BaseCallback{
        fun bikeSuccess(data: ResultBean<List<BikeNearStation>>)
    }
}
