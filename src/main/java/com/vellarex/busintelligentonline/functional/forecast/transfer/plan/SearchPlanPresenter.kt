/*
 * Turns a start point, an end point and a plan type into an asynchronous AMap route search, then
 * passes the outcome to a SearchPlanCallback. search picks the query kind and starts it. The SDK
 * later calls one of the listener methods below, and each one forwards a successful result or
 * reports a failure through onFail. A single RouteSearch is shared by every search, so results
 * arrive through these listener methods instead of being returned.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.plan

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter

class SearchPlanPresenter : BasePresenter<SearchPlanPresenter.SearchPlanCallback>(),
    RouteSearch.OnRouteSearchListener {
    private val search = RouteSearch(MyApp.getContext())

    init {
        // Registering in init means that every query started by search reports back to this
        // presenter's listener methods.
        search.setRouteSearchListener(this)
    }

    /**
     * 查询运算
     * @param start LatLonPoint
     * @param end LatLonPoint
     * @param type PlanType
     */


    fun search(start: LatLonPoint, end: LatLonPoint, type: PlanType) {
        val fromAndTo = RouteSearch.FromAndTo(start, end)
        when (type) {
            PlanType.BUS -> {
                val query = RouteSearch.BusRouteQuery(
                    fromAndTo,
                    5,
                    "\u5927\u540c\u5e02",
                    0
                )
                search.calculateBusRouteAsyn(query)
            }
            PlanType.RIDE -> {
                val query = RouteSearch.RideRouteQuery(fromAndTo)
                search.calculateRideRouteAsyn(query)
            }
            PlanType.ALL -> {
                // ALL sends the same bus query as BUS; the only difference is the second argument,
                // which is 0 here instead of 5.
                val query = RouteSearch.BusRouteQuery(fromAndTo, 0, "\u5927\u540c\u5e02", 0)
                search.calculateBusRouteAsyn(query)
            }
            PlanType.WALK -> {
                val query = RouteSearch.WalkRouteQuery(fromAndTo)
                search.calculateWalkRouteAsyn(query)
            }
            else -> {

            }

        }
    }


    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {

        // Success needs error code 1000 and a non-null result; any other code or a null result
        // gives the same failure text. The ride and walk handlers follow the same rule.
        if (errorCode == 1000 && result != null) {
            // instance is null-checked, so when no callback is attached the result is dropped
            // silently.
            instance?.onBusRouteSearched(result)

        } else {
            instance?.onFail(this, "未找到方案")
        }
    }

    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {

    }

    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {
        if (errorCode == 1000 && result != null) {
            instance?.onRideRouteSearched(result)
        } else {
            instance?.onFail(this, "未找到方案")

        }
    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {
        if (errorCode == 1000 && result != null) {
            instance?.onWalkRouteSearched(result)
        } else {
            instance?.onFail(this, "未找到方案")

        }
    }

    interface SearchPlanCallback : BaseCallback {
        fun onBusRouteSearched(result: BusRouteResult?)

        fun onRideRouteSearched(result: RideRouteResult?)

        fun onWalkRouteSearched(result: WalkRouteResult?)


    }

    enum class PlanType {
        BUS, RIDE, ALL, WALK
    }


}
