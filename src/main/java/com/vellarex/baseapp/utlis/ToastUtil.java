/*
 * Shows Toasts through the application context. A null context or an empty message makes each
 * method return without showing anything.
 */
package com.vellarex.baseapp.utlis;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

public final class ToastUtil {

    private ToastUtil() {
    }

    /**
     * 长时间显示 Toast，空文字不显示
     */
    public static void showLongToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The Toast is created from the application context rather than the caller's context.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 长时间显示 Toast（字符串资源）
     */
    public static void showLongToast(Context context, @StringRes int resId) {
        if (context == null) {
            return;
        }
        // The resource is resolved first and then passed to the string overload, so a resource
        // that resolves to an empty string is also skipped.
        showLongToast(context, context.getString(resId));
    }

    /**
     * 短时间显示 Toast，空文字不显示
     */
    public static void showShortToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
