/*
 * Fetches recruitment line information for a RecruitLineRequest and hands it to the attached
 * RecruitLineInfoCallback. Unlike the other presenters, it declares no NetExecute of its own.
 * Instead it runs the call through netExecuteHelper, which is not declared in this class. Start,
 * finish and error go to the BaseCallback hooks tagged with this presenter, success goes to
 * onRecruitLineSuccess, and every event is skipped while instance is null.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.recruit

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.RecruitLineInfoResponse
import com.vellarex.ibd.base.model.bean.custombus.RecruitLineRequest
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.customBusApiService

import java.util.ArrayList

class RecruitLineInfoPresenter : BasePresenter<RecruitLineInfoPresenter.RecruitLineInfoCallback>() {

    /**
     * The request object is passed to customBusApiService.recruitLineInfo without changes.
     */
    fun getRecuritLineInfo(request: RecruitLineRequest) {
        netExecuteHelper.execute<ResultBean<ArrayList<RecruitLineInfoResponse>>>(customBusApiService.recruitLineInfo(request),
                object : NetExecute.Callback<ResultBean<ArrayList<RecruitLineInfoResponse>>>() {
                    override fun onStart() {
                        instance?.onRequestBegin(this@RecruitLineInfoPresenter)
                    }

                    override fun onFinish() {
                        instance?.onRequestFinish(this@RecruitLineInfoPresenter)
                    }

                    override fun onError(e: String) {
                        instance?.onFail(this@RecruitLineInfoPresenter, e)
                    }

                    // The data passed on is non-null, even though the callback declares a nullable
                    // parameter.
                    override fun onSuccess(data: ResultBean<ArrayList<RecruitLineInfoResponse>>) {
                        instance?.onRecruitLineSuccess(data)
                    }

                })

    }

    /**
     * onRecruitLineSuccess accepts a nullable ResultBean, so implementers must handle null even
     * though this presenter always passes the value from onSuccess.
     */
    interface RecruitLineInfoCallback : BaseCallback {
        fun onRecruitLineSuccess(data: ResultBean<ArrayList<RecruitLineInfoResponse>>?)
    }
}
