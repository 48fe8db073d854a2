/*
 * Sets up app-wide values (city name, codes and center, request id, logo, update folder name and
 * database name) before the base application starts. It then starts foreground/background tracking
 * and preloads ad configuration. The order matters: every cache value is written before
 * super.onCreate(), and the lifecycle observer that relaunches screens after a long absence is
 * registered only after it.
 */
package com.vellarex.datong.intelligence.travel.app;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.datong.intelligence.travel.config.AppConfigKt;
import com.vellarex.datong.intelligence.travel.modular.ApplicationObserver;
import com.vellarex.ibd.base.model.app.HostApplication;
import com.vellarex.ibd.base.model.cache.AppConfig;
import com.vellarex.ibd.base.model.cache.UserLocationCache;
import com.vellarex.ibd.model.common.data.ad.AdRepository;

/**
 * 宿主App application
 */
public class HostApp extends HostApplication {
    private static final String TAG = "ApplicationStatus";

    @Override
    public void onCreate() {
        //设置当前城市
        UserLocationCache.setCityName("大同市");
        UserLocationCache.setCityCode("0352");
        UserLocationCache.setCityCenter(AppConfigKt.getCityCenter());
        UserLocationCache.setHeaderCityCode("140200");
        //设置请求AppId
        UserLocationCache.setRequestIds("YOUR_REQUEST_APP_ID");
        //设置App Logo
        AppConfig.Companion.setAppLogo(R.mipmap.ic_desk_icon);
        //更新app的文件夹名称
        AppConfig.Companion.setAppUpdateFolderName("dtBusApp");
        //设置数据库名称
        AppConfig.Companion.setDatabaseName("dtBus.db");

        // Called only after every value above is set, so anything the base startup reads from
        // these caches is already filled in.
        super.onCreate();
        //监听应用前后台切换
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());
        //预加载广告
        AdRepository.INSTANCE.getAdConfig();
    }

    @Override
    public void initOtherSDK() {
        super.initOtherSDK();
        if (AppConfig.Companion.getIsShowProtocol().endsWith("1")) {
            //TODO 添加第三方SDK
        }
    }
}
