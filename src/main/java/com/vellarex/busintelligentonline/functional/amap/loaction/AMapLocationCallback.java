/*
 * Receives a location fix's outcome: the AMapLocation on success, or bare failure.
 */
package com.vellarex.busintelligentonline.functional.amap.loaction;

import com.amap.api.location.AMapLocation;

public interface AMapLocationCallback {
    void onLocationFailed();

    void onLocationSuccess(AMapLocation aMapLocation);
}
