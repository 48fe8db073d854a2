/*
 * Receives the outcome of a bus route search: the result on success, a message on failure.
 */
package com.vellarex.busintelligentonline.functional.amap.plan;

import com.amap.api.services.route.BusRouteResult;

public interface PlanClassificationCallback {

    void onPlanSuccess(BusRouteResult result);

    void onFailed(String msg);

}
