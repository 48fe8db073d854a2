/*
 * Sends an avatar change request through the user API service and reports its progress and outcome
 * to the callback held in instance. uploadIcon forwards to uploadAvatar, which hands the service
 * call and an anonymous NetExecute.Callback to a NetExecute owned by this presenter. That callback
 * maps start, finish and error onto the BaseCallback hooks and maps success onto uploadSuccess.
 */
package com.vellarex.user.http

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.ModifyAvatarRequest
import com.vellarex.ibd.base.model.http.getUserApiService
import com.vellarex.ibd.base.model.http.NetExecute

class UploadIconPresenter : BasePresenter<UploadIconPresenter.UploadIconCallback>() {

    private val netExecute = NetExecute()

    /**
     * The path argument is not sent in the request; the callback only keeps it and returns it
     * unchanged with the result.
     */
    fun uploadIcon(fileName: ModifyAvatarRequest, path: String) {
        uploadAvatar(fileName, path)
    }

    private fun uploadAvatar(fileName: ModifyAvatarRequest, path: String) {
        netExecute.execute(
            getUserApiService().modifyAvatar(fileName),
            object : NetExecute.Callback<ResultBean<String>>() {
                override fun onStart() {
                    // The safe call drops the event when instance is null.
                    instance?.onRequestBegin(this@UploadIconPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@UploadIconPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@UploadIconPresenter, e)
                }

                override fun onSuccess(data: ResultBean<String>) {
                    instance?.uploadSuccess(data,path)
                }
            }
        )
    }

    interface UploadIconCallback : BaseCallback {
        fun uploadSuccess(data: ResultBean<String>, path: String)
    }
}
