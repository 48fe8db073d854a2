/*
 * Loads an interstitial ad for the placement id the caller passes in and shows it only once
 * rendering has succeeded. showUnifiedInterstitialAd builds a new ad object with the listener from
 * listener() and starts the load; the SDK then reports progress through that listener. The
 * callbacks read the same lateinit field, so showUnifiedInterstitialAd must assign it before any
 * callback runs. Only onRenderSuccess acts on the ad; every other callback just logs.
 */
package com.vellarex.customize.bus.union

import android.util.Log
import com.vellarex.ibd.model.widget.BaseMainActivity
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError

class UnifiedInterstitialADActivity : BaseMainActivity() {

    private val TAG = UnifiedInterstitialADActivity::class.java.simpleName
    /**
     * 加载全屏广告后得到的 {@link com.qq.e.ads.interstitial2.UnifiedInterstitialAD} 对象
     */
    private lateinit var unifiedInterstitialAD: UnifiedInterstitialAD

    private val adsByListener = mutableMapOf<UnifiedInterstitialADListener, UnifiedInterstitialAD>()

    fun showUnifiedInterstitialAd(id: String) {
        // Each call replaces the field, and the logging callbacks read the field rather than their
        // own ad, so they log the newest ad object; onRenderSuccess shows the ad built with its listener.
        val adListener = listener()
        unifiedInterstitialAD = UnifiedInterstitialAD(this, id, adListener)
        adsByListener[adListener] = unifiedInterstitialAD
        unifiedInterstitialAD.loadAD()
    }

    private fun listener(): UnifiedInterstitialADListener {
        return object : UnifiedInterstitialADListener {
            override fun onADReceive() {
                Log.d(TAG, "广告加载成功 ！ ")
                // extraInfo is read by key, and a key missing from the map is printed as null in
                // the log line.
                Log.d(
                    TAG, "onADReceive eCPMLevel = " + unifiedInterstitialAD.ecpmLevel
                            + ", ECPM: " + unifiedInterstitialAD.ecpm
                            + ", videoduration=" + unifiedInterstitialAD.videoDuration
                            + ", testExtraInfo:" + unifiedInterstitialAD.extraInfo["mp"]
                            + ", request_id:" + unifiedInterstitialAD.extraInfo["request_id"]
                )
            }

            override fun onVideoCached() {
                Log.i(TAG, "onVideoCached")
            }

            override fun onNoAD(error: AdError?) {
                // A null error logs an empty message and nothing else happens, so no ad is shown.
                Log.d(TAG, error?.errorMsg ?: "")
                adsByListener.remove(this)
            }

            override fun onADOpened() {
                Log.i(TAG, "onADOpened")
            }

            override fun onADExposure() {
                Log.i(TAG, "onADExposure")
            }

            override fun onADClicked() {
                Log.i(TAG, "onADClicked")
            }

            override fun onADLeftApplication() {
                Log.i(TAG, "onADLeftApplication")
            }

            override fun onADClosed() {
                Log.i(TAG, "onADClosed")
            }

            override fun onRenderSuccess() {
                Log.i(TAG, "onRenderSuccess，建议在此回调后再调用展示方法")
                //插页广告在renderSuccess回调后才可以调用show
                (adsByListener.remove(this) ?: unifiedInterstitialAD).show()
            }

            override fun onRenderFail() {
                Log.i(TAG, "onRenderFail")
                adsByListener.remove(this)
            }

        }
    }
}
