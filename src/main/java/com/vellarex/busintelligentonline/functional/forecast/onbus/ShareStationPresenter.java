/*
 * Fetches share information through HKShareStationService and reports the outcome to an attached
 * ShareStationCallback.
 */
package com.vellarex.busintelligentonline.functional.forecast.onbus;

import com.vellarex.baseapp.utlis.Language;
import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.ibd.base.model.base.BasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareStationPresenter extends BasePresenter<ShareStationCallback> {
    public void getShareUrl(){
        // The request is built and enqueued even when no view is attached. Only the view
        // notifications depend on instance.
        Call<ResultBean<ShareStationBean>> shareStationCall = RetrofitHelper.getEBusClient()
                .create(HKShareStationService.class).getShareInfo();
        if (instance != null) {
            instance.onRequestBegin(this);
        }
        shareStationCall.enqueue(new Callback<ResultBean<ShareStationBean>>() {
            @Override
            public void onResponse(Call<ResultBean<ShareStationBean>> call, Response<ResultBean<ShareStationBean>> response) {
                // The view may have detached while the call was pending, so no callback fires
                // then.
                if (instance == null) {
                    return;
                }
                instance.onRequestFinish(ShareStationPresenter.this);
                // A non-200 status gets the localized generic data error. A 200 with a failed head
                // passes on the server's own message.
                if (response.code() == 200) {
                    LogUtil.i(response.body().toString());
                    if (response.body().getHead().isSuccess()) {
                        // On success only the nested ShareBean reaches the view, not the whole
                        // response.
                        instance.onShareInfoSuccess(response.body().getData().getShare());
                    } else {
                        instance.onFail(ShareStationPresenter.this,response.body().getHead().getMsg());
                    }
                } else {
                    instance.onFail(ShareStationPresenter.this,Language.getResString(Language.GET_DATA_ERROR));
                }
            }

            @Override
            public void onFailure(Call<ResultBean<ShareStationBean>> call, Throwable t) {
                if (instance == null) {
                    return;
                }
                // Finish is signalled before the failure so the view can end its loading state
                // first. The throwable's message is logged but the view gets the generic error.
                instance.onRequestFinish(ShareStationPresenter.this);
                LogUtil.e(t.getMessage());
                instance.onFail(ShareStationPresenter.this,Language.getResString(Language.GET_DATA_ERROR));
            }
        });

    }

}
