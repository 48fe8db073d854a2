/*
 * Validates a request to join a bookable bus line and submits it, driving the ApplyFragment held
 * in instance. commit runs check, which stops at the first bad field and toasts its message; only
 * a passing check reaches commitTask. commitTask reads the line id and list position from the
 * fragment arguments, shows a progress dialog and posts the join request. Its callbacks close the
 * dialog; a successful reply posts JoinCustomEven with the position and finishes the hosting
 * activity.
 */
package com.vellarex.busintelligentonline.functional.custom.apply;

import android.os.Bundle;
import android.text.TextUtils;

import com.vellarex.baseapp.utlis.Language;
import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.baseapp.utlis.ToastUtil;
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

public class ApplyPresenter extends BasePresenter<ApplyFragment> {

    /**
     * 提交申请的内容
     *
     * @param startTime 出发时间
     * @param returnTime 返回时间
     * @param mobile     手机号码
     */
    public void commit(long startTime, long returnTime, String mobile) {
        // instance is null once the view is detached; nothing is validated or sent then.
        if (instance == null) return;
        CheckBean bean = check(startTime, returnTime, mobile);
        if (bean.isCheck()) {
            commitTask(startTime, returnTime, mobile);
        } else {
            ToastUtil.showLongToast(MyApp.getContext(), bean.getMsg());
        }
    }

    /**
     * 提交申请的数据
     *
     * @param mobile 手机号码
     */
    private void commitTask(long startTime, long returnTime, String mobile) {
        // The login token is sent as userId; a logged-out user sends an empty string.
        String userId = UserLoginCache.isIsLogin() ? UserLoginCache.getToken() : "";
        Bundle arguments = instance.getArguments();
        String carId = arguments.getString("carid");
        // These keys match the Bundle that ItemBusCustomView builds; position falls back to -1
        // when absent and is passed on unchanged in JoinCustomEven.
        final int position = arguments.getInt("position", -1);
        // Both times go out as decimal strings of the long values.
        BusCustomJoinBean bean = new BusCustomJoinBean(carId, String.valueOf(startTime), String.valueOf(returnTime), mobile, userId);
        Call<ResultBean<String>> call = RetrofitHelper.getEBusClient().create(HKJoinService.class).join(bean);
        // The dialog is shown before enqueue, and each callback closes it if the view is still
        // attached.
        instance.buildDialog();
        call.enqueue(new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                if (instance == null) return;
                instance.closedDialog();
                // A non-200 status only closes the dialog, with no toast and no event.
                if (response.code() == 200) {
                    LogUtil.i(response.toString());
                    // The server's message is toasted whether or not the join succeeded.
                    ToastUtil.showLongToast(MyApp.getContext(), response.body().getHead().getMsg());
                    boolean isSuccess = response.body().getHead().isSuccess();
                    if (isSuccess) {
                        // Only a successful join posts the event for this row position and closes
                        // the screen.
                        EventBus.getDefault().post(new JoinCustomEven(position));
                        instance.getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable throwable) {
                if (instance == null) return;
                instance.closedDialog();
                LogUtil.e(throwable.getMessage());
                // Network or conversion failures end in the generic data-error toast.
                ToastUtil.showLongToast(MyApp.getContext(), Language.getResString(Language.GET_DATA_ERROR));
            }
        });
    }

    /**
     * 校验输入的时间和手机号码
     */
    private CheckBean check(long startTime, long returnTime, String mobile) {
        // Checks run in a fixed order and the first failure is returned, so a form missing both
        // times reports only the start time. A time of 0 means none was picked. The phone must be
        // non-empty and exactly 11 characters long; a 10-character value gets the tel_error
        // message.
        String msg;
        if (startTime == 0) {
            msg = instance.getString(R.string.fragment_bus_customer_time);
            return new CheckBean(false, msg);
        }
        if (returnTime == 0) {
            msg = "请输入返程时间";
            return new CheckBean(false, msg);
        }
        if (TextUtils.isEmpty(mobile)) {
            msg = instance.getString(R.string.fragment_register_tel_empty_error);
            return new CheckBean(false, msg);
        }
        if (mobile.length() != 11) {
            msg = instance.getString(R.string.fragment_register_tel_error);
            return new CheckBean(false, msg);
        }
        return new CheckBean(true, "");
    }

}
