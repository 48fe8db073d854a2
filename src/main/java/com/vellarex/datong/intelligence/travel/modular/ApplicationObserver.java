/*
 * Watches the whole process move between foreground and background. After an absence longer than
 * two minutes, it restarts the UI in a fresh task so that an ad screen is shown. onPause records
 * the time the app left in HostApp, and onResume measures the gap against it.
 */
package com.vellarex.datong.intelligence.travel.modular;

import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.vellarex.datong.intelligence.travel.app.HostApp;
import com.vellarex.ibd.base.model.app.BaseModelApplication;
import com.vellarex.ibd.base.model.util.LogUtil;
import com.vellarex.ibd.model.common.data.ad.AdPosition;
import com.vellarex.ibd.model.common.data.ad.AdRepository;

public class ApplicationObserver implements LifecycleObserver {

    private static final String TAG = "ApplicationStatus";
    /**
     * App后台回调前台时间间隔 -- 2分钟
     */
    private long timeSpace = 2 * 60 * 1000;

    /**
     * 前台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Log.i(TAG, "应用进入前台");
        final long lastBackgroundTime = HostApp.getLastBackgroundTime();
        // Math.abs keeps the gap positive if the clock moved back; with timeSpace at 120000 ms,
        // 90000 ms away does nothing, while 150000 ms triggers the ad checks.
        long timeGap = Math.abs(lastBackgroundTime - System.currentTimeMillis());
        LogUtil.i(TAG, "App后台启动，上次启动时间 = " + lastBackgroundTime + "，本次启动时间差 = " + timeGap + "ms");
        if (timeGap > timeSpace) {
            boolean isShowSecondAd = AdRepository.INSTANCE.isShowAd(BaseModelApplication.getContext(), AdPosition.SECOND_OPEN_SCREEN.getValue());
            boolean isShowHomePageAd = AdRepository.INSTANCE.isShowAd(BaseModelApplication.getContext(), AdPosition.HOME_PAGE_ALERT_SECOND.getValue());
            // The second-open-screen ad takes priority over the home-page alert; if neither should
            // show, nothing is launched.
            if (isShowSecondAd) {
                Intent intent = new Intent(BaseModelApplication.getContext(), LoadingActivity.class);
                intent.putExtra("isAgainOpen",true);
                // NEW_TASK allows starting from the application context; CLEAR_TASK drops the
                // existing activity stack so this screen starts alone.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                BaseModelApplication.getContext().startActivity(intent);
            } else if (isShowHomePageAd) {
                Intent intent = new Intent(BaseModelApplication.getContext(), MainActivity.class);
                intent.putExtra("isAgainOpen",true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                BaseModelApplication.getContext().startActivity(intent);
            }
        }
    }

    /**
     * 后台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Log.i(TAG, "应用进入后台");
        HostApp.setLastBackgroundTime(System.currentTimeMillis());
    }
}
