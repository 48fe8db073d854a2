/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e, not served, and an ad service is not rebuilt):
 * it loads no ad and says so through the SDK's own error callback (onNoAD). Called members only.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        AdError.postNoAd(listener::onNoAD);
    }

    public void showAd(ViewGroup container) {
    }
}
