/*
 * Fetches a splash ad, shows it once it has loaded, and calls the host's adEnd hook when the
 * splash is over. initChildView starts the fetch, and the listener shows the ad in
 * binding.splashContainer, so the binding must be inflated first. Dismissal goes through next,
 * which works with onPause and onResume through canJump so that adEnd only runs while the fragment
 * is in the foreground. When no ad is available, adEnd is posted on a main-thread handler so that
 * the splash stays up at least minSplashTimeWhenNoAD milliseconds, and onDestroy drops that
 * pending post.
 */
package com.vellarex.customize.bus.union

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vellarex.customize.bus.union.databinding.AdFragmentSplashBinding
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.model.common.data.ad.AdCallback
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import android.os.Bundle

class GDTSplashFragment : BaseFragment(), AdCallback {

    private lateinit var binding: AdFragmentSplashBinding
    private var splashAD: SplashAD? = null
    /**
     * True once the fragment has resumed, or once a dismissal arrived while it was paused. In
     * either case the next call to next goes through to adEnd.
     */
    private var canJump: Boolean = false
    /**
     * Wall-clock start of the fetch, which onNoAD uses to measure how long the splash has already
     * been on screen.
     */
    private var fetchSplashADTime: Long = 0
    private val minSplashTimeWhenNoAD = 2000
    /**
     * Bound to the main looper so the delayed adEnd runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun initRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = AdFragmentSplashBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initChildView() {
        super.initChildView()
        fetchSplashAD()
    }

    /**
     * 只拉取开屏广告，加载成功后在 onADLoaded 中展示
     */
    private fun fetchSplashAD() {
        fetchSplashADTime = System.currentTimeMillis()
        val adId = requireArguments().getString("adId", "")
        splashAD = SplashAD(requireActivity(), adId, splashADListener, 0)
        // fetchAdOnly only downloads the ad. Nothing appears until onADLoaded calls showAd.
        splashAD!!.fetchAdOnly()
    }

    private val splashADListener: SplashADListener = object : SplashADListener {
        override fun onADDismissed() {
            Log.i(
                "AD_DEMO", "SplashADDismissed " +
                        "广告关闭时调用，可能是用户关闭或者展示时间到。此时一般需要跳过开屏的 Activity，" +
                        "进入应用内容页面"
            )
            // For a dismissal while resumed, canJump is true and adEnd runs now. While paused,
            // this only arms canJump, and onResume finishes the job.
            next()
        }

        override fun onNoAD(error: AdError) {
            Log.i("AD_DEMO", error.errorMsg.toString())
            val alreadyShowMills = System.currentTimeMillis() - fetchSplashADTime
            // For example, a failure after 500 ms waits 1500 ms, while one at 2000 ms or later
            // waits 0.
            val need2Wait =
                if (alreadyShowMills > minSplashTimeWhenNoAD) 0L else minSplashTimeWhenNoAD - alreadyShowMills
            handler.postDelayed({
                adEnd ?. invoke() ?: Unit
            }, need2Wait)
        }

        override fun onADPresent() {
            Log.i("AD_DEMO", "SplashADPresent " + ",广告成功展示时调用，成功展示不等于有效展示（比如广告容器高度不够）")
        }

        override fun onADExposure() {
            Log.i("AD_DEMO", "SplashADExposure " + "广告曝光时调用")
        }

        override fun onADClicked() {
            Log.i(
                "AD_DEMO",
                "SplashADClicked " + "m广告被点击时调用，不代表满足计费条件（如点击时网络异常）"
            )
        }

        override fun onADTick(millisUntilFinished: Long) {
            Log.i(
                "AD_DEMO", "SplashADTick "
                        + millisUntilFinished
                        + "ms" + " 倒计时回调，返回广告还将被展示的剩余时间，单位是 ms"
            )
        }

        /**
         * 广告加载成功的回调
         */
        override fun onADLoaded(expireTimestamp: Long) {
            Log.i(
                "AD_DEMO", "SplashADLoaded " + "广告加载成功的回调，在fetchAdOnly的情况下，" +
                        "表示广告拉取成功可以显示了。广告需要在" +
                        "SystemClock.elapsedRealtime <expireTimestamp前展示，否则在showAd时会返回广告超时错误。"
            )
            // Showing right away keeps within the expireTimestamp deadline that the log text above
            // describes.
            splashAD!!.showAd(binding.splashContainer)
        }
    }

    private fun next() {
        if (canJump) {
            adEnd ?. invoke() ?: Unit
        } else {
            canJump = true
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground disarms the gate, so a dismissal that arrives now only re-arms
        // it.
        canJump = false
    }

    override fun onResume() {
        super.onResume()
        // A dismissal that came in while paused left canJump true, so the call to next here
        // invokes adEnd. The gate is then armed for a dismissal still to come.
        if (canJump) {
            next()
        }
        canJump = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // ***清除Handler************************************************************
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back and Home are reported as consumed whenever this method is called, so the splash
        // cannot be left by them. Other keys go to the base class.
        return if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * Read only when the splash ends, whether through next or the delayed post in onNoAD.
     */
    override var adEnd: (() -> Unit)? = null
}
