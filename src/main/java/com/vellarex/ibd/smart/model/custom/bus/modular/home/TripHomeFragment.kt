/*
 * Builds the travel home page and ties a location helper to its lifecycle. getInstance creates a
 * HomeFragment, stores the style in its arguments and adds a TripHomeLocation observer. At
 * ON_CREATE that observer creates an AMap location presenter and registers on EventBus. It stops
 * locating at ON_STOP and releases both at ON_DESTROY. In between, each LocationRefreshEvent
 * starts a fix, and either the fix or a fallback city is written to LocationConfig before a
 * LocationEvent is posted.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.home

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.amap.api.location.AMapLocation
import com.vellarex.busintelligentonline.config.LocationConfig
import com.vellarex.busintelligentonline.event.LocationEvent
import com.vellarex.busintelligentonline.event.LocationRefreshEvent
import com.vellarex.busintelligentonline.functional.amap.loaction.AMapLocationCallback
import com.vellarex.busintelligentonline.functional.amap.loaction.AMapLocationPresenter
import com.vellarex.busintelligentonline.functional.forecast.city.CityConfigHelper
import com.vellarex.busintelligentonline.functional.forecast.home.HomeFragment
import com.vellarex.ibd.base.model.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 出行首页: 即 HomeFragment (实时公交页签 + 每个定制公交页面卡片一个页签), 首页样式放在 arguments 的 "style" 中
 */
class TripHomeFragment private constructor() {

    companion object {
        fun getInstance(style: String): BaseFragment {
            val fragment = HomeFragment()
            fragment.arguments = Bundle().apply { putString("style", style) }
            // The observer is added before the fragment is created, so it receives ON_CREATE and
            // can call requireContext at that point.
            fragment.lifecycle.addObserver(TripHomeLocation(fragment))
            return fragment
        }
    }
}

/**
 * The location part of the legacy home shell (activity/MainActivity), which the travel pages
 * still rely on: a LocationRefreshEvent starts one AMap fix; the fix (or, failing that, the stored
 * or configured city) is written to LocationConfig, then LocationEvent is posted.
 */
class TripHomeLocation(private val fragment: BaseFragment) : LifecycleEventObserver, AMapLocationCallback {

    /**
     * This is null before ON_CREATE and after ON_DESTROY. The safe calls make refreshes or stops
     * outside that window do nothing.
     */
    private var presenter: AMapLocationPresenter? = null

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                presenter = AMapLocationPresenter(fragment.requireContext()).also { it.bindView(this) }
                EventBus.getDefault().register(this)
            }
            // This stops a running fix when the page stops. Nothing restarts it at ON_START, so a
            // new fix needs another LocationRefreshEvent.
            Lifecycle.Event.ON_STOP -> presenter?.onStopLocation()
            Lifecycle.Event.ON_DESTROY -> {
                // This pairs with the register at ON_CREATE. EventBus holds its subscribers, so
                // without it this observer and the fragment would stay referenced.
                EventBus.getDefault().unregister(this)
                presenter?.unBindView()
                presenter = null
            }
            else -> {}
        }
    }

    /**
     * MAIN delivers the event on the main thread, even when the refresh is posted from another
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LocationRefreshEvent) {
        presenter?.onStartLocation()
    }

    override fun onLocationSuccess(aMapLocation: AMapLocation) {
        val cityVersion = CityConfigHelper.getCityConfigFromAMapCode(aMapLocation.cityCode)
        // An AMap city code with no configured city is treated like a failed fix and falls back to
        // the stored city.
        if (cityVersion == null) {
            setDefaultLocation()
        } else {
            LocationConfig.setCityCode(cityVersion.cityCode)
            LocationConfig.setCity(cityVersion.city)
            LocationConfig.setLat(aMapLocation.latitude)
            LocationConfig.setLng(aMapLocation.longitude)
            LocationConfig.setAdCode(cityVersion.administrativeCode)
        }
        EventBus.getDefault().post(LocationEvent())
        // The location city name and code are copied from the current city after LocationEvent is
        // posted, and only on this success path. onLocationFailed leaves them unchanged.
        LocationConfig.setLocationCityName(LocationConfig.getCityName())
        LocationConfig.setLocationCityCode(LocationConfig.getCityCode())
    }

    override fun onLocationFailed() {
        setDefaultLocation()
        EventBus.getDefault().post(LocationEvent())
    }

    private fun setDefaultLocation() {
        // This tries the stored ad code as an AMap code first, then the stored city code. When
        // neither matches a configured city, it returns and LocationConfig is left unchanged.
        val cityVersion = CityConfigHelper.getCityConfigFromAMapCode(LocationConfig.getAdCode())
            ?: CityConfigHelper.getCityConfigBeanFromCityCode(LocationConfig.getCityCode()) ?: return
        LocationConfig.setCityCode(cityVersion.cityCode)
        LocationConfig.setCity(cityVersion.city)
        // Without a fix, the city's configured coordinates are written as the position.
        LocationConfig.setLat(cityVersion.lat.toDouble())
        LocationConfig.setLng(cityVersion.lng.toDouble())
        LocationConfig.setAdCode(cityVersion.administrativeCode)
    }
}
