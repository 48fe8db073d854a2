/*
 * Fetches messages for the current city and hands the outcome to the attached view. The request
 * body is built from LocationConfig's city name and code, and the call runs asynchronously. Each
 * callback checks that a view is still attached, calls onRequestFinish, then either
 * onMessageSuccess or onFail.
 */
package com.vellarex.busintelligentonline.functional.other.message;

import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.functional.other.timely.BusNoticeBean;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.ibd.base.model.base.BasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessagePresenter extends BasePresenter<MessageCallback> {

    public void getMessageInCity(){
        BusNoticeBean bus = new BusNoticeBean(LocationConfig.getCityName(), LocationConfig.getCityCode());
        Call<ResultBean<UserMessageList>> call = RetrofitHelper.getEBusClient().create(HKMessageService.class).getNotice(bus);
        // The call is built before this check but only enqueued when a view is attached, so a
        // detached presenter sends nothing.
        if (instance==null)return;
        instance.onRequestBegin(this);
        call.enqueue(new Callback<ResultBean<UserMessageList>>() {
            @Override
            public void onResponse(Call<ResultBean<UserMessageList>> call, Response<ResultBean<UserMessageList>> response) {
                if (instance==null)return;
                instance.onRequestFinish(MessagePresenter.this);
                // Success needs HTTP 200, a success head and non-null data; the message list
                // inside may still be null, which the fragment handles.
                if (response.code()==200&&response.body().getHead().isSuccess()&&response.body().getData()!=null){
                    instance.onMessageSuccess(response.body().getData().getMessages());
                }else {
                    instance.onFail(MessagePresenter.this,"没有获取到信息");
                }
            }

            @Override
            public void onFailure(Call<ResultBean<UserMessageList>> call, Throwable t) {
                if (instance==null)return;
                instance.onRequestFinish(MessagePresenter.this);
                    // Network errors and unsuccessful responses both show the same fixed text.
                    instance.onFail(MessagePresenter.this,"没有获取到信息");
            }
        });
    }
}
