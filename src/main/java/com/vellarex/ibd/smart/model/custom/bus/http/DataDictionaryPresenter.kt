/*
 * Queries data dictionary entries for a caller-built DataDictionaryRequest and returns an
 * ArrayList of DictionaryInfo to the attached DataDictionaryCallback. The request object goes
 * straight to the API service with no checks, so its contents alone decide what is fetched. Start,
 * finish and error go to the shared BaseCallback hooks, tagged with this presenter.
 */
package com.vellarex.ibd.smart.model.custom.bus.http

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DataDictionaryRequest
import com.vellarex.ibd.base.model.bean.custombus.DictionaryInfo
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

import java.util.ArrayList

/**
 * 数据字典接口
 */
class DataDictionaryPresenter : BasePresenter<DataDictionaryPresenter.DataDictionaryCallback>() {

    //数据字典
    val BC = "CCA"
    /**
     * Like BC above, this code is a plain instance val rather than a const or companion member, so
     * callers need a presenter instance to read it.
     */
    val OTHER = "OMA"

    private val netExecute = NetExecute()

    /***********************************消息接口 S*********************************/
    fun getDictionaryInfo(bean: DataDictionaryRequest) {
        // Each call starts a fresh request with the given bean, and nothing here tracks an earlier
        // one still pending.
        netExecute.execute(getCustomBusApiService().getDictionary(bean),
            object : NetExecute.Callback<ResultBean<ArrayList<DictionaryInfo>>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@DataDictionaryPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@DataDictionaryPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@DataDictionaryPresenter, e)
                }

                override fun onSuccess(data: ResultBean<ArrayList<DictionaryInfo>>) {
                    // The list is delivered unchanged as the mutable ArrayList type that the
                    // callback declares.
                    instance?.onDataDictionarySuccess(data)
                }
            })
    }

    /***********************************消息接口 E*********************************/
    /**
     * 回调
     */
    interface DataDictionaryCallback : BaseCallback {
        fun onDataDictionarySuccess(data: ResultBean<ArrayList<DictionaryInfo>>)
    }

}
