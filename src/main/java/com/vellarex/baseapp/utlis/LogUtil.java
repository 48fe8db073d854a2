package com.vellarex.baseapp.utlis;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

public final class LogUtil {

    /**
     * Logging is on by default; setDebug(false) silences all five methods, and a null value makes
     * the next call throw on unboxing.
     */
    private static Boolean DEBUG = true;

    /**
     * 设置DEBUG
     *
     * @param DEBUG
     */
    public static void setDebug(Boolean DEBUG) {
        LogUtil.DEBUG = DEBUG;
    }

    /**
     * 以级别为 v 的形式输出LOG
     *
     * @param msg
     */
    public static void v(String msg) {
        if (DEBUG) {
            // A null or empty message is logged as "".
            Logger.v(TextUtils.isEmpty(msg) ? "" : msg);
        }
    }

    /**
     * 以级别为 d 的形式输出LOG
     *
     * @param msg
     */
    public static void d(String msg) {
        if (DEBUG) {
            Logger.d(TextUtils.isEmpty(msg) ? "" : msg);
        }
    }

    /**
     * 以级别为 i 的形式输出LOG
     *
     * @param msg
     */
    public static void i(String msg) {
        if (DEBUG) {
            Logger.i(TextUtils.isEmpty(msg) ? "" : msg);
        }
    }

    /**
     * 以级别为 w 的形式输出LOG
     *
     * @param msg
     */
    public static void w(String msg) {
        if (DEBUG) {
            Logger.w(TextUtils.isEmpty(msg) ? "" : msg);
        }
    }

    /**
     * 以级别为 e 的形式输出LOG
     *
     * @param msg
     */
    public static void e(String msg) {
        if (DEBUG) {
            Logger.e(TextUtils.isEmpty(msg) ? "" : msg);
        }
    }
}
