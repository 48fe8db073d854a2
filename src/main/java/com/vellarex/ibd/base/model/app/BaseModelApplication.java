/*
 * Application subclass that, after the base onCreate, exposes the app context and one shared Gson
 * through static getters, initializes the ThreeTen time-zone data and registers the UI status
 * layouts. The getters return null until onCreate has run, so static code that reads them, such as
 * the login cache's static block, must run only after it.
 */
package com.vellarex.ibd.base.model.app;

import android.app.Application;
import android.content.Context;

import com.vellarex.ibd.base.model.R;
import com.vellarex.ibd.base.model.base.BaseAppLogic;
import com.vellarex.ibd.base.model.util.DeviceIdCache;
import com.fengchen.uistatus.UiStatusManager;
import com.google.gson.Gson;
import com.jakewharton.threetenabp.AndroidThreeTen;

public class BaseModelApplication extends BaseAppLogic {
    private static Context context;
    private static Gson gson;

    public static String getDeviceId() {
        return DeviceIdCache.getDeviceId();
    }

    public static Context getContext() {
        return context;
    }

    public static Gson getGson() {
        return gson;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = mApplication;
        gson = new Gson();
        AndroidThreeTen.init((Application) context);
        initUiStatus();
    }

    // Status ids: 1 loading, 3 load error, 4 empty, 5 not logged in
    private void initUiStatus() {
        // Ids 3 and 5 also register a clickable view id (retry or login) with a null listener.
        UiStatusManager.getInstance()
                .addUiStatusConfig(1, R.layout.ui_status_layout_loading)
                .addUiStatusConfig(3, R.layout.ui_status_layout_load_error, R.id.tv_load_error_retry, null)
                .addUiStatusConfig(4, R.layout.ui_status_layout_empty)
                .addUiStatusConfig(5, R.layout.ui_status_layout_not_login, R.id.tv_not_found_login, null);
    }

}
