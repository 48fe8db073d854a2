/*
 * Shows one native express ad inside a fragment and tells the host through the AdCallback adEnd
 * hook when the ad is over. The ad slot id comes from the fragment arguments under "adId".
 * initRootView must run before initChildView, because the load listener attaches the ad view to
 * binding.bannerContainer. initChildView builds the NativeExpressAD with an anonymous listener and
 * starts the load. A loaded ad has its first view rendered and attached, a failed load or a closed
 * ad calls adEnd if the host set it, and the other callbacks only log.
 */
package com.vellarex.customize.bus.union

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vellarex.customize.bus.union.databinding.AdFragmentAdNativeExpressBinding
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.model.common.data.ad.AdCallback
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError

class AdNativeExpressFragment : BaseFragment(), AdCallback {

    private lateinit var binding: AdFragmentAdNativeExpressBinding
    /**
     * Kept as a field so the loader object outlives initChildView, where it is created and
     * immediately asked to load.
     */
    private var nativeExpressAD: NativeExpressAD? = null
    private var nativeExpressADView: NativeExpressADView? = null

    override fun initRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = AdFragmentAdNativeExpressBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initChildView() {
        super.initChildView()

        nativeExpressAD = NativeExpressAD(
            requireActivity(),
            ADSize(-1, -2),
            requireArguments().getString("adId", ""),
            object : NativeExpressAD.NativeExpressADListener {
                override fun onNoAD(adError: AdError?) {
                    Log.d(
                        "AdNativeExpressFragment", String.format(
                            "onADError, error code: %d, error msg: %s", adError?.errorCode,
                            adError?.errorMsg
                        )
                    )
                    // Hands control back to the host. When adEnd is unset, the safe call yields
                    // null and the elvis turns the whole expression into Unit, so nothing happens.
                    adEnd ?. invoke() ?: Unit
                }

                override fun onADLoaded(adList: MutableList<NativeExpressADView>?) {
                    Log.d(
                        "AdNativeExpressFragment",
                        "onADLoaded: $adList"
                    )
                    // A null or empty list fails this check, so nothing is shown and adEnd is not
                    // called from this path.
                    if (adList?.isNotEmpty() == true) {
                        // Only the first view is used even if several arrive, and it is asked to
                        // render before it is added to the container.
                        adList.first().let {
                            nativeExpressADView = it
                            it.render()
                            binding.bannerContainer.addView(it)
                        }
                    }
                }

                override fun onRenderFail(adView: NativeExpressADView?) {
                    Log.d(
                        "AdNativeExpressFragment",
                        "onRenderFail: $adView"
                    )
                }

                override fun onRenderSuccess(adView: NativeExpressADView?) {
                    Log.d(
                        "AdNativeExpressFragment",
                        "onRenderSuccess: $adView"
                    )
                }

                override fun onADExposure(adView: NativeExpressADView?) {
                    Log.d(
                        "AdNativeExpressFragment",
                        "onADExposure: $adView"
                    )
                }

                override fun onADClicked(adView: NativeExpressADView?) {
                    Log.d(
                        "AdNativeExpressFragment",
                        "onADClicked: $adView"
                    )
                }

                override fun onADClosed(adView: NativeExpressADView?) {
                    Log.d(
                        "AdNativeExpressFragment",
                        "onADClosed: $adView"
                    )
                    adEnd ?. invoke() ?: Unit
                }

                override fun onADLeftApplication(adView: NativeExpressADView?) {
                    Log.d(
                        "AdNativeExpressFragment",
                        "onADLeftApplication: $adView"
                    )
                }

            }
        )
        // Requests a single ad. Every outcome comes back through the listener passed above.
        nativeExpressAD!!.loadAD(1)
    }

    /**
     * Read only when a listener callback fires, so the host may assign it any time before the ad
     * ends.
     */
    override var adEnd: (() -> Unit)? = null

    override fun onDestroyView() {
        nativeExpressADView?.destroy()
        nativeExpressADView = null
        super.onDestroyView()
    }
}
