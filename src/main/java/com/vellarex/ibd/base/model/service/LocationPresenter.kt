/*
 * Wraps an AMap location client. The client is created with the presenter and is configured and
 * wired to the callback when a view is bound. onStart and onStop start and stop it, and unbinding
 * destroys it. Because the listener is attached only in bindView, fixes reach the view only if
 * bindView runs before onStart.
 */
package com.vellarex.ibd.base.model.service

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.vellarex.ibd.base.model.base.BasePresenter

class LocationPresenter(context: Context) : BasePresenter<LocationPresenter.LocationCallback>() {
    //声明AMapLocationClient类对象
    private var mLocationClient: AMapLocationClient

    init {
        mLocationClient = AMapLocationClient(context)
    }


    override fun bindView(instance: LocationCallback) {
        super.bindView(instance)
        val mLocationOption = AMapLocationClientOption()
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // Requests a fix every 2000 milliseconds, that is, every two seconds.
        mLocationOption.interval = 2000
        mLocationOption.isNeedAddress = true
        //关闭缓存
        mLocationOption.isLocationCacheEnable = false
        // The options are applied before the listener is set, and both before any startLocation
        // call.
        mLocationClient.setLocationOption(mLocationOption)
        mLocationClient.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(p0: AMapLocation?) {
                // Null locations from the SDK are dropped rather than passed on.
                p0?.let { instance.onLocationChanged(it) }
            }
        })
    }


    fun onStart() {
        mLocationClient.startLocation()
    }

    fun onStop() {
        mLocationClient.stopLocation()
    }


    override fun unBindView() {
        super.unBindView()
        // Releases the client; it is created only in init, so this presenter holds no replacement
        // afterwards.
        mLocationClient.onDestroy()
    }

    interface LocationCallback{
        fun onLocationChanged(aMapLocation: AMapLocation )
    }
}
