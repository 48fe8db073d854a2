/*
 * Requests version-update data from the user API through NetExecute. Each stage of that request is
 * forwarded to the bound VersionCallback: the start, the finish, an error message, or the
 * successful ResultBean.
 */
package com.vellarex.ibd.base.model.presenter

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.UpDataVersion
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getUserApiService

class VersionPresenter : BasePresenter<VersionPresenter.VersionCallback>() {

    private val netExecute = NetExecute()

    /**
     * Public entry point that only delegates to getVersion.
     */
    public fun checkVersion() {
        getVersion()
    }


    private fun getVersion() {
        netExecute.execute(getUserApiService().versionUpdate(), object : NetExecute.Callback<ResultBean<UpDataVersion>>() {
            override fun onStart() {
                // instance is null-checked at every stage, so a view unbound before the response
                // arrives receives no call.
                instance?.onRequestBegin(this@VersionPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@VersionPresenter)
            }

            override fun onError(e: String) {
                instance?.onFail(this@VersionPresenter, e)
            }

            override fun onSuccess(data: ResultBean<UpDataVersion>) {
                // Success passes the whole ResultBean on unchanged; any check of its contents is
                // left to the callback.
                instance?.versionCallback(data)
            }

        })

    }

    interface VersionCallback : BaseCallback {
        fun versionCallback(data: ResultBean<UpDataVersion>)

    }
}
