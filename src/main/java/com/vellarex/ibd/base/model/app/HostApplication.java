package com.vellarex.ibd.base.model.app;

import com.vellarex.customize.bus.union.UnionApplication;
import com.vellarex.ibd.base.model.base.BaseApplication;
import com.vellarex.user.app.UserApplication;

/**
 * The host application: runs each module's start-up logic in order, then the third-party SDKs.
 */
public class HostApplication extends BaseApplication {
    private static long lastBackgroundTime = System.currentTimeMillis();

    public static long getLastBackgroundTime() {
        return lastBackgroundTime;
    }

    public static void setLastBackgroundTime(long time) {
        lastBackgroundTime = time;
    }

    @Override
    protected void initLogic() {
        // The base module first: the others read its context and Gson.
        registerApplicationLogic(BaseModelApplication.class);
        registerApplicationLogic(UnionApplication.class);
        registerApplicationLogic(UserApplication.class);
        registerApplicationLogic(com.vellarex.busintelligentonline.app.BusIntelligentApplication.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initOtherSDK();
    }

    /**
     * Starts the third-party SDKs that wait for the user's consent.
     */
    public void initOtherSDK() {
    }
}
