/*
 * Fetches the help-question list for the configured city. onTakeData reports begin to the view,
 * sends a FeedbackListBean with the city and problem type, and enqueues the call. Every callback
 * that still has a view reports finish first, then either the problem list or a failure message
 * through onFail.
 */
package com.vellarex.busintelligentonline.functional.other.help;

import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.functional.forecast.complaint.HKHelperQuestionService;
import com.vellarex.busintelligentonline.functional.other.feed.FeedbackListBean;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.ibd.base.model.base.BasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 问题反馈Presenter
 */
public class HelperPresenter extends BasePresenter<HelperCallback> {

    /**
     * 获取列表的数据
     * @param problemType 问题类型
     */
    public void onTakeData(String problemType) {
        // Without an attached view nothing is requested, not even onRequestBegin, so begin and
        // finish stay paired.
        if (instance == null) {
            return;
        }
        instance.onRequestBegin(this);
        FeedbackListBean bean = new FeedbackListBean(LocationConfig.getCityName(),LocationConfig.getCityCode(),problemType);
          RetrofitHelper.getEBusClient().create(HKHelperQuestionService.class).getHelperInfo(bean).enqueue(new Callback<ResultBean<HelperInfoBean>>() {
              @Override
              public void onResponse(Call<ResultBean<HelperInfoBean>> call, Response<ResultBean<HelperInfoBean>> response) {
                  if (instance == null) {
                      return;
                  }
                  // Finish is reported before the outcome, so the view clears its loading state
                  // before it gets the data or the error.
                  instance.onRequestFinish(HelperPresenter.this);
                  // Any exception raised while reading the response is reported through onFail.
                  try {
                      // A non-200 status, a missing body or head, or a head marked unsuccessful
                      // all count as failure. For example, a 200 whose head has success false and
                      // message "X" calls onFail with "X".
                      if (response.code() != 200 || response.body() == null || response.body().getHead() == null || !response.body().getHead().isSuccess()) {
                          // The server's message is used whenever a head exists; otherwise a fixed
                          // fallback text is sent.
                          String msg = (response.body() != null && response.body().getHead() != null) ? response.body().getHead().getMsg() : "获取信息失败";
                          HelperPresenter.this.instance.onFail(HelperPresenter.this,msg);
                          return;
                      }

                      instance.onHelperInfoSuccess(response.body().getData().getProblems());

                  } catch (Exception ignored) {
                      HelperPresenter.this.instance.onFail(HelperPresenter.this,"获取信息失败");
                  }
              }

              @Override
              public void onFailure(Call<ResultBean<HelperInfoBean>> call, Throwable t) {
                  if (instance == null) {
                      return;
                  }
                  // Transport failures take the same finish-then-onFail path, with the fixed
                  // fallback message.
                  instance.onRequestFinish(HelperPresenter.this);
                  HelperPresenter.this.instance.onFail(HelperPresenter.this,"获取信息失败");
              }
          });
    }
}
