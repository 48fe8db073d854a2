/*
 * Wraps an AMap location client built from the constructor context. bindView configures the client
 * and attaches a listener that feeds each fix to the LocationCallback. onStart and onStop start
 * and stop updates, and unBindView destroys the client. Call bindView before onStart so the
 * options and listener are in place.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.gathering

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.vellarex.ibd.base.model.base.BasePresenter

class LocationPresenter(context: Context) : BasePresenter<LocationPresenter.LocationCallback>() {

    private var mLocationClient: AMapLocationClient = AMapLocationClient(context)

    @Override
    override fun bindView(instance: LocationCallback) {
        super.bindView(instance)

        //初始化定位参数
        val mLocationOption = AMapLocationClientOption()
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置定位间隔,单位毫秒
        mLocationOption.interval = 2000
        //设置是否返回地址信息
        mLocationOption.isNeedAddress = true
        //设置是否开启缓存
        mLocationOption.isLocationCacheEnable = false
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)

        // Null fixes are skipped, so onLocationChanged always gets a non-null AMapLocation.
        mLocationClient.setLocationListener {
            if (it != null) instance.onLocationChanged(it)
        }

    }

    fun onStart(){
        //启动定位
        mLocationClient.startLocation()
    }
    fun onStop(){
        //停止定位
        mLocationClient.stopLocation()
    }

    /**
     * mLocationClient is assigned only at construction, so after unBindView this presenter makes
     * no new client to restart.
     */
    override fun unBindView() {
        super.unBindView()
        //销毁定位客户端
        mLocationClient?.onDestroy()
    }

    interface LocationCallback{
        fun onLocationChanged(location:AMapLocation)
    }
}
