package com.vellarex.ibd.base.model.util;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * Long toasts for the base library; com.vellarex.baseapp.utlis.ToastUtil shows them (nothing is
 * shown without a context or for empty text).
 */
public class ToastUtil {

    private ToastUtil() {
    }

    public static void showLongToast(Context context, String msg) {
        com.vellarex.baseapp.utlis.ToastUtil.showLongToast(context, msg);
    }

    public static void showLongToast(Context context, @StringRes int resId) {
        com.vellarex.baseapp.utlis.ToastUtil.showLongToast(context, resId);
    }
}
