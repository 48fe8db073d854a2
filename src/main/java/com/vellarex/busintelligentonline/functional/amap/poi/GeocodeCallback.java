package com.vellarex.busintelligentonline.functional.amap.poi;

import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 逆地理编码坐标转化地址信息
 */

public interface GeocodeCallback {
    //逆地理编码回调
    void onRegeocodeSearched(RegeocodeResult regeocodeResult);
}
