/*
 * Wraps an AMap location client so that a bound AMapLocationCallback gets a high-accuracy fix,
 * with address, each time location is started. The constructor configures the client and registers
 * the presenter as its listener. onStartLocation applies a one-shot option and starts the client,
 * onLocationChanged routes the result, and unBindView destroys the client.
 */
package com.vellarex.busintelligentonline.functional.amap.loaction;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.vellarex.ibd.base.model.base.BasePresenter;

public class AMapLocationPresenter extends BasePresenter<AMapLocationCallback> implements AMapLocationListener

{

    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption = null;

    public AMapLocationPresenter(Context context) {
        mlocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        mLocationOption.setNeedAddress(true);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
    }

    public void onStartLocation() {
        // The one-shot flag is set here and the option is reapplied on every start, so each call
        // asks for a single fix.
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }
    public void onStopLocation(){
        mlocationClient.stopLocation();
    }

    @Override
    public void unBindView() {
        super.unBindView();
        // Once the client is destroyed and cleared, onStartLocation and onStopLocation must not be
        // called on this presenter again.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (instance != null) {
            // An error code of 0 means success; a null location or any other code goes to
            // onLocationFailed.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                instance.onLocationSuccess(aMapLocation);
            } else {
                instance.onLocationFailed();
            }
        }
    }

}
