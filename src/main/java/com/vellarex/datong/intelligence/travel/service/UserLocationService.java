/*
 * Repeatedly requests a location fix, stores each result in two caches and sends its coordinates
 * through UserLocationPresenter. After each success, location updates are stopped and the next
 * request is delayed by a growing step. Failures retry at the current delay without growing it.
 */
package com.vellarex.datong.intelligence.travel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.vellarex.busintelligentonline.cache.LocationCache;
import com.vellarex.busintelligentonline.functional.amap.loaction.AMapLocationCallback;
import com.vellarex.busintelligentonline.functional.amap.loaction.AMapLocationPresenter;
import com.vellarex.busintelligentonline.functional.data.location.UserLocationPresenter;
import com.vellarex.ibd.base.model.cache.UserLocationCache;

/**
 * 用户定位，定时获取当前位置并缓存
 */
public class UserLocationService extends Service implements AMapLocationCallback {
    private UserLocationPresenter userLocationPresenter;
    private AMapLocationPresenter locationPresenter;
    private Handler handler;
    private Runnable locationRunnable;
    private int timeWeight = 1000 * 6;
    /**
     * The delay multiplier, starting at 1 and capped at 5, which gives delays of 6 s up to 30 s.
     */
    private int count = 1;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        userLocationPresenter = new UserLocationPresenter();
        locationPresenter = new AMapLocationPresenter(this);
        locationPresenter.bindView(this);
        handler = new Handler();
        locationRunnable = () -> locationPresenter.onStartLocation();
        handler.post(locationRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any queued request; a fix already in progress is only affected through
        // unBindView.
        handler.removeCallbacks(locationRunnable);
        locationPresenter.unBindView();
    }

    @Override
    public void onLocationSuccess(AMapLocation location) {
        UserLocationCache.setLocation(location);
        LocationCache.setaMapLocation(location);
        locationPresenter.onStopLocation();
        // The current count is used before it grows, so successive successes wait 6, 12, 18 and 24
        // s, then 30 s for every later fix.
        handler.postDelayed(locationRunnable, timeWeight * count);
        if (count < 5) {
            count++;
        }

        // Exceptions from send are swallowed, and the next fix is already scheduled above, so a
        // failed upload does not break the cycle.
        try {
            //设置当前位置
            userLocationPresenter.send(
                    location.getLatitude(),
                    location.getLongitude()
            );
        } catch (Exception e) {
        }

    }

    @Override
    public void onLocationFailed() {
        //定位失败，延时后再次定位
        handler.postDelayed(locationRunnable, timeWeight * count);
    }

}
