package com.vellarex.ibd.base.model.util;

import android.content.Context;

/**
 * Key/value settings of the app. The same store as com.vellarex.baseapp.utlis.PreferencesUtils,
 * which does the work; this one keeps the base library's names.
 */
public class PreferencesUtils {

    private PreferencesUtils() {
    }

    public static void putString(Context context, String key, String value) {
        com.vellarex.baseapp.utlis.PreferencesUtils.putString(context, key, value);
    }

    /**
     * null when the key is not set.
     */
    public static String getString(Context context, String key) {
        return com.vellarex.baseapp.utlis.PreferencesUtils.getString(context, key);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return com.vellarex.baseapp.utlis.PreferencesUtils.getString(context, key, defaultValue);
    }
}
