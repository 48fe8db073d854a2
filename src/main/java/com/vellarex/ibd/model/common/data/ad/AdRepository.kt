package com.vellarex.ibd.model.common.data.ad

import android.content.Context
import androidx.fragment.app.Fragment
import com.vellarex.customize.bus.union.GDTSplashFragment
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.util.getAppMetaDataValueAny

/**
 * Which ad each position shows, and the ad views that show them.
 */
object AdRepository {

    sealed class AdResult {
        class FragmentResult(val fragment: Fragment) : AdResult()
        class ResIdResult(val resId: Int) : AdResult()
    }

    /**
     * Ad id by position key; a position without an id shows no ad.
     */
    private val adIds = HashMap<String, String>()

    /**
     * Loads the ad configuration: the open-screen positions show the app's splash ad.
     */
    fun getAdConfig() {
        val adId = getAppMetaDataValueAny(BaseModelApplication.getContext(), "com.vellarex.ibd.ad.app.id")?.toString()
        if (!adId.isNullOrEmpty()) {
            adIds[AdPosition.OPEN_SCREEN.value] = adId
            adIds[AdPosition.SECOND_OPEN_SCREEN.value] = adId
        }
    }

    fun isShowAd(context: Context, key: String): Boolean = adIds.containsKey(key)

    /**
     * Gives the ad view for the position to success; error runs when there is no ad for it, and
     * also when the ad view ends, so the host goes on the same way in both cases.
     */
    fun loadAd(context: Context, key: String, success: (AdResult) -> Unit, error: () -> Unit) {
        val adId = adIds[key]
        if (adId == null) {
            error()
            return
        }
        val fragment = GDTSplashFragment()
        fragment.arguments = android.os.Bundle().apply { putString("adId", adId) }
        fragment.adEnd = error
        success(AdResult.FragmentResult(fragment))
    }
}
