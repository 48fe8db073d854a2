package com.vellarex.busintelligentonline.functional.other.timely;

import android.os.Handler;

import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.dao.NoticeDaoUtils;
import com.vellarex.busintelligentonline.functional.other.notice.NoticeBean;
import com.vellarex.busintelligentonline.functional.other.notice.NoticeInfoBean;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.ibd.base.model.base.BasePresenter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimelyNotificationPresenter extends BasePresenter<ITimelyNotification> {

    /**
     * Delay between notices in milliseconds: 1000 * 6 = 6000, so each notice stays six seconds.
     */
    private final int time = 1000 * 6;
    /**
     * Rotation counter. It is only read modulo the list size, so it may grow past the size, and
     * removeNotice can take it to -1.
     */
    private int index = 0;
    private ArrayList<NoticeBean> noticeBeans = new ArrayList<>();
    private Handler mHandler = new Handler();

    public void getNotice() {
        RetrofitHelper.getEBusClient().create(HKTimelyNotificationService.class)
                .getNotice(new BusNoticeBean(LocationConfig.getCityName(), LocationConfig.getCityCode())).enqueue(new Callback<ResultBean<NoticeInfoBean>>() {
            @Override
            public void onResponse(Call<ResultBean<NoticeInfoBean>> call, Response<ResultBean<NoticeInfoBean>> response) {
                // instance is null once no view is attached; the reply is then dropped.
                if (instance == null) return;
                if (response.code() == 200 && response.body().getHead().isSuccess()) {
                    screenNotice(response.body().getData().getNotices());
                }
            }

            @Override
            public void onFailure(Call<ResultBean<NoticeInfoBean>> call, Throwable t) {
                if (instance == null) return;
                LogUtil.e(t.getMessage());
            }
        });
    }

    private void test() {
        ArrayList<NoticeBean> beanArrayList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            NoticeBean bean = new NoticeBean();
            bean.setNoticeTitle("测试Title " + i);
            bean.setNoticeContent("测试内容");
            bean.setPublishTime("2017年1月16日15:10:21");
            beanArrayList.add(bean);
        }
        screenNotice(beanArrayList);
    }

    /**
     * 筛选添加通知
     */
    private void screenNotice(ArrayList<NoticeBean> data) {
        // A null list adds nothing and does not restart the rotation.
        if (data == null) return;
        // Unread notices are appended after those already queued.
        for (int i = 0; i < data.size(); i++) {
            if (!NoticeDaoUtils.isRead(data.get(i))) {
                noticeBeans.add(data.get(i));
            }
        }
        loopTask();
    }

    /**
     * 返回时，重新加载数据
     */
    public void onResume() {
        // With nothing queued there is nothing to refilter or show.
        if (noticeBeans.isEmpty()) return;
        // Cancel the pending rotation first so the old runnable cannot fire while the list is
        // rebuilt.
        stop();
        // Drop notices that were marked read while away, keeping the order of the rest.
        ArrayList<NoticeBean> noticeList = new ArrayList<>();
        for (int i = 0; i < noticeBeans.size(); i++) {
            if (!NoticeDaoUtils.isRead(noticeBeans.get(i))) {
                noticeList.add(noticeBeans.get(i));
            }
        }
        noticeBeans.clear();
        noticeBeans.addAll(noticeList);
        loopTask();
    }

    /**
     * Shows or hides the banner, then shows the first notice, starting rotation only when there
     * are several.
     */
    private void loopTask() {
        if (noticeBeans.isEmpty()) {
            instance.hiddenNotification();
        } else {
            instance.showNotification();
        }
        showNext();
    }

    /**
     * A single instance, so stop() removes exactly the callback that showNext posted.
     */
    private Runnable nextNoticeRunnable = () -> showNext();

    /**
     * 关闭当前
     */
    public void removeNotice(NoticeBean bean) {
        stop();
        bean.setRead(true);
        NoticeDaoUtils.upData(bean);
        noticeBeans.remove(bean);
        // index already points past the shown notice. Example: with A, B, C, showing A leaves
        // index 1; after removing A the list is B, C, and index 0 shows B next.
        index--;
        showNext();
    }

    /**
     * 关闭所有
     */
    public void closedNowNotice(NoticeBean bean) {
        // Marks the given notice read, if there is one, and empties the whole queue. With no view
        // attached, the queue is left as it is.
        stop();
        if (bean != null) {
            bean.setRead(true);
            NoticeDaoUtils.upData(bean);
        }
        if (instance == null) return;
        instance.hiddenNotification();
        noticeBeans.clear();
    }

    private void stop() {
        mHandler.removeCallbacks(nextNoticeRunnable);
    }

    /**
     * 取下一条信息
     */
    private void showNext() {
        if (instance == null) return;
        // Empty list: hide the banner and stop. One notice: show it without rotating. Several:
        // show index modulo size and schedule the next call.
        if (noticeBeans.size() == 0) {
            instance.hiddenNotification();
            stop();
        } else if (noticeBeans.size() == 1) {
            instance.nextNotification(noticeBeans.get(0));
            stop();
        } else {
            // removeNotice can leave index at -1.
            if (index < 0) index = 0;
            // Example: with 3 notices and index 4, the notice at position 1 is shown.
            instance.nextNotification(noticeBeans.get((index % noticeBeans.size())));
            mHandler.postDelayed(nextNoticeRunnable, time);
            index++;
        }
    }
}
