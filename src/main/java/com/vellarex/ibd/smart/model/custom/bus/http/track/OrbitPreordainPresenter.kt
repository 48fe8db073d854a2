/*
 * Sends an orbit preordain request through the custom bus API service and reports its progress and
 * result to whatever OrbitPreordainCallback is bound to this presenter. getOrbitPreordain hands
 * the call to a NetExecute along with an anonymous callback. Its start, finish, error and success
 * hooks each forward to the bound instance, passing this presenter as the source.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.track

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.OrbitPreordainRequest
import com.vellarex.ibd.base.model.bean.custombus.OrbitPreordainResponse
import com.vellarex.ibd.base.model.http.getCustomBusApiService
import com.vellarex.ibd.base.model.http.NetExecute

import java.util.ArrayList

class OrbitPreordainPresenter : BasePresenter<OrbitPreordainPresenter.OrbitPreordainCallback>() {

    /**
     * One executor per presenter, reused by every getOrbitPreordain call.
     */
    private val netExecute = NetExecute()

    fun getOrbitPreordain(bean: OrbitPreordainRequest) {
        netExecute.execute(getCustomBusApiService().orbitPreordain(bean), object :
                NetExecute.Callback<ResultBean<ArrayList<OrbitPreordainResponse>>>() {
            override fun onStart() {
                // instance?. skips the call when no view is bound, so a request that finishes
                // after unbinding is dropped silently.
                instance?.onRequestBegin(this@OrbitPreordainPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@OrbitPreordainPresenter)
            }

            override fun onError(e: String) {
                instance?.onFail(this@OrbitPreordainPresenter, e)
            }

            override fun onSuccess(data: ResultBean<ArrayList<OrbitPreordainResponse>>) {
                instance?.orbitPreordainResponse(data)
            }
        })
    }

    /**
     * Views implementing this interface get the shared lifecycle hooks from BaseCallback plus the
     * typed success result.
     */
    interface OrbitPreordainCallback : BaseCallback {
        fun orbitPreordainResponse(data: ResultBean<ArrayList<OrbitPreordainResponse>>)
    }
}
