/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e, not served, and an ad service is not rebuilt):
 * it loads no ad and says so through the SDK's own error callback (onNoAD). Called members only.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
    }

    public static void start(OnStartListener listener) {
        listener.onStartFailed(new Exception("the ad SDK is a stand-in here"));
    }
}
