/*
 * Submits a password change through the user API and reports progress and outcome to the attached
 * ModifyPasswordCallBack. modifyPassword forwards the bean to getModifyPassword, which starts the
 * call via NetExecute; the anonymous callback only translates NetExecute's start, finish, error
 * and success events into hooks, passing this presenter as the source.
 */
package com.vellarex.user.http

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.ModifyPasswordBean
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getUserApiService

class ModifyPasswordPresenter:BasePresenter<ModifyPasswordPresenter.ModifyPasswordCallBack>() {
    private val netExecute = NetExecute()
    fun modifyPassword(bean: ModifyPasswordBean) {
        getModifyPassword(bean)
    }

    private fun getModifyPassword(bean: ModifyPasswordBean) {
        netExecute.execute(getUserApiService().modifyPassword(bean),object : NetExecute.Callback<ResultBean<String>>() {
            override fun onStart() {
                instance?.onRequestBegin(this@ModifyPasswordPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@ModifyPasswordPresenter)
            }

            override fun onError(e: String) {
                // A failure is reported with the presenter and the error string NetExecute
                // provides; no retry is made here.
                instance?.onFail(this@ModifyPasswordPresenter, e)
            }

            override fun onSuccess(data: ResultBean<String>) {
                instance?.modifyPasswordSuccess(data)
            }

        })
    }

    interface ModifyPasswordCallBack : BaseCallback {
        fun modifyPasswordSuccess(data: ResultBean<String>)
    }
}
