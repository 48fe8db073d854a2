/*
 * Per-instance throttle that flags a request made within 500 ms of the previous call on the same
 * object.
 */
package com.vellarex.ibd.base.model.util;

/**
 * <b>Description:</b> 判断请求是否过于频繁<br/>
 */

public class RequestFastUtils {

    private long mLastRequestTime = 0;

    /**
     * 判断两次请求间隔时间（0.5秒）
     *
     * @return true 快速请求，attention：返回true时，不可执行onClick之后的操作。
     * false 正常操作
     */
    public boolean isFastRequest() {
        long nowTime = System.currentTimeMillis();
        long timeSpace;
        timeSpace = nowTime - mLastRequestTime;
        // Example: calls at 1000 and 1400 ms give a gap of 400, so true; the time is updated
        // either way.
        if (0 < timeSpace && timeSpace < 500) {
            mLastRequestTime = nowTime;
            return true;
        }
        mLastRequestTime = nowTime;
        return false;
    }
}
