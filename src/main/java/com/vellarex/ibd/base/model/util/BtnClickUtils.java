/*
 * Flags a click as a double click when it follows the previous one, app-wide, by under 300 ms.
 */
package com.vellarex.ibd.base.model.util;

/**
 * <b>Description:</b> 判断View的单击双击<br/>
 */

public final class BtnClickUtils {

    private BtnClickUtils() {
    }

    private static long mLastClickTime;


    /**
     * 重写判断双击时间判断
     *
     * @return true 快速双击，attention：返回true时，不可执行onClick之后的操作。
     * false 正常操作
     */
    public static boolean isFastDoubleClick() {
        long nowTime = System.currentTimeMillis();
        long timeSpace;
        timeSpace = nowTime - mLastClickTime;
        // The time is recorded even on true, so taps 200 ms apart keep being rejected; a zero gap
        // returns false.
        if (0 < timeSpace && timeSpace < 300) {
            mLastClickTime = nowTime;
            return true;
        }
        mLastClickTime = nowTime;
        return false;
    }
}
