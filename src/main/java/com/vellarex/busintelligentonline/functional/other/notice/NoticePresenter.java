/*
 * Fetches the latest notices for the current city and reports to the attached NoticeCallback. The
 * request body comes from LocationConfig's city name and code. The call is queued whether or not a
 * view is attached, and each callback returns early if the view is gone. Non-200 codes and network
 * failures give the localized data-error string, while a 200 with a failed head passes on the
 * server's own message.
 */
package com.vellarex.busintelligentonline.functional.other.notice;

import com.vellarex.baseapp.utlis.Language;
import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.functional.other.timely.BusNoticeBean;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.ibd.base.model.base.BasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticePresenter extends BasePresenter<NoticeCallback> {



    public void onTakeData(){
        BusNoticeBean bus = new BusNoticeBean(LocationConfig.getCityName(), LocationConfig.getCityCode());
        Call<ResultBean<NoticeInfoBean>> call = RetrofitHelper.getEBusClient().create(HKNoticeService.class).getNotice(bus);
        // Unlike the message presenter, the request is still sent without a view; only the begin
        // notice is skipped.
        if (instance!=null){
            instance.onRequestBegin(this);
        }
        call.enqueue(new Callback<ResultBean<NoticeInfoBean>>() {
            @Override
            public void onResponse(Call<ResultBean<NoticeInfoBean>> call, Response<ResultBean<NoticeInfoBean>> response) {
                if (instance==null)return;
                instance.onRequestFinish(NoticePresenter.this);
                // Any status but 200 goes to the generic error branch without reading the body.
                if (response.code()==200){
                    LogUtil.i(response.body().toString());
                    if (response.body().getHead().isSuccess()&&response.body().getData()!=null){
                        instance.onSuccess(response.body().getData().getNotices());
                    }else{
                        // The message from the response head becomes the failure text.
                        instance.onFail(NoticePresenter.this,response.body().getHead().getMsg());
                    }
                }else{
                    instance.onFail(NoticePresenter.this, Language.getResString(Language.GET_DATA_ERROR));
                }
            }

            @Override
            public void onFailure(Call<ResultBean<NoticeInfoBean>> call, Throwable t) {
                if (instance==null)return;
                // Logs the exception message before telling the view.
                LogUtil.e(t.getMessage());
                instance.onRequestFinish(NoticePresenter.this);
                instance.onFail(NoticePresenter.this,Language.getResString(Language.GET_DATA_ERROR));
            }
        });


    }
}
