/*
 * Logging wrappers with two paths. One-argument methods go through the Logger library, whose level
 * setDebug sets to FULL or NONE. Tag methods call android.util.Log only when the DEBUG flag, also
 * set by setDebug, is true. Null objects are dropped before either path.
 */
package com.vellarex.ibd.base.model.util;

import android.util.Log;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

/**
 * <b>Description:</b> 日志管理<br/>
 */
public final class LogUtil {
    /**
     * Starts true, so tag methods log until setDebug(false) is called.
     */
    private static boolean DEBUG = true;


    /**
     * 标记 日志显示开关
     */
    public static void setDebug(boolean debug) {
        if (debug) {
            // Logger.init() runs on each setDebug call, applying the level to the Logger output
            // used by the one-argument methods.
            Logger.init().logLevel(LogLevel.FULL);
            DEBUG = true;
        } else {
            Logger.init().logLevel(LogLevel.NONE);
            DEBUG = false;
        }
    }

    public static void v(Object object) {
        if (null == object) {
            return;
        }
        // Gated by the Logger level, not by DEBUG.
        Logger.v(object.toString());
    }

    public static void v(String tag, Object object) {
        if (null == object) {
            return;
        }
        if (DEBUG) {
            // Uses the caller's tag and is gated by DEBUG alone.
            Log.v(tag, object.toString());
        }
    }

    public static void d(Object object) {
        if (null == object) {
            return;
        }
        Logger.d(object.toString());
    }

    public static void d(String tag, Object object) {
        if (null == object) {
            return;
        }
        if (DEBUG) {
            Log.d(tag, object.toString());
        }
    }

    public static void i(Object object) {
        if (null == object) {
            return;
        }
        Logger.i(object.toString());
    }

    public static void i(String tag, Object object) {
        if (null == object) {
            return;
        }
        if (DEBUG) {
            Log.i(tag, object.toString());
        }
    }

    public static void w(Object object) {
        if (null == object) {
            return;
        }
        Logger.w(object.toString());
    }

    public static void w(String tag, Object object) {
        if (null == object) {
            return;
        }
        if (DEBUG) {
            Log.w(tag, object.toString());
        }
    }

    public static void e(Object object) {
        if (null == object) {
            return;
        }
        Logger.e(object.toString());
    }

    public static void e(String tag, Object object) {
        if (null == object) {
            return;
        }
        if (DEBUG) {
            Log.e(tag, object.toString());
        }
    }

}
