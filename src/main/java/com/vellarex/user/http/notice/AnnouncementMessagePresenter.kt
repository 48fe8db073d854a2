/*
 * Fetches announcement messages from the custom bus API service and passes the request's lifecycle
 * to the callback that the base presenter holds as instance. A caller passes an
 * AnnouncementMessageBean to announcementMessage, which hands it to the private
 * getAnnouncementMessage. That method builds the API call and gives it to a NetExecute along with
 * an anonymous callback. Each method of that callback forwards to the matching BaseCallback or
 * AnnouncementMessageCallback method and tags it with this presenter, so one view can tell several
 * presenters apart.
 */
package com.vellarex.user.http.notice

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.AnnouncementMessage
import com.vellarex.ibd.base.model.bean.realtimebus.AnnouncementMessageBean
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

class AnnouncementMessagePresenter : BasePresenter<AnnouncementMessagePresenter.AnnouncementMessageCallback>(){
    /**
     * Adds a success hook to the begin, finish and failure hooks of BaseCallback; the payload is a
     * ResultBean wrapping a list of AnnouncementMessage.
     */
    interface AnnouncementMessageCallback : BaseCallback{
        fun announcementMessageSuccess(data: ResultBean<List<AnnouncementMessage>>)
    }
    /**
     * Each presenter gets one NetExecute, created with it and used for every request it starts.
     */
    private val netExecute = NetExecute()

    /**
     * This is the public entry point, and it only delegates, so every call builds and executes a
     * new API call.
     */
    fun announcementMessage(bean: AnnouncementMessageBean){
        getAnnouncementMessage(bean)
    }

    private fun getAnnouncementMessage(bean: AnnouncementMessageBean){
        netExecute.execute(getCustomBusApiService().announcementMessage(bean), object : NetExecute.Callback<ResultBean<
                List<AnnouncementMessage>>>(){

            override fun onStart() {
                // The safe call drops the event when no callback is attached, instead of throwing.
                instance?.onRequestBegin(this@AnnouncementMessagePresenter)
            }

            override fun onFinish() {
                instance?.onRequestFinish(this@AnnouncementMessagePresenter)
            }

            override fun onError(e: String) {
                instance?.onFail(this@AnnouncementMessagePresenter,e)
            }

            override fun onSuccess(data: ResultBean<
                    List<AnnouncementMessage>>) {
                instance?.announcementMessageSuccess(data)
            }
        })
    }
}
