/*
 * Runs the drop-off reminder as a foreground service that polls a bus forecast for the drop-off
 * stop stored in RemindCache. onCreate makes the first request and posts the ongoing notification.
 * Each success or failure callback reschedules the same runnable, so polling continues until a
 * stop condition. A success writes the bus info to the cache, refreshes the notification text, and
 * compares the bus position with the stop to show a pre-arrival alarm or the final reminder
 * screen. Every stop path posts StopMonitoringEvent, whose main-thread handler cancels the
 * request, drops the queued poll, clears the drop-off cache and stops the service; onDestroy then
 * removes the notification and unregisters.
 */
package com.vellarex.datong.intelligence.travel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.vellarex.baseapp.utlis.AppUtils;
import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.baseapp.utlis.TimeUtils;
import com.vellarex.busintelligentonline.cache.RemindCache;
import com.vellarex.busintelligentonline.event.StopMonitoringEvent;
import com.vellarex.busintelligentonline.functional.forecast.onbus.MonitoringEvent;
import com.vellarex.busintelligentonline.functional.forecast.onbus.MonitoringFragment;
import com.vellarex.busintelligentonline.functional.forecast.surveillance.ForecastInfo;
import com.vellarex.busintelligentonline.functional.forecast.surveillance.SurveillanceCallback;
import com.vellarex.busintelligentonline.functional.forecast.surveillance.SurveillancePresenter;
import com.vellarex.busintelligentonline.functional.forecast.surveillance.SurveillanceResultBean;
import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.datong.intelligence.travel.activity.AlarmActivity;
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity;
import com.vellarex.datong.intelligence.travel.activity.RemindActivity;
import com.vellarex.datong.intelligence.travel.base.MyApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下车提醒任务
 */
public class DownRemindService extends Service implements SurveillanceCallback {
    /**
     * Created in onCreate on the main thread, so polls and the callbacks they trigger run on the
     * main looper.
     */
    private Handler monitoringHandler;
    private Runnable monitoringRunnable;
    /**
     * 6000 ms. The delay is posted after each response, not at a fixed rate, so the real period is
     * six seconds plus the request time.
     */
    private int time = 1000 * 6;//刷新时间/毫秒
    private SurveillancePresenter presenter;//监测业务

    /**
     * Built by setNotification; setNotifyInfo edits its contentView in place, so setNotification
     * must run before the first success. onCreate guarantees that.
     */
    private Notification mNotification;
    /**
     * The same id is used for notify and startForeground, so each refresh replaces the foreground
     * notification instead of adding a second one.
     */
    private static final int NOTIFY_ID = 4646;
    private NotificationManager manager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command rebuilds the notification, which resets its text to the restart
        // message until the next successful poll.
        setNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the first getForecast, so a StopMonitoringEvent posted by its checks
        // reaches this service's handler.
        EventBus.getDefault().register(this);
        presenter = new SurveillancePresenter();
        presenter.bindView(this);

        monitoringHandler = new Handler();
        // The runnable only calls getForecast, so every scheduled poll runs the stop checks again
        // before requesting.
        monitoringRunnable = () -> getForecast();

        getForecast();
        setNotification();
    }

    /**
     * 判断请求下行预测
     */
    private void getForecast() {
        //判断是否超时
        if (RemindCache.getDownLastInfoTime() != 0
                && TimeUtils.getCurrentTimeInLong() - RemindCache.getDownLastInfoTime() > 1000 * 60 * 30) {
            //超过30分钟，停止监测并取消通知栏
            RemindCache.resetDownInfo();
            // Reached when the last successful update is more than 1,800,000 ms (30 minutes) old.
            // A stored time of 0 skips the check, so the timeout only counts from the first
            // success.
            EventBus.getDefault().post(new StopMonitoringEvent());
            return;
        }

        //判断还是否具有下车提醒
        if(RemindCache.getRemindType() != 2){
            // Any remind type other than 2 ends drop-off monitoring, even while a station is still
            // cached.
            RemindCache.resetDownInfo();
            EventBus.getDefault().post(new StopMonitoringEvent());
            return;
        }

        //判断站点是否存在
        LineStation downStation = RemindCache.getDownStation();
        if (downStation == null) {
            // With no cached drop-off station there is nothing to request, so monitoring ends.
            RemindCache.resetDownInfo();
            EventBus.getDefault().post(new StopMonitoringEvent());
            return;
        }

        //请求
        presenter.onTakeData(
                downStation.getLineId(),
                downStation.getLineStationId(),
                RemindCache.getCarNum()
        );
    }

    @Override
    public void onDestroy() {
        LogUtil.e("MonitoringService is Destroy");
        // stopForeground(true) also removes the ongoing notification.
        cancelNotify();
        EventBus.getDefault().unregister(this);
        // The request is cancelled and the queued poll removed before the presenter is unbound, so
        // no new poll is queued from this instance.
        presenter.cancel();
        monitoringHandler.removeCallbacks(monitoringRunnable);
        presenter.unBindView();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StopMonitoringEvent event) {
        // This is the single shutdown path for every stop case in this service. Removing the
        // callback here also removes the poll that onSurveillanceSuccess posted just before
        // deciding to stop.
        presenter.cancel();
        monitoringHandler.removeCallbacks(monitoringRunnable);
        RemindCache.resetDownInfo();
        stopSelf();
    }

    @Override
    public void onSurveillanceSuccess(SurveillanceResultBean result) {
        // The next poll is scheduled before any check, so the stop branches below rely on the
        // StopMonitoringEvent handler removing it again.
        monitoringHandler.postDelayed(monitoringRunnable, time);
        // Broadcasts the latest bus info to other subscribers, such as a monitoring screen.
        EventBus.getDefault().post(new MonitoringEvent(result.getBusInfo()));

        //刷新通知栏
        RemindCache.setDownLastInfoTime(TimeUtils.getCurrentTimeInLong());
        RemindCache.setDownCarInfo(result.getBusInfo());
        setNotifyInfo(result);

        //获取与监测站点的距离
        int diffSeq = result.getBusInfo().getDiffSeq();
        // A fractional position on the route. For example, seq 7 with relativeposition 0.85 gives
        // 7.85.
        double curPosition = (double) result.getBusInfo().getSeq() + result.getBusInfo().getRelativeposition();

        // Uses the integer seq only, before the arrival check, so a bus past the end station stops
        // monitoring without showing the reminder.
        if (isMissStation(result.getBusInfo().getSeq())) {
            EventBus.getDefault().post(new StopMonitoringEvent());
            return;
        }

        //判断是否已经到达提醒位置
        if (RemindCache.getDownStation().getSeq() - curPosition <= 0.2) {
            // Reached when the stop is at most 0.2 stops ahead or already behind. For example,
            // stop seq 8 minus 7.85 is 0.15, which is at most 0.2, so the reminder screen opens
            // and monitoring stops.
            startAlert();//启动弹窗
            //停止
            EventBus.getDefault().post(new StopMonitoringEvent());
        } else if (diffSeq < 2 && RemindCache.isDownRemind()) {
            // The pre-arrival alarm needs diffSeq below 2 and the one-shot isDownRemind flag;
            // starUpAlert clears the flag, so it fires once per reminder.
            starUpAlert();//启动提示
        }
    }


    private void startAlert() {
        // This service passes 1, while the boarding service passes 0 to the same factory.
        Intent intent = RemindActivity.newRemindIntent(this, 1);
        // NEW_TASK is required to start an activity from a service context; EXCLUDE_FROM_RECENTS
        // keeps the alert out of the recents list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    /**
     * 设置提醒提示
     */
    private void starUpAlert() {
        Intent intent = AlarmActivity.newAlramIntent(this, "您好，车辆即将到站，请准备下车！");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
        // Cleared after launching, so later polls still inside the diffSeq window do not reopen
        // the alarm.
        RemindCache.setDownRemind(false);
    }

    @Override
    public void onFail(Object object, String name) {
        // Failures retry after the same 6 s delay, and they do not update the last-info time, so a
        // run of failures ends only through the checks in getForecast.
        monitoringHandler.postDelayed(monitoringRunnable, time);
    }

    @Override
    public void onRequestBegin(Object object) {

    }

    @Override
    public void onRequestFinish(Object object) {

    }


    /**
     * 判断从当前位置是否已经错过下车站
     *
     * @return true错过，false未错过
     */
    private boolean isMissStation(int curStationSeq) {
        int endPos = RemindCache.getEndStation();
        // Missed when the current seq minus one exceeds the end station. With end 10, a bus at seq
        // 12 gives 11 > 10 (missed), while seq 11 gives 10 (not missed).
        if ((curStationSeq - 1) > endPos) {
            return true;
        }
        return false;
    }


    /**
     * 刷新通知栏值
     */
    private void setNotifyInfo(SurveillanceResultBean result) {
        // Reuses the RemoteViews of the notification built in setNotification and re-notifies
        // under the same id, so the foreground notification is updated rather than replaced.
        RemoteViews remoteViews = mNotification.contentView;
        //设置所需要更改的值
        LineStation station = RemindCache.getDownStation();
        ForecastInfo downCarInfo = result.getBusInfo();
        // Fills the montor_time format with the line name, stop name, stops remaining (diffSeq)
        // and arrival time.
        remoteViews.setTextViewText(R.id.remote_monitor_content, getString(R.string.montor_time, downCarInfo.getLineName(), station.getStationName(), downCarInfo.getDiffSeq(), downCarInfo.getArrivalTime()));
        //重复通知后本应该会提示的，但是禁用了提示
        manager.notify(NOTIFY_ID, mNotification);
    }

    /**
     * 取消通知
     */
    private void cancelNotify() {
        stopForeground(true);
    }

    /**
     * 设置常驻通知栏
     */
    private void setNotification() {
        //如果8.0以上的版本需要动态的创建一个通知渠道
        //创建NotificationChannel
        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the same channel id as the update-download service, so both notifications share
            // one channel and its settings.
            notificationChannel = new NotificationChannel("com.vellarex.bus",
                    AppUtils.getAppName(this),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        }
        manager = (NotificationManager) MyApp.getContext().getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "com.vellarex.bus");
        //设置RemoteView
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.remote_monitor_info);
        remoteViews.setTextViewText(R.id.remote_monitor_content, getString(R.string.monitor_restart));
        //具体的通知行为
        Intent notificationIntent = new Intent(this, ManagerActivity.class);
        Bundle bundle = new Bundle();
        // Extras for ManagerActivity: the cached line name as the title and MonitoringFragment's
        // class name.
        bundle.putString("title",RemindCache.getLineName());
        bundle.putString("className", MonitoringFragment.class.getName());
        notificationIntent.putExtras(bundle);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        PendingIntent pendingIntent = PendingIntent.getActivity(MyApp.getContext(), 0, notificationIntent, 0);

        // setOnlyAlertOnce lets the periodic notify calls refresh the text without sounding or
        // vibrating each time.
        mNotification = notificationBuilder.setContent(remoteViews).setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher) // 设置通知小ICON
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_DEFAULT) // 设置该通知优先级
                .setOnlyAlertOnce(true)
                .build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        notificationManager.notify(NOTIFY_ID, mNotification);
        startForeground(NOTIFY_ID, mNotification);
    }

}
