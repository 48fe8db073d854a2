/*
 * Polls bus positions on the boarding stop's line and alerts the rider as a bus approaches the
 * stop held in RemindCache. onCreate makes the first request, onRequestFinish re-posts the
 * runnable, and each run repeats the checks in getForecast. Those checks stop the service when
 * reminders are off, the stop is missing, or no update has succeeded for 30 minutes. A success
 * picks the nearest bus through LineStationUtils, then either opens the arrival screen and stops
 * or shows a one-time pre-arrival alarm. An ArrivedUpStationClosedEvent also stops the service.
 */
package com.vellarex.datong.intelligence.travel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.baseapp.utlis.TimeUtils;
import com.vellarex.busintelligentonline.cache.RemindCache;
import com.vellarex.busintelligentonline.event.ArrivedUpStationClosedEvent;
import com.vellarex.busintelligentonline.functional.forecast.line.BusPositionCallback;
import com.vellarex.busintelligentonline.functional.forecast.line.BusPositionPresenter;
import com.vellarex.busintelligentonline.functional.forecast.line.PositionBean;
import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.busintelligentonline.utli.LineStationUtils;
import com.vellarex.datong.intelligence.travel.activity.AlarmActivity;
import com.vellarex.datong.intelligence.travel.activity.RemindActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpRemindService extends Service implements BusPositionCallback {
    private BusPositionPresenter presenter;
    private Handler monitoringHandler;
    private Runnable monitoringRunnable;
    /**
     * 6000 ms, counted from the end of each request.
     */
    private int time = 1000 * 6;//刷新时间/毫秒

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        presenter = new BusPositionPresenter();
        presenter.bindView(this);

        monitoringHandler = new Handler();
        monitoringRunnable = () -> getForecast();

        getForecast();
    }

    /**
     * 判断并请求上车站点线路的车辆位置
     */
    private void getForecast() {

        //判断是否存在上车提醒
        if (RemindCache.getRemindType() == 0) {
            // Only type 0 ends boarding polling, while the drop-off service requires exactly type
            // 2.
            RemindCache.resetUpInfo();
            stopSelf();
            return;
        }

        //判断站点是否存在
        LineStation upStation = RemindCache.getUpStation();
        if (upStation == null) {
            RemindCache.resetUpInfo();
            stopSelf();
            return;
        }

        //判断是否超时
        if (RemindCache.getUpLastInfoTime() != 0
                && TimeUtils.getCurrentTimeInLong() - RemindCache.getUpLastInfoTime() > 1000 * 60 * 30) {
            // The same 30-minute rule as drop-off, counted only once a success has stored a
            // nonzero time.
            RemindCache.resetUpInfo();
            stopSelf();
            return;
        }

        presenter.getBusPosition(
                upStation.getLineId(),
                upStation.getLineType()
        );

    }


    @Override
    public void onRequestFinish(Object object) {
        // Rescheduling is tied to request completion rather than success; onFail does nothing.
        monitoringHandler.postDelayed(monitoringRunnable, time);
    }

    @Override
    public void onBusPositionSuccess(ArrayList<PositionBean> positionBeans) {
        //进行定时监测上车，查看已经接近多少站
        LineStation upStation = RemindCache.getUpStation();
        if (upStation == null) {
            return;
        }
        // Stored before the bus lookup, so a poll that finds no suitable bus still postpones the
        // 30-minute timeout.
        RemindCache.setUpLastInfoTime(TimeUtils.getCurrentTimeInLong());

        int index = LineStationUtils.getNearBusSeq(positionBeans, upStation.getSeq());

        // A negative index means no bus was selected, so this poll ends without an alert.
        if (index < 0) {
            return;
        }

        PositionBean target = positionBeans.get(index);

        //判断距离还有几站
        LogUtil.i("预测上车还有" + (upStation.getSeq() - target.getSeq()) + "站");
        // For example, seq 4 with position 0.9 gives 4.9. With the stop at seq 5, the difference
        // is 0.1, which is at most 0.2, so the arrival branch runs.
        double curPos = (double) target.getSeq() + target.getPosition();

        if (upStation.getSeq() - curPos <= 0.2) {
            //启动弹窗
            RemindCache.resetUpInfo();
            startAlert();
            stopSelf();
        } else if ((upStation.getSeq() - target.getSeq()) <= 1 && RemindCache.isUpRemind()) {
            //启动提示
            starUpAlert();
            // Fires when the stop is at most one whole stop ahead; for example, stop 5 with the
            // bus at 4.5 gives 1 ≤ 1. Clearing the flag makes it fire once.
            RemindCache.setUpRemind(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbound, the presenter drops a request still in flight, so nothing reschedules the poll.
        presenter.unBindView();
        monitoringHandler.removeCallbacks(monitoringRunnable);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopTask(ArrivedUpStationClosedEvent event) {
        stopSelf();
    }

    private void startAlert() {
        // This service passes 0, while the drop-off service passes 1.
        Intent intent = RemindActivity.newRemindIntent(this, 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    /**
     * 设置提醒提示
     */
    private void starUpAlert() {
        Intent intent = AlarmActivity.newAlramIntent(this, "您好，车辆即将到站，请准备上车！");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    @Override
    public void filterCallback1(ArrayList<PositionBean> positionBeans) {

    }

    @Override
    public void filterCallback2(ArrayList<PositionBean> positionBeans) {

    }

    @Override
    public void onFail(Object object, String name) {

    }

    @Override
    public void onRequestBegin(Object object) {

    }
}
