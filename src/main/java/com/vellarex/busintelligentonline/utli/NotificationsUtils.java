/*
 * Static helpers around the app's notification permission: one reads whether notifications are
 * enabled, one opens the matching system settings screen, and one decides from two timestamps
 * whether enough time has passed to prompt again. The private constructor keeps the class from
 * being instantiated.
 */
package com.vellarex.busintelligentonline.utli;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限的检查与设置
 */
public final class NotificationsUtils {

    /**
     * 两次提醒用户打开通知之间至少间隔的时间：7 天
     */
    public static final long CHECK_INTERVAL = 7L * 24 * 60 * 60 * 1000;

    private NotificationsUtils() {
    }

    /**
     * 本应用的通知是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置页，打不开时退到应用详情页
     */
    public static void openNotification(Context context) {
        Intent intent = new Intent();
        // From API 26 the platform constant and extra name are used; older versions get the same
        // action as a literal string plus package and uid extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        // NEW_TASK allows the start from a context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Fallback when no activity handles the notification settings action: the app's system
            // details page.
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
    }

    /**
     * 距上次检查（lastTime，毫秒）是否已过了 CHECK_INTERVAL，需要再次提醒
     */
    public static boolean isShowNotification(long currentTime, long lastTime) {
        // Plain subtraction: lastTime 0 with currentTime 604800000, exactly 7 days, already
        // returns true, while a lastTime later than currentTime gives a negative gap and false.
        return currentTime - lastTime >= CHECK_INTERVAL;
    }
}
