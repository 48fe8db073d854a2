/*
 * Requests the stations near a dynamic line and relays the outcome to the attached
 * DynamicNearStationCallback. getNearStation builds the service call from the request bean and
 * runs it through this presenter's NetExecute. It maps the start, finish and error hooks onto the
 * common BaseCallback methods, while the station list goes to onNearStationSuccess.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.dynamic

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DynamicNearStation
import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

// 动态班线附近的站点
class JmDynamicNearStationPresenter :
    BasePresenter<JmDynamicNearStationPresenter.DynamicNearStationCallback>() {

    /**
     * One instance per presenter, reused for every getNearStation call.
     */
    private val netExecute = NetExecute()

    /**
     * Returns nothing; the only way to get the station list is the onNearStationSuccess callback.
     */
    fun getNearStation(bean: DynamicNearStation) {
        netExecute
            .execute(
                getCustomBusApiService()
                    .dynamicNearStation(bean), object :
                    NetExecute.Callback<ResultBean<List<Station>>>() {

                    override fun onSuccess(data: ResultBean<List<Station>>) {
                        instance?.onNearStationSuccess(data)
                    }

                    override fun onStart() {
                        instance?.onRequestBegin(this@JmDynamicNearStationPresenter)
                    }

                    override fun onFinish() {
                        instance?.onRequestFinish(this@JmDynamicNearStationPresenter)
                    }

                    override fun onError(e: String) {
                        // The error reaches the screen only as a string, paired with this
                        // presenter so the callback knows which request failed.
                        instance?.onFail(this@JmDynamicNearStationPresenter, e)
                    }

                })
    }

    /**
     * onRequestBegin, onRequestFinish and onFail come from BaseCallback, so only the success hook
     * is declared here.
     */
    interface DynamicNearStationCallback : BaseCallback {

        fun onNearStationSuccess(data: ResultBean<List<Station>>)

    }

}
