/*
 * Queries lost-and-found items from the custom-bus API and hands the list to the attached
 * LostAndFoundCallback. The request is started inside a try block, so an exception raised while
 * building or starting the call becomes finish and failure reports instead of escaping to the
 * caller; events from a started call go through the NetExecute callback as in the other
 * presenters.
 */
package com.vellarex.user.http

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.LostAndFound
import com.vellarex.ibd.base.model.bean.realtimebus.LostAndFoundRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService
import com.vellarex.ibd.base.model.http.getExceptionMsg
import java.util.ArrayList

class LostAndFoundPresenter:BasePresenter<LostAndFoundPresenter.LostAndFoundCallback>(){
    private val netExecute=NetExecute()
    fun lostAndFound(bean:LostAndFoundRequest){
        getLostAndFound(bean)
    }
    private fun getLostAndFound(bean:LostAndFoundRequest){
        try{
            netExecute.execute(getCustomBusApiService().getLostAndFound(bean),object: NetExecute.Callback<ResultBean<ArrayList<LostAndFound>>>() {
                override fun onStart() {
                    // These hooks call instance directly, without ?., so they expect a callback to
                    // be attached whenever the request runs.
                    instance.onRequestBegin(this@LostAndFoundPresenter)
                }

                override fun onFinish() {
                    instance.onRequestFinish(this@LostAndFoundPresenter)
                }

                override fun onError(e: String) {
                    instance.onFail(this@LostAndFoundPresenter,e)
                }

                override fun onSuccess(data: ResultBean<ArrayList<LostAndFound>>) {
                    instance.loatAndFoundSuccess(data)
                }

            })
        }catch (e:Exception){
            // An exception thrown out of getCustomBusApiService, getLostAndFound or execute lands
            // here; the callback gets onRequestFinish first and then onFail with the text from
            // getExceptionMsg.
            instance.onRequestFinish(this@LostAndFoundPresenter)
            instance.onFail(this@LostAndFoundPresenter,getExceptionMsg(e))
        }
    }


    interface LostAndFoundCallback:BaseCallback {
        /**
         * The success hook receives the whole ResultBean wrapping an ArrayList of LostAndFound
         * entries.
         */
        fun loatAndFoundSuccess(data:ResultBean<ArrayList<LostAndFound>>)
    }
}
