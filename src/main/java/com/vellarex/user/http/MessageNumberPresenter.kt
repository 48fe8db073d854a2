/*
 * Sends a MessageMsmBean to the user API's messageNumber endpoint and relays the string result to
 * the attached MessageNumCallback. messageNum delegates to getMessageNum, which starts the call
 * through NetExecute and routes each of its four events to the matching hook on instance.
 */
package com.vellarex.user.http

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.MessageMsmBean
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getUserApiService

class MessageNumberPresenter:BasePresenter<MessageNumberPresenter.MessageNumCallback>(){
    /**
     * One NetExecute per presenter; every messageNum call goes through it.
     */
    private val netExecute=NetExecute()
    fun messageNum(bean: MessageMsmBean){
        getMessageNum(bean)
    }

    private fun getMessageNum(bean: MessageMsmBean){
        netExecute.execute(getUserApiService().messageNumber(bean),object: NetExecute.Callback<ResultBean<String>>(){
            override fun onStart() {
                instance?.onRequestBegin(this@MessageNumberPresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@MessageNumberPresenter)
            }

            override fun onError(e: String) {
                instance?.onFail(this@MessageNumberPresenter,e)
            }

            override fun onSuccess(data: ResultBean<String>) {
                // The result is passed on as the full ResultBean<String>, without being read here.
                instance?.messageNumSuccess(data)
            }

        })
    }

    interface MessageNumCallback: BaseCallback{
        fun messageNumSuccess(data:ResultBean<String>)
    }
}
