/*
 * onStartCommand reads the download URL from the "object" extra and starts DownLoadUtils.
 * Progress, completion and failure come back as EventBus events handled on the main thread.
 * Progress updates the percentage and bar in the notification, completion checks the file before
 * launching the installer, and failure marks the notification as failed, posts an UpVersionEvent
 * and stops. setNotification rebuilds both the notification and the manager, and it runs in
 * onCreate and on every start that has an intent.
 */
package com.vellarex.datong.intelligence.travel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.vellarex.baseapp.utlis.AppUtils;
import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.busintelligentonline.config.FileConfig;
import com.vellarex.busintelligentonline.event.UpVersionEvent;
import com.vellarex.busintelligentonline.http.DownLoadUtils;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.datong.intelligence.travel.base.MyApp;

import java.io.File;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Downloads an APK to "Vellarex.apk" under FileConfig's root and shows progress in a foreground
 * notification. It opens the installer only if the file is signed like this app.
 */
public class UpNewVersionService extends Service {
    /**
     * Shared by notify, startForeground and cancel, so all of them act on one notification.
     */
    private static final int NOTIFY_ID = 0x120120;//通知ID
    private Notification mNotification;
    private NotificationManager manager;
    /**
     * The last whole percentage shown, used to skip refreshes until the integer rate changes.
     */
    private int lastIndex = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Enters the foreground on creation, before any download starts.
        setNotification();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can restart a service with a null intent; in that case no download starts.
        if (intent != null) {
            String downUrl = intent.getStringExtra("object");
            // Rebuilds the notification so each new download starts from 0% with fresh views.
            setNotification();
            new DownLoadUtils().Build(downUrl, FileConfig.getRootPath(), "Vellarex.apk");
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadProgress(DownLoadUtils.Progress progress) {
        LogUtil.i("Progress = " + progress.getProgress() + " Total = " + progress.getTotal());
        // The 1f forces float division, because integer division would give 0 until the end. For
        // example, 512 of 2048 gives 25. With a total of 0, the float result is NaN (cast to 0) or
        // Infinity (cast to Integer.MAX_VALUE, which takes the cancel branch).
        int rate = (int) (progress.getProgress() * 1f / progress.getTotal() * 100);
        LogUtil.i("rate = " + rate);
        if (rate < 100) {

            // Values such as 25.1% and 25.9% both truncate to 25, so only the first one causes a
            // notify.
            if (lastIndex == rate) {
                return;
            }
            lastIndex = rate;

            RemoteViews remoteViews = mNotification.contentView;

            //更新进度条
            remoteViews.setProgressBar(R.id.notification_progressBar, 100, rate, false);
            //设置文字
            remoteViews.setTextViewText(R.id.notification_time, rate + "%");
            manager.notify(NOTIFY_ID, mNotification);
        } else {
            // At 100% the progress notification is removed; installation is handled separately by
            // complete.
            manager.cancel(NOTIFY_ID);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void complete(DownLoadUtils.Complete complete) {
        // update runs before stopSelf, so the installer is launched while the service is still
        // alive.
        update();
        stopSelf();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadFail(DownLoadUtils.Fail fail) {
        // Lets a tap on the failure notification dismiss it.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.contentView.setTextViewText(R.id.notification_name, AppUtils.getAppName(MyApp.getContext()) + "下载失败");
        manager.notify(NOTIFY_ID, mNotification);

        // false with a message tells listeners the update did not succeed.
        UpVersionEvent event = new UpVersionEvent(false, "更新失败");
        EventBus.getDefault().post(event);
        stopSelf();
    }


    private void update() {
        File apk = new File(FileConfig.getRootPath() + File.separator + "Vellarex.apk");
        // The file is only offered to the installer after it passes the package-name and signature
        // check below; otherwise it is deleted and handled as a download failure.
        if (!isSignedLikeThisApp(apk)) {
            apk.delete();
            // Reuses the failure path; loadFail never reads its argument, so null is acceptable
            // here.
            loadFail(null);
            return;
        }
        //进行安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the installer open the content URI handed to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // From Android 7 on a file:// uri may not leave the app: the installer reads a content uri.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        // Returns null when the file cannot be parsed as a package, which counts as a mismatch.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element in order, so the
            // count and the order must match as well.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package info cannot be read, the file is treated as not matching.
            return false;
        }
    }

    private void setNotification() {
        //如果8.0以上的版本需要动态的创建一个通知渠道
        //创建NotificationChannel
        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.view_nofiycation_download);
        remoteViews.setTextViewText(R.id.notification_name, AppUtils.getAppName(this));
        remoteViews.setTextViewText(R.id.notification_time, "0%");
        remoteViews.setProgressBar(R.id.notification_progressBar, 100, 0, false);

        //具体的通知行为：点击时使用空的Intent
        Intent notificationIntent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(MyApp.getContext(), 0, notificationIntent, 0);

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
