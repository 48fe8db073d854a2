/*
 * View-side callback that receives the classified nearby stations, or a no-network signal before
 * any request.
 */
package com.vellarex.busintelligentonline.functional.forecast.near;

import com.vellarex.datong.intelligence.travel.base.BaseCallback;

import java.util.ArrayList;

public interface NearStationCallback extends BaseCallback{
    void onPublish(ArrayList<StationClassifyBean> data);

    void noNet();
}
