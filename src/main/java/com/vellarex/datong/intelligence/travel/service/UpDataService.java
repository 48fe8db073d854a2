/*
 * Runs UpDataPresenter's upData on each start command and stops itself when an
 * UpDataIsSuccessEvent arrives on the main thread. The presenter is created and bound in onCreate
 * and unbound in onDestroy, which also unregisters from EventBus.
 */
package com.vellarex.datong.intelligence.travel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vellarex.busintelligentonline.event.UpDataIsSuccessEvent;
import com.vellarex.busintelligentonline.presenter.UpDataPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpDataService extends Service {

    private UpDataPresenter presenter;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        presenter = new UpDataPresenter();
        presenter.bindView(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs for every startService call while the service is alive, not only the first.
        presenter.upData();
        return super.onStartCommand(intent, flags, startId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpDataIsSuccessEvent event) {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.unBindView();
        super.onDestroy();
    }
}
