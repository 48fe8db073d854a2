/*
 * Sends a user basic-info update through the user API and relays the outcome to the attached
 * callback. basicInfo is the public entry; getBasicInfo builds the request observable, hands it to
 * NetExecute, and maps each NetExecute event to the matching hook on instance, the callback that
 * BasePresenter holds.
 */
package com.vellarex.user.http

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.UserBasicInfoBean
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getUserApiService

class BasicInfoPresenter:BasePresenter<BasicInfoPresenter.BasicInfoCallBack>(){
    /**
     * Each presenter owns one NetExecute, and every call it makes goes through it.
     */
    private val netExecute=NetExecute()
    fun basicInfo(bean: UserBasicInfoBean){
        getBasicInfo(bean)
    }

    private fun getBasicInfo(bean:UserBasicInfoBean){
        netExecute.execute(getUserApiService().basicInfo(bean),object:NetExecute.Callback<ResultBean<String>>(){
            override fun onStart() {
                // With ?. each hook is skipped if no callback is attached when the event arrives.
                instance?.onRequestBegin(this@BasicInfoPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@BasicInfoPresenter)
            }

            override fun onError(e: String) {
                instance?.onFail(this@BasicInfoPresenter,e)
            }

            override fun onSuccess(data: ResultBean<String>) {
                instance?.basicInfoSuccess(data)
            }

        })
    }
    /**
     * onRequestBegin, onRequestFinish and onFail come from BaseCallback; only the success hook is
     * added here, and it gets the whole ResultBean rather than its payload.
     */
    interface BasicInfoCallBack: BaseCallback {
        fun basicInfoSuccess(data:ResultBean<String>)
    }
}
