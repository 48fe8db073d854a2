/*
 * Runs asynchronous AMap bus route searches and hands the outcome to the callback held by
 * BasePresenter. The constructor binds one RouteSearch to the listener below. searchPlan maps a
 * preference index to an AMap bus mode and starts the query in the city from LocationConfig, and
 * the answer later arrives in onBusRouteSearched. Only bus results are handled; the drive, walk
 * and ride callbacks do nothing.
 */
package com.vellarex.busintelligentonline.functional.amap.plan;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.ibd.base.model.base.BasePresenter;

/**
 * 线路查询
 */
public class PlanClassificationPresenter extends BasePresenter<PlanClassificationCallback> {

    private RouteSearch mRouteSearch;

    public PlanClassificationPresenter(Context context) {
        mRouteSearch = new RouteSearch(context);
        mRouteSearch.setRouteSearchListener(listener);
    }

    private RouteSearch.OnRouteSearchListener listener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onBusRouteSearched(BusRouteResult result, int code) {
            // When no callback is attached, the result is dropped.
            if (instance == null) {
                return;
            }
            // Code 1000 counts as success; any other code reports a fixed failure message instead
            // of the result.
            if (code == 1000) {
                instance.onPlanSuccess(result);
            } else {
                instance.onFailed("没有获取到有效的方案");
            }
        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int i) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult result, int i) {

        }
    };


    public void searchPlan(LatLonPoint startPoint, LatLonPoint endPoint, int type) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        //定义公交路线线路的查询条件。
        int busType = 0;
        // Types 0, 1 and 2 select the default, fewer-transfer and less-walking modes; any other
        // value leaves busType at 0.
        switch (type) {
            case 0:
                busType = RouteSearch.BusDefault;
                break;
            case 1:
                busType = RouteSearch.BusLeaseChange;
                break;
            case 2:
                busType = RouteSearch.BusLeaseWalk;
                break;
        }

        final RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busType,
                LocationConfig.getCityName(), 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
        //异步调用此方法，开始查询公交路线。
        mRouteSearch.calculateBusRouteAsyn(query);
    }
}
