/*
 * Finds custom bus lines near a location and passes them to a NearbyCustomLineSuccess callback.
 * getNearbyLine sends the LocationRequest through netExecuteHelper and forwards the list to
 * onNearbySuccess. Start, finish and error reach the BaseCallback methods along with this
 * presenter.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.line

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.LocationRequest
import com.vellarex.ibd.base.model.bean.custombus.NearbyCustomLine
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

/**
 * @Description 附件的定制班车
 */

class NearbyCustomLinePresenter :
    BasePresenter<NearbyCustomLinePresenter.NearbyCustomLineSuccess>() {

    fun getNearbyLine(bean: LocationRequest) {
        // The request bean goes to nearbyCustomLine unchanged; this presenter adds no location
        // logic of its own.
        netExecuteHelper.execute(getCustomBusApiService().nearbyCustomLine(bean),
            object :
                NetExecute.Callback<ResultBean<ArrayList<NearbyCustomLine>>>() {

                override fun onSuccess(data: ResultBean<ArrayList<NearbyCustomLine>>) {
                    // The result is dropped when instance is null, for example if no callback has
                    // been attached.
                    instance?.onNearbySuccess(data)
                }

                override fun onStart() {
                    instance?.onRequestBegin(this@NearbyCustomLinePresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@NearbyCustomLinePresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@NearbyCustomLinePresenter, e)
                }

            })

    }

    /**
     * Despite its name, this is the callback interface; its single method carries the nearby line
     * list.
     */
    interface NearbyCustomLineSuccess : BaseCallback {

        fun onNearbySuccess(data: ResultBean<ArrayList<NearbyCustomLine>>)

    }

}
