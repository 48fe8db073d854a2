/*
 * Fetches share content from the server and hands it to ShareUtil, with a progress dialog on the
 * fragment around the request. getShareUrl opens the dialog and queues the call. Each callback
 * closes the dialog before it shows either the share or a long toast with the error.
 */
package com.vellarex.busintelligentonline.functional.user.home;

import com.vellarex.baseapp.utlis.Language;
import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.baseapp.utlis.ToastUtil;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.busintelligentonline.utli.ShareUtil;
import com.vellarex.datong.intelligence.travel.base.MyApp;
import com.vellarex.ibd.base.model.base.BaseFragment;
import com.vellarex.ibd.base.model.base.BasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 分享应用网络请求
 */
public class ShareAppPresenter extends BasePresenter<BaseFragment> {

    public void getShareUrl() {
        Call<ResultBean<ShareAppBean>> call = RetrofitHelper.getEBusClient().create(HKShareAppService.class).getShareInfo();
        // instance must be set before this call, because it is used here without a null check. The
        // dialog is opened before queueing, so it is up before any callback runs.
        instance.buildDialog();
        call.enqueue(new Callback<ResultBean<ShareAppBean>>() {
            @Override
            public void onResponse(Call<ResultBean<ShareAppBean>> call, Response<ResultBean<ShareAppBean>> response) {
                // An answer that arrives once instance is gone is dropped, and in that case the
                // dialog is not closed here.
                if (instance == null) return;
                instance.closedDialog();
                // Only status 200 counts as an answer; any other code gets the generic data error
                // toast.
                if (response.code() == 200) {
                    LogUtil.i(response.toString());
                    if (response.body().getHead().isSuccess()) {
                        ShareBean bean = response.body().getData().getApp();
                        ShareUtil shareUtil = new ShareUtil();
                        shareUtil.share(instance.getActivity(), bean.getShareImageUrl(),
                                bean.getShareText(), bean.getShareUrl(), bean.getShareAbstract());
                    } else {
                        ToastUtil.showLongToast(MyApp.getContext(), response.body().getHead().getMsg());
                    }
                } else {
                    ToastUtil.showLongToast(MyApp.getContext(), Language.getResString(Language.GET_DATA_ERROR));
                }
            }

            @Override
            public void onFailure(Call<ResultBean<ShareAppBean>> call, Throwable t) {
                if (instance == null) return;
                instance.closedDialog();
                LogUtil.e(t.getMessage());
                ToastUtil.showLongToast(MyApp.getContext(), Language.getResString(Language.GET_DATA_ERROR));
            }
        });
    }

}
