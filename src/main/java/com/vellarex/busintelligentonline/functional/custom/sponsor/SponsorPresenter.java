/*
 * Validates and submits a custom-bus request from SponsorFragment. commit runs check first, which
 * returns the first failed rule as a CheckBean message shown in a snackbar. Only a passing check
 * reaches commitTask, which builds a BusCustomBean with the current city from LocationConfig and
 * posts it asynchronously. A dialog is shown while the call runs; each callback returns early if
 * instance is null, otherwise closes the dialog and toasts the outcome. On a successful head it
 * also posts a SponsorSuccessEvent and finishes the hosting activity.
 */
package com.vellarex.busintelligentonline.functional.custom.sponsor;

import android.text.TextUtils;

import com.vellarex.baseapp.utlis.Language;
import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.baseapp.utlis.ToastUtil;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.CheckBean;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.datong.intelligence.travel.base.MyApp;
import com.vellarex.ibd.base.model.base.BasePresenter;
import com.vellarex.ibd.base.model.cache.UserLoginCache;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SponsorPresenter extends BasePresenter<SponsorFragment> {

    /**
     * 发起需求
     *
     * @param startPlace
     * @param dest
     * @param mobilePhone
     * @param startTime
     * @param returnTime
     */
    public void commit(String startPlace, String dest, String mobilePhone, long startTime, long returnTime) {
        CheckBean checkBean = check(startPlace, dest, mobilePhone, startTime, returnTime);
        if (checkBean.isCheck()) {
            // 校验成功提交
            commitTask(startPlace, dest, mobilePhone, startTime, returnTime);
        } else {
            // On failure the message is shown on the fragment and no request is made.
            instance.snackBarInfo(checkBean.getMsg());
        }
    }


    /**
     * 提交任务
     *
     * @param startPlace
     * @param dest
     * @param mobilePhone
     * @param startTime
     * @param returnTime
     */
    private void commitTask(String startPlace, String dest, String mobilePhone, long startTime, long returnTime) {
        // A logged-out user sends an empty userId; a logged-in one sends the cached token in that
        // field.
        String userId = UserLoginCache.isIsLogin() ? UserLoginCache.getToken() : "";
        // Times go out as decimal strings of the longs, so 42L becomes "42"; city name and code
        // are read from LocationConfig at submit time.
        BusCustomBean bean = new BusCustomBean(startPlace, dest, String.valueOf(startTime), String.valueOf(returnTime), mobilePhone, LocationConfig.getCityName(), LocationConfig.getCityCode(), userId);
        Call<ResultBean<String>> call = RetrofitHelper
                .getEBusClient()
                .create(HKSponsorService.class)
                .sponsor(bean);
        // The dialog opens before enqueue, so it is up before any callback can close it.
        instance.buildDialog();
        call.enqueue(new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                // The fragment may have detached while the request was in flight; returning here
                // keeps the callback off a missing view.
                if (instance == null) return;
                instance.closedDialog();
                // Only HTTP 200 is handled; any other status just closes the dialog and shows
                // nothing.
                if (response.code() == 200) {
                    LogUtil.i(response.body().toString());
                    // The server's head message is toasted whether or not the head reports
                    // success.
                    ToastUtil.showLongToast(MyApp.getContext(), response.body().getHead().getMsg());
                    if (response.body().getHead().isSuccess()) {
                        // upId is set to the simple class name "SponsorPresenter".
                        EventBus.getDefault().post(new SponsorSuccessEvent(SponsorPresenter.this.getClass().getSimpleName()));
                        instance.getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                if (instance == null) return;
                instance.closedDialog();
                LogUtil.e(t.getMessage());
                // Network or conversion failures show the generic data-error string from Language
                // instead of a server message.
                ToastUtil.showLongToast(MyApp.getContext(), Language.getResString(Language.GET_DATA_ERROR));
            }
        });
    }


    /**
     * 校验各个输入框
     *
     * @param startPlace
     * @param dest
     * @param mobilePhone
     * @param startTime
     * @param returnTime
     * @return CheckBean
     */
    private CheckBean check(String startPlace, String dest, String mobilePhone, long startTime, long returnTime) {
        // Rules run in order and the first failure wins: start, destination, start time, return
        // time, empty phone, phone length. For example, an empty dest with a zero startTime
        // reports only the destination message.
        if (TextUtils.isEmpty(startPlace)) {
            return new CheckBean(false, instance.getString(R.string.fragment_bus_customer_start));
        } else if (TextUtils.isEmpty(dest)) {
            return new CheckBean(false, instance.getString(R.string.fragment_bus_customer_end));
        } else if (startTime == 0) {
            return new CheckBean(false, instance.getString(R.string.fragment_bus_customer_time));
        } else if (returnTime == 0) {
            // Unlike the other rules, this message is inline text rather than a string resource.
            return new CheckBean(false, "请输入返程时间");
        } else if (TextUtils.isEmpty(mobilePhone)) {
            return new CheckBean(false, instance.getString(R.string.fragment_register_tel_empty_error));
        } else if (mobilePhone.length() != 11) {
            return new CheckBean(false, instance.getString(R.string.fragment_register_tel_error));
        }
        // A passing result carries an empty message, which commit never shows.
        return new CheckBean(true, "");
    }
}
