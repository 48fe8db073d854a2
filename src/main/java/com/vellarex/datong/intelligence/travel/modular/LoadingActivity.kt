/*
 * Splash screen that shows an open-screen ad and then moves on to the main screen or to login.
 * onDispatchEvent makes the container visible and picks the ad position from the "isAgainOpen"
 * extra. A fragment result is placed into the container, while a load error goes straight to
 * openMainActivity. startMainActivity ignores rapid repeat calls and finishes this activity on
 * every path.
 */
package com.vellarex.datong.intelligence.travel.modular

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.model.common.data.ad.AdPosition
import com.vellarex.ibd.model.common.data.ad.AdRepository
import com.vellarex.ibd.model.widget.BaseLoadingActivity

class LoadingActivity : BaseLoadingActivity() {

    override fun getBackgroundResId(): Int {
        return R.mipmap.bg_loading
    }

    override fun openMainActivity() {
        startMainActivity()
    }

    override fun onInterceptEvent(): Boolean = true

    override fun onDispatchEvent() {
        findViewById<FrameLayout>(R.id.root_container).visibility = View.VISIBLE
        // A missing extra reads as false and is treated as a first open.
        if (intent.getBooleanExtra("isAgainOpen", false)) {
            // 再次打开
            loadAd(AdPosition.SECOND_OPEN_SCREEN.value)
        } else {
            // 首次打开
            loadAd(AdPosition.OPEN_SCREEN.value)
        }
    }

    /**
     * 加载广告
     * @param key 广告位置 key
     */
    private fun loadAd(key: String) {
        // Only the error callback calls openMainActivity here. Neither a fragment result nor a
        // ResIdResult leads on from this method.
        AdRepository.loadAd(
            this, key,
            success = { ad ->
                when (ad) {
                    is AdRepository.AdResult.FragmentResult -> {
                        supportFragmentManager.beginTransaction().apply {
                            replace(R.id.root_container, ad.fragment)
                            // Unlike commit, this still applies the replacement if the activity
                            // state has already been saved.
                            commitAllowingStateLoss()
                        }

                        setImageLogoView(R.mipmap.ic_desk_icon, "#27B0EC")
                    }

                    is AdRepository.AdResult.ResIdResult -> {}
                }
            },
            error = { openMainActivity() }
        )
    }

    private fun startMainActivity() {
        // The bundle stays empty, so putExtras adds nothing to the intent.
        val bundle = Bundle()
        // On a fast repeat call neither login nor the main screen opens, yet finish below still
        // closes this screen.
        if (!BtnClickUtils.isFastDoubleClick()) {
            if (ActiveCache.needLogin(MainActivity::class.java.name)) {
                UserLoginCache.openLogin(this)
            } else {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        finish()
    }
}
