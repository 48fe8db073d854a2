/*
 * Requests line messages for a LineMessageRequest from the custom bus API service and passes the
 * outcome back through the callback that the base presenter holds as instance. lineMessage
 * delegates to the private getLineMessage, which builds the call through getLineMessage on the API
 * service. It then runs that call through a NetExecute with an anonymous callback. The results
 * share the AnnouncementMessage list type with the announcement presenter, so a view that
 * implements both callbacks receives the same element type from either one.
 */
package com.vellarex.user.http.notice

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.AnnouncementMessage
import com.vellarex.ibd.base.model.bean.realtimebus.LineMessageRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

class LineMessagePresenter : BasePresenter<LineMessagePresenter.LineMessageCallback>(){
    /**
     * The whole ResultBean is handed over, so any status or message fields inside it are left for
     * the view to inspect.
     */
    interface LineMessageCallback : BaseCallback{
        fun lineMessageSuccess(data: ResultBean<List<AnnouncementMessage>>)
    }
    private val netExecute = NetExecute()

    fun lineMessage(bean: LineMessageRequest){
        getLineMessage(bean)
    }

    private fun getLineMessage(bean: LineMessageRequest){
        netExecute.execute(getCustomBusApiService().getLineMessage(bean), object : NetExecute.Callback<ResultBean<
                List<AnnouncementMessage>>>(){

            override fun onStart() {
                instance?.onRequestBegin(this@LineMessagePresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@LineMessagePresenter)
            }

            override fun onError(e: String) {
                // The error arrives from NetExecute as a String and is passed on unchanged,
                // together with this presenter.
                instance?.onFail(this@LineMessagePresenter,e)
            }

            override fun onSuccess(data: ResultBean<
                    List<AnnouncementMessage>>) {
                instance?.lineMessageSuccess(data)
            }
        })
    }
}
