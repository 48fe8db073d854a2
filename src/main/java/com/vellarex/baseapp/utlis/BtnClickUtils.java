/*
 * Detects a repeated button press by comparing the current time with one static last-click
 * timestamp shared by all callers; a press within 300 ms of the previous one counts as fast.
 */
package com.vellarex.baseapp.utlis;

/**
 * @Title: BtnClickUtils
 * @Description:  按键快速点击工具类
 */
public final class BtnClickUtils {
    /**
     * 用于判断快速点击的时间
     */
    private static long mLastClickTime;

    private BtnClickUtils() {
        // cannot be instantiated
    }

    /**
     * 判断按键是否快速点击（300毫秒内点击）
     *
     * @return true，是，false, 非
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        // The first call and a press in the same millisecond both return false; the timestamp is
        // updated on every path.
        if ( 0 < timeD && timeD < 300) {
            mLastClickTime = time;
            return true;
        }
        mLastClickTime = time;
        return false;
    }
}
