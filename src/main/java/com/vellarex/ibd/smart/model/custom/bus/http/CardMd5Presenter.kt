/*
 * Requests a card MD5 string from the custom bus API service and delivers the wrapped result to
 * the attached CardMd5CallBack. getCardMd5 sends through the presenter's own NetExecute. Start,
 * finish and error go to the shared BaseCallback hooks, with this presenter passed as the source.
 */
package com.vellarex.ibd.smart.model.custom.bus.http

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

/**
 * 获取卡的md5加密串
 */
class CardMd5Presenter : BasePresenter<CardMd5Presenter.CardMd5CallBack>() {

    private val netExecute = NetExecute()

    /***********************************获取卡的md5加密串 S*********************************/
    fun getCardMd5() {
        // The argument is a fixed literal, not a parameter, so every call sends the same request.
        netExecute.execute(getCustomBusApiService().cardMd5(""),
            object : NetExecute.Callback<ResultBean<String>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@CardMd5Presenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@CardMd5Presenter)
                }

                override fun onError(e: String) {
                    // Only the error text reaches the callback, while success hands over the whole
                    // ResultBean unchanged.
                    instance?.onFail(this@CardMd5Presenter, e)
                }

                override fun onSuccess(data: ResultBean<String>) {
                    instance?.cardMd5Success(data)
                }
            })
    }

    /***********************************获取卡的md5加密串 E*********************************/

    /**
     * 回调
     */
    interface CardMd5CallBack : BaseCallback {
        fun cardMd5Success(data: ResultBean<String>)
    }

}
