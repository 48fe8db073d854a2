/*
 * Shows one category of bus transit plans between the cached start and end points, with arrival
 * forecasts for each plan kept up to date. During view setup it reads the "type" argument, builds
 * the list adapter and asks the plan presenter to search. A successful search filters the paths,
 * fills the adapter and sends a forecast request. Forecast results are merged into the adapter
 * items by position. Each finished request schedules the next one through the handler while the
 * list is non-empty, until onDestroy removes the pending runnable and unbinds the forecast
 * presenter.
 */
package com.vellarex.busintelligentonline.functional.amap.plan

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.route.BusRouteResult
import com.vellarex.busintelligentonline.config.LocationConfig
import com.vellarex.busintelligentonline.functional.amap.dao.RoutePlanCache
import com.vellarex.busintelligentonline.functional.amap.util.AMapUtils
import com.vellarex.busintelligentonline.functional.amap.util.BusPathUtils
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineForecastBean
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineForecastCallback
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineForecastPresenter
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineInfo
import com.vellarex.busintelligentonline.functional.forecast.forecast.ProgrammeServiceFactory
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.base.BaseMvpFragment

class RoutePlanClassificationFragment : BaseMvpFragment<PlanClassificationCallback, PlanClassificationPresenter>(),
    PlanClassificationCallback, LineForecastCallback {

    companion object {
        /**
         * The position is stored under "type" and is later used both to build the adapter and as
         * the search tag.
         */
        fun newInstance(position: Int): RoutePlanClassificationFragment {
            val fragment = RoutePlanClassificationFragment()
            val bundle = Bundle()
            bundle.putInt("type", position)
            fragment.arguments = bundle
            return fragment
        }
    }

    internal lateinit var adapter: RoutePlanResultAdapter
    private var forecastPresenter: LineForecastPresenter? = null
    private var mHandler: Handler? = null
    private var forecastRunnable: Runnable? = null

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(context).inflate(R.layout.fragment_route_plan_type_result, null)
    }

    override fun initChildView() {
        view!!.findViewById<RecyclerView>(R.id.fg_route_plan_result_rv)!!.setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.fg_route_plan_result_rv)!!.layoutManager=LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.fg_route_plan_result_rv)!!.itemAnimator=DefaultItemAnimator()
        // Arguments must already be set, so instances should come from newInstance; a missing
        // "type" falls back to 0.
        adapter = RoutePlanResultAdapter(arguments!!.getInt("type", 0))
        view!!.findViewById<RecyclerView>(R.id.fg_route_plan_result_rv)!!.adapter = adapter
        val tag = arguments!!.getInt("type", 0)
        // The search runs only when both endpoints are cached; otherwise the list stays empty and
        // forecast polling never starts.
        if (RoutePlanCache.getEndPoi() != null && RoutePlanCache.getStartPoi() != null) {
            presenter.searchPlan(RoutePlanCache.getStartPoi().latLonPoint, RoutePlanCache.getEndPoi().latLonPoint, tag)
        }
    }

    override fun initListener() {
    }

    /**
     * The forecast presenter, handler and runnable are created here, and onDestroy dereferences
     * them with !!, so this setup must run first.
     */
    override fun initPresenter(): PlanClassificationPresenter? {
        forecastPresenter = LineForecastPresenter()
        forecastPresenter!!.bindView(this)
        mHandler = Handler()
        forecastRunnable = Runnable { getForecast() }
        return PlanClassificationPresenter(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the runnable ends the polling loop that onRequestFinish keeps rescheduling.
        mHandler!!.removeCallbacks(forecastRunnable)
        forecastPresenter!!.unBindView()
    }

    override fun onPlanSuccess(busRouteResult: BusRouteResult) {
        val paths = BusPathUtils.filter(busRouteResult.paths)
        // If the search returns no paths, or the filter removes them all, the current list is left
        // unchanged and no forecast is requested.
        if (paths == null || paths.isEmpty()) {
            return
        }
        adapter.setNewData(AMapUtils.convertTransitBean(paths))
        adapter.setBusRouteResult(busRouteResult)
        getForecast()
    }

    private fun getForecast() {
        // Stations are derived from the current adapter items, so each poll asks about the plans
        // shown at that moment.
        val stations = AMapUtils.convertStation(adapter.data)
        val lineInfo = LineInfo()
        lineInfo.setCityCode(LocationConfig.getCityCode())
        lineInfo.setLines(stations)
        forecastPresenter!!.getStationForecastInfo(lineInfo, ProgrammeServiceFactory.TRANSFER)

    }
    override fun onForecastSuccess(result: ArrayList<LineForecastBean>) {
        // Result i is paired with adapter item i, which relies on the forecast list following the
        // order of the stations sent.
        for (index in 0 until result.size) {
            val transitBean = adapter.getData()[index] as TransitBean
            transitBean.forecastBean=result[index]
            adapter.getData()[index] = transitBean
        }
        // One full refresh runs after every item has been updated, rather than one per item.
        adapter.notifyDataSetChanged()
    }

    override fun onFailed(msg: String) {}

    override fun onFail(p: Any, msg: String) {}

    override fun onRequestFinish(p: Any) {
        // Keep polling the forecast while there are plans shown
        if (!adapter.data.isEmpty()) {
            // postDelayed takes milliseconds, so a refreshTime of 30000 waits 30 seconds before
            // getForecast runs again.
            mHandler!!.postDelayed(forecastRunnable,forecastPresenter!!.refreshTime.toLong())
        }
    }

    override fun onRequestBegin(p: Any) {}


}
