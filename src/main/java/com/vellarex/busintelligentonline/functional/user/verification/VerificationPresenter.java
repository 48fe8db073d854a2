/*
 * Requests a verification code for a phone number and reports the outcome to a
 * VerificationCallback. onTakeCode sends the number with an operation code and brackets the
 * request with onRequestBegin and onRequestFinish. It then calls onSuccess, or onFail with either
 * the server message or a generic error.
 */
package com.vellarex.busintelligentonline.functional.user.verification;

import com.vellarex.baseapp.utlis.Language;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.ibd.base.model.base.BasePresenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 获取校验码
 */
public class VerificationPresenter extends BasePresenter<VerificationCallback> {

    /**
     * Operation codes sent as operType. All of them go to the same endpoint, and only this string
     * tells them apart.
     */
    public static final String REGISTER = "1";
    public static final String FIND = "2";
    public static final String BIND = "3";
    public static final String UNBIND = "4";
    public static final String REBIND = "5";

    public VerificationPresenter() {
    }

    public void onTakeCode(String mobilePhone, String operType) {
        VerificationBean bean = new VerificationBean(mobilePhone, operType);
        Call<ResultBean<String>> registerCall = RetrofitHelper.getEBusClient().create(HKVerificationService.class).verification(bean);
        // With no callback attached, the method returns before queueing, so the call built above
        // is never sent.
        if (instance == null) return;
        instance.onRequestBegin(this);
        registerCall.enqueue(new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                if (instance == null) return;
                // Finish is reported before success or failure on every path, which keeps it
                // paired with the begin call above.
                instance.onRequestFinish(VerificationPresenter.this);
                if (response.code() == 200) {
                    if (response.body().getHead().isSuccess()) {
                        instance.onSuccess();
                    } else {
                        instance.onFail(VerificationPresenter.this, response.body().getHead().getMsg());
                    }
                } else {
                    instance.onFail(VerificationPresenter.this, Language.getResString(Language.GET_DATA_ERROR));
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                if (instance == null) return;
                instance.onRequestFinish(VerificationPresenter.this);
                instance.onFail(VerificationPresenter.this, Language.getResString(Language.GET_DATA_ERROR));
            }
        });
    }


    /**
     * Source retention means the compiler drops this annotation, so nothing can see it at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Model {
    }

}
