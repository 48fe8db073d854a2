/*
 * Typed get and put wrappers over one private SharedPreferences file named after the package.
 * Every put commits at once and returns whether the write succeeded. Every get looks the file up
 * again through the given context. The one-argument getters supply fixed defaults: null, -1 or
 * false.
 */
package com.vellarex.baseapp.utlis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的默认 SharedPreferences（包名_preferences）读写
 */
public class PreferencesUtils {

    /**
     * The protected constructor blocks instantiation from other packages but still allows
     * subclasses.
     */
    protected PreferencesUtils() {
    }

    private static SharedPreferences getPreferences(Context context) {
        // The file name is the package name plus "_preferences", for example
        // com.example.app_preferences, opened with MODE_PRIVATE.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit() writes synchronously on the calling thread and returns false if the write
        // failed.
        return getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * 没有时返回 null
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return getPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * 没有时返回 -1
     */
    public static int getInt(Context context, String key) {
        // -1 is returned for a missing key, so a stored -1 cannot be told apart from an absent
        // value.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // If the key was stored as another type, such as a string, SharedPreferences throws
        // ClassCastException instead of returning the default.
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        return getPreferences(context).edit().putLong(key, value).commit();
    }

    /**
     * 没有时返回 -1
     */
    public static long getLong(Context context, String key) {
        return getLong(context, key, -1);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static boolean putFloat(Context context, String key, float value) {
        return getPreferences(context).edit().putFloat(key, value).commit();
    }

    /**
     * Floats have no one-argument getter, so callers always pass their own default.
     */
    public static float getFloat(Context context, String key, float defaultValue) {
        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return getPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 没有时返回 false
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static boolean remove(Context context, String key) {
        return getPreferences(context).edit().remove(key).commit();
    }
}
