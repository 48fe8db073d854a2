/*
 * Builds Material Snackbars with white text and a background color chosen by one of four type
 * codes. The factory methods return the Snackbar without showing it.
 */
package com.vellarex.baseapp.utlis;

import android.graphics.Color;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackBarUtils {

    /** 提示（蓝） */
    public static final int Info = 1;
    /** 确认（绿） */
    public static final int Confirm = 2;
    /** 警告（橙） */
    public static final int Warning = 3;
    /** 错误（红） */
    public static final int Alert = 4;

    /**
     * These are opaque ARGB colors; the leading 0xff alpha keeps the background fully opaque.
     */
    private static final int BLUE = 0xff2195f3;
    private static final int GREEN = 0xff4caf50;
    private static final int ORANGE = 0xffffc107;
    private static final int RED = 0xfff44336;

    private SnackBarUtils() {
    }

    /**
     * 长时间显示的 Snackbar，type 决定背景色（1 提示、2 确认、3 警告、4 错误），由调用者 show()
     */
    public static Snackbar LongSnackbar(View view, String message, int type) {
        // A null message is replaced by an empty string before Snackbar.make receives it.
        Snackbar snackbar = Snackbar.make(view, message == null ? "" : message, Snackbar.LENGTH_LONG);
        setSnackbarColor(snackbar, type);
        return snackbar;
    }

    /**
     * 短时间显示的 Snackbar，由调用者 show()
     */
    public static Snackbar ShortSnackbar(View view, String message, int type) {
        // Same as LongSnackbar except for LENGTH_SHORT. Snackbar.make uses the given view to find
        // a parent to attach to.
        Snackbar snackbar = Snackbar.make(view, message == null ? "" : message, Snackbar.LENGTH_SHORT);
        setSnackbarColor(snackbar, type);
        return snackbar;
    }

    /**
     * Colors the Snackbar's root view and sets its text to white, overriding the theme's colors.
     */
    private static void setSnackbarColor(Snackbar snackbar, int type) {
        int background;
        switch (type) {
            case Confirm:
                background = GREEN;
                break;
            case Warning:
                background = ORANGE;
                break;
            case Alert:
                background = RED;
                break;
            case Info:
            // Info and any unknown type, such as 0 or 7, both fall through to blue.
            default:
                background = BLUE;
                break;
        }
        snackbar.getView().setBackgroundColor(background);
        snackbar.setTextColor(Color.WHITE);
    }
}
