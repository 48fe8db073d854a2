/*
 * Shows the bus lines serving a station and refreshes their arrival forecasts on a timer. Stations
 * arrive either as a ready list in the fragment arguments or through map marker clicks, which
 * StationsPresenter resolves into line data. Each list load calls getForecast, and
 * LineForecastPresenter's reply fills each row's bean. When a forecast request finishes,
 * forecastRunnable is posted again after refreshTime, and it is cancelled on stop, destroy, a
 * title click or a new marker. A counter stored in the title's tag drops forecast replies that
 * belong to an earlier station.
 */
package com.vellarex.busintelligentonline.functional.forecast.stations

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.busintelligentonline.config.LocationConfig
import com.vellarex.busintelligentonline.functional.amap.station.CloseStationsMarkerEvent
import com.vellarex.busintelligentonline.functional.amap.station.StationMarker
import com.vellarex.busintelligentonline.functional.amap.station.StationsMarkerClickEvent
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineForecastBean
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineForecastCallback
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineForecastPresenter
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineInfo
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineInfoBean
import com.vellarex.busintelligentonline.functional.forecast.forecast.ProgrammeServiceFactory
import com.vellarex.busintelligentonline.functional.user.collection.RefreshCollectionEvent
import com.vellarex.busintelligentonline.model.LineStation
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 站点详情页面
 */
class StationsFragment : BaseMvpFragment<StationsCallback, StationsPresenter>(), LineForecastCallback,
    StationsCallback {

    /**
     * Chooses where the list comes from: SHOW_MODEL reads it from arguments, and SEARCH_MODEL
     * fills it from marker clicks.
     */
    private var model: Int = SEARCH_MODEL

    private var adapter: StationsAdapter? = null

    /**
     * Goes up by one on each marker click, and getForecast copies it into the title tag so that
     * replies for an older station can be told apart.
     */
    private var count: Int = 0

    companion object {

        //搜索线路列表展示
        val SEARCH_MODEL = 0

        //站点详情展示
        var SHOW_MODEL = 1
            private set

    }

    private var forecastPresenter: LineForecastPresenter? = null
    /**
     * Runs getForecast; only onRequestFinish posts it with a delay, so polling goes on only while
     * forecast requests keep finishing.
     */
    private var forecastRunnable: Runnable? = null
    private var mHandler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setHasOptionsMenu(true)
        // The no-argument Handler uses the looper of the thread running onCreate, so the delayed
        // forecasts run on that thread.
        mHandler = Handler()
    }

    override fun initPresenter(): StationsPresenter {
        // The "type" argument selects the mode, and without arguments the fragment falls back to
        // search mode.
        if (arguments != null) {
            model = arguments!!.getInt("type", SEARCH_MODEL)
        } else {
            model = SEARCH_MODEL
        }

        forecastPresenter = LineForecastPresenter()
        forecastPresenter!!.bindView(this)
        forecastRunnable = Runnable { getForecast() }
        return StationsPresenter()

    }

    override fun initRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LayoutInflater.from(context).inflate(R.layout.fragment_station, null)
    }

    override fun initChildView() {

        view!!.findViewById<RecyclerView>(R.id.fragment_notice_listView).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.fragment_notice_listView).layoutManager = LinearLayoutManager(
            activity
        )
        view!!.findViewById<RecyclerView>(R.id.fragment_notice_listView).itemAnimator = DefaultItemAnimator()
        adapter = StationsAdapter()
        view!!.findViewById<RecyclerView>(R.id.fragment_notice_listView).adapter = adapter

        // model can only equal SHOW_MODEL when arguments were present, so arguments!! below holds
        // in this branch.
        if (model == SHOW_MODEL) {
            view!!.findViewById<TextView>(R.id.title).visibility = View.GONE
            var station: ArrayList<LineStation>? = arguments!!.getParcelableArrayList("object")
            adapter!!.setNewData(station)
        } else {
            view!!.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
        }

    }

    override fun initListener() {
        // Tapping the title stops the pending refresh and asks the map side to close the station
        // marker.
        view!!.findViewById<TextView>(R.id.title).setOnClickListener {
            mHandler!!.removeCallbacks(forecastRunnable)
            EventBus.getDefault().post(CloseStationsMarkerEvent())
        }
    }

    override fun onResume() {
        super.onResume()

        // Restarts the forecast cycle at once on return. Removing first keeps a second callback
        // from being queued alongside a pending one.
        if (adapter!!.data.isNotEmpty()) {
            mHandler!!.removeCallbacks(forecastRunnable)
            getForecast()
        }

    }

    override fun onStop() {
        super.onStop()
        // A request still in flight can finish after this, but onRequestFinish checks isResumed
        // and so does not reschedule.
        mHandler!!.removeCallbacks(forecastRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        forecastPresenter!!.unBindView()
        mHandler!!.removeCallbacks(forecastRunnable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectionOperate(event: RefreshCollectionEvent) {
        adapter!!.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMarkerClick(event: StationsMarkerClickEvent) {
        // A new station cancels the old polling cycle. The forecast for the new list starts from
        // onStationsLineInfoSuccess.
        mHandler!!.removeCallbacks(forecastRunnable)
        count++
        var s = event.stationMarker
        view!!.findViewById<TextView>(R.id.title).text = s.stationName
        presenter.getStationLineInfo(s)
    }

    private fun getForecast() {

        // This records which station generation the request belongs to.
        view!!.findViewById<TextView>(R.id.title).tag = count

        var infoList: ArrayList<LineInfoBean> = forecastPresenter!!.busStop(adapter!!.data)
        var lineInfo = LineInfo()
        lineInfo.setCityCode(LocationConfig.getCityCode())
        lineInfo.setLines(infoList)

        forecastPresenter!!.getStationForecastInfo(lineInfo, ProgrammeServiceFactory.BUS_STOP_PLATE)
    }

    /**
     * 预测结束以后执行定时任务
     */
    override fun onRequestFinish(p: Any) {
        // Only completed forecast requests schedule the next one. Station lookups pass a different
        // presenter and are ignored here.
        if (p is LineForecastPresenter) {
            if (adapter!!.data.isNotEmpty() && isResumed) {
                mHandler!!.removeCallbacks(forecastRunnable)
                mHandler!!.postDelayed(forecastRunnable, forecastPresenter!!.refreshTime.toLong())
            }
        }
    }

    override fun onRequestBegin(p: Any) {

    }

    override fun onFail(p: Any, msg: String) {
        // Only station lookup failures are shown to the user. Forecast failures produce no
        // message.
        if (p is StationsPresenter) {
            showLongToast(msg)
        }
    }

    override fun onForecastSuccess(result: ArrayList<LineForecastBean>) {
        // Example: a forecast starts with tag 2, the user taps another marker and count becomes 3,
        // so the late reply fails 2 == 3 and is dropped.
        if (view!!.findViewById<TextView>(R.id.title).tag as Int == count) {
            // Results are matched to rows by index, so a reply whose size differs from the list is
            // discarded whole.
            if (result.size == adapter!!.data.size) {
                for (i in 0 until result.size) {
                    var item = adapter!!.data.get(i)
                    item.bean = result.get(i)
                    adapter!!.data.set(i, item)
                }
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onStationsLineInfoSuccess(result: ArrayList<LineStation>, marker: StationMarker) {

        // The new list replaces the old one before getForecast reads adapter data to build the
        // request.
        adapter!!.setNewData(result)
        getForecast()
    }

}
