/*
 * Callback for the line GPS request; onLocationSuccess receives the parsed LocationGpsBean when
 * the server reports success.
 */
package com.vellarex.busintelligentonline.functional.amap.line;

import com.vellarex.datong.intelligence.travel.base.BaseCallback;

public interface LineStationGpsCallback extends BaseCallback {

    /**
     * 查询线路cb
     */

    void onLocationSuccess(LocationGpsBean locationGpsBean);
}
