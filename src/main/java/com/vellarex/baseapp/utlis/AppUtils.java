/*
 * Static helpers that read app and device facts through the Context's PackageManager and the Build
 * constants. Lookups that can fail catch the exception, print its stack trace and fall back to
 * null, an empty string, 0 or false. Callers therefore always get a value instead of an exception.
 */
package com.vellarex.baseapp.utlis;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class AppUtils {

    /**
     * The private constructor keeps the class from being instantiated from outside.
     */
    private AppUtils() {
    }

    /**
     * 应用名称（清单里的 label），取不到时返回 null
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = context.getApplicationInfo();
            // The label is read from the application info of this context's own package. Any
            // exception, including the NullPointerException from a null context, is caught below
            // and yields null.
            CharSequence label = packageManager.getApplicationLabel(info);
            return label == null ? null : label.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 版本名称（比如 1.0.0），取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing package info and a null versionName both map to the empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号（比如 1），取不到时返回 0
     */
    @SuppressWarnings("deprecation")
    public static int getVerCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is the deprecated int field, hence the suppression on the method. A failed
        // lookup gives 0.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for basic package info only. NameNotFoundException becomes null here,
            // which both version getters check.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本（比如 10）
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 清单中 application 下 meta-data 的值（按字符串），没有时返回 null
     */
    public static String getAppMetaDataValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // GET_META_DATA is needed for metaData to be filled in. A key with a non-string value,
            // such as the integer 5, comes back as "5" through String.valueOf.
            if (info.metaData != null && info.metaData.containsKey(key)) {
                Object value = info.metaData.get(key);
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否安装了指定包名的应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // Availability depends only on whether the lookup throws NameNotFoundException; the
            // returned info is discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
