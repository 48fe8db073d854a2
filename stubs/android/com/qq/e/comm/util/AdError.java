/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e, not served, and an ad service is not rebuilt):
 * it loads no ad and says so through the SDK's own error callback (onNoAD). Called members only.
 */
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The error every request gets here: there is no ad service. */
    public static void postNoAd(java.util.function.Consumer<AdError> onNoAD) {
        new android.os.Handler(android.os.Looper.getMainLooper())
                .post(() -> onNoAD.accept(new AdError(5004, "no ad: the ad SDK is a stand-in here")));
    }
}
