/*
 * Reports whether opening the named screen must go through login first: only for screens
 * LoginInterceptCore marks as login-only, and only while nobody is logged in.
 */
package com.vellarex.ibd.base.model.cache;

import com.vellarex.ibd.smart.activeregister.core.LoginInterceptCore;

public class ActiveCache {
    public static boolean needLogin(String activeName) {
        if (LoginInterceptCore.isLoginActive(activeName)) {
            return !UserLoginCache.isIsLogin();
        }
        return false;
    }
}
