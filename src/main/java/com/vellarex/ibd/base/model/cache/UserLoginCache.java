/*
 * Keeps the logged-in user in static memory, persisted as JSON in preferences, and posts a
 * UserLoginChangedEvent on each change, 1 for logged in and 0 for logged out. The static block
 * restores the saved user the first time the class is used, so BaseModelApplication.onCreate must
 * already have run. Logging out clears the stored JSON and then the memory copy; loginReset does
 * that and opens the login screen.
 */
package com.vellarex.ibd.base.model.cache;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vellarex.ibd.base.model.app.BaseModelApplication;
import com.vellarex.ibd.base.model.bean.user.UserInfo;
import com.vellarex.ibd.base.model.event.UserLoginChangedEvent;
import com.vellarex.ibd.base.model.router.RouterRegister;
import com.vellarex.ibd.base.model.util.OpenActiveUtilsKt;
import com.vellarex.ibd.base.model.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

public class UserLoginCache {
    private static UserInfo userInfo;
    private static final String userKey = "UserLoginInfo";
    private static final String LOGIN_ACTIVITY_PATH = "com.vellarex.user.login.LoginFragment";
    private static boolean isLogin;

    static {
        // An empty stored string means no saved user; exitLogin writes one, so a logout survives
        // restarts.
        String str = PreferencesUtils.getString(BaseModelApplication.getContext(), userKey);
        if (TextUtils.isEmpty(str))
            UserLoginCache.setUserInfo(null);
        else
            UserLoginCache.setUserInfo(BaseModelApplication.getGson().fromJson(str, UserInfo.class));
    }

    public static boolean isIsLogin() {
        return isLogin;
    }

    /**
     * Returns an empty string rather than null when there is no user or no token.
     */
    public static String getToken() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken()))
            return userInfo.getToken();
        return "";
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        UserLoginCache.userInfo = userInfo;
        // A null user only clears memory and posts 0; the stored JSON stays, so a logout that must
        // persist goes through exitLogin.
        if (userInfo == null) {
            isLogin = false;
            EventBus.getDefault().post(new UserLoginChangedEvent(0));
        } else {
            PreferencesUtils.putString(BaseModelApplication.getContext(), userKey, BaseModelApplication.getGson().toJson(userInfo));
            isLogin = true;
            EventBus.getDefault().post(new UserLoginChangedEvent(1));
        }
    }

    public static void exitLogin() {
        PreferencesUtils.putString(BaseModelApplication.getContext(), userKey, "");
        setUserInfo(null);
    }

    /**
     * The login is no longer valid: log out and ask for a new login.
     */
    public static void loginReset(Context context) {
        exitLogin();
        openLogin(context);
    }

    public static void openLogin(Context context) {
        OpenActiveUtilsKt.openFragment(context, RouterRegister.getRouter(RouterRegister.FRAGMENT_USER_LOGIN), "登录", new Bundle());
    }

}
