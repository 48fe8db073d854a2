/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e, not served, and an ad service is not rebuilt):
 * it loads no ad and says so through the SDK's own error callback (onNoAD). Called members only.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
