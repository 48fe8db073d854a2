/*
 * Prepares the app at startup: it sets static context and Gson, starts the sign SDK, database and
 * root folder, sets manual analytics page tracking and loads the default city into the location
 * cache. initLogic registers logic from several module applications by class name. Static getters
 * fall back to BaseModelApplication when this class was never created. Private helpers configure
 * push registration, notification handling, alias and share keys.
 */
package com.vellarex.datong.intelligence.travel.base;

import android.content.Context;
import android.content.Intent;

import com.vellarex.baseapp.utlis.FileUtils;
import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.baseapp.utlis.PreferencesUtils;
import com.vellarex.busintelligentonline.config.FileConfig;
import com.vellarex.busintelligentonline.dao.DbHelper;
import com.vellarex.busintelligentonline.functional.forecast.city.CityConfigHelper;
import com.vellarex.datong.intelligence.travel.activity.PushActivity;
import com.vellarex.ibd.base.model.app.BaseModelApplication;
import com.vellarex.ibd.base.model.base.BaseApplication;
import com.vellarex.ibd.base.model.bean.custombus.CityVersionBean;
import com.vellarex.ibd.base.model.cache.UserLocationCache;
import com.vellarex.ibd.base.model.cache.UserLoginCache;
import com.vellarex.single.sign.SignAgint;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import java.io.IOException;

public final class MyApp extends BaseApplication {
    /**
     * Set in onCreate. Until then, or when this class isn't the running application, both are null
     * and the getters use BaseModelApplication.
     */
    private static MyApp mContext;
    private static Gson gson;
    /**
     * Starts empty, so getDeviceId_2 returns "" until setDeviceId is called.
     */
    private static String deviceId = "";
    /**
     * Loaded by reflection in this order. A class that can't be loaded is skipped and does not
     * stop the others.
     */
    private String[] applicationPath = {"com.vellarex.ibd.smart.model.custom.bus.app.CustomBusApplication",
            "com.vellarex.user.app.UserApplication",
            "com.vellarex.model.pay.app.PayApplication",
            "com.vellarex.ibd.base.model.app.BaseModelApplication",};

    public static String getDeviceId_2() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        MyApp.deviceId = deviceId;
    }

    /**
     * Under the host application, which doesn't start MyApp, this is the host's context.
     */
    public static Context getContext() {
        return mContext != null ? mContext : BaseModelApplication.getContext();
    }

    public static Gson getGson() {
        return gson != null ? gson : BaseModelApplication.getGson();
    }

    @Override
    protected void initLogic() {
        registerApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other setup steps, so getContext returns this application while they
        // run.
        mContext = this;
        gson = new Gson();
        SignAgint.initSDK(this);
        LogUtil.setDebug(false);
        DbHelper.initDb(this);
        FileUtils fileUtils = new FileUtils();
        try {
            // If the folder can't be made, the IOException is printed and startup goes on.
            fileUtils.createDir(FileConfig.getRootPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Manual mode is why screens such as SearchActivity call onPageStart and onPageEnd
        // themselves.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        CityVersionBean currentCity = CityConfigHelper.getDefaultConfig();
        UserLocationCache.setCityCode(currentCity.getAMapCode());
        UserLocationCache.setCityName(currentCity.getCity());
        // The center is stored as latitude then longitude. A value that isn't a number makes
        // parseDouble throw and stops onCreate.
        UserLocationCache.setCityCenter(new double[]{Double.parseDouble(currentCity.getLat()), Double.parseDouble(currentCity.getLng())});
    }

    /**
     * 注册application
     */
    private void registerApplication() {
        for (String path : applicationPath) {
            try {
                // Class.forName throws ClassNotFoundException for a missing class; it is caught
                // per entry and printed.
                this.registerApplicationLogic((Class) Class.forName(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initPush() {
        UMConfigure.init(mContext, 1, "YOUR_UMENG_APP_KEY");
        UMConfigure.setLogEnabled(true);
        PushAgent mPushAgent = PushAgent.getInstance(MyApp.this);
        // 注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                // Registration results are only logged; neither outcome changes app state.
                LogUtil.i("推送注册成功 = " + s);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.e("推送注册失败 = " + s + " :" + s1);
            }
        });

        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Intent intent = new Intent(context, PushActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the click context may not be an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String title = msg.title;
                String text = msg.text;
                intent.putExtra("title", title);
                intent.putExtra("text", text);
                context.startActivity(intent);
            }
        });
        // 配置通知的声音/震动
        boolean voice = PreferencesUtils.getBoolean(this, "voice");
        boolean vibration = PreferencesUtils.getBoolean(this, "vibration");
        // Each setting gets 1 when its preference is false and 2 when true. For example, voice on
        // and vibration off sets sound 2 and vibrate 1.
        if (!voice && !vibration) {
            mPushAgent.setNotificationPlaySound(1);
            mPushAgent.setNotificationPlayVibrate(1);
        } else if (!voice) {
            mPushAgent.setNotificationPlaySound(1);
            mPushAgent.setNotificationPlayVibrate(2);
        } else if (!vibration) {
            mPushAgent.setNotificationPlaySound(2);
            mPushAgent.setNotificationPlayVibrate(1);
        } else {
            mPushAgent.setNotificationPlaySound(2);
            mPushAgent.setNotificationPlayVibrate(2);
        }
        // 如果已经登陆设置一次别名
        if (UserLoginCache.isIsLogin()) {
            // The alias is set only when logged in. It uses the login token with alias type
            // "vellarex", and the result is only logged.
            mPushAgent.setAlias(UserLoginCache.getToken(), "vellarex", (s, s1) -> {
                LogUtil.i(s+s1);
            });
        }
    }

    private void initShareConfig() {
        // Registers the app keys the share SDK uses for these platforms.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
}
