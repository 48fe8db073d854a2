/*
 * Receives line-info results by extending BaseCallback with a success method taking a single
 * LineStation.
 */
package com.vellarex.busintelligentonline.functional.amap.lineinfo;

import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.datong.intelligence.travel.base.BaseCallback;

public interface LinInfoCallback  extends BaseCallback {

    void onLineInfoSuccess(LineStation lineStation);
}
