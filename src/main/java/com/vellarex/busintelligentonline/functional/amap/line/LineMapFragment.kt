/*
 * Shows one bus line on an AMap map, polls live bus positions and shows an arrival forecast for
 * the selected station. initPresenter reads the LineStation argument and builds the bus-position
 * and forecast presenters and the polling Runnable. initChildView sets up the map and asks
 * LineStationGpsPresenter for the line's GPS data, and onLocationSuccess draws the line and sends
 * the first position request. Each finished position request posts the runnable again after 6000
 * ms, so polling is a chain that onResume restarts and onStop and onDestroy break. Filtered
 * positions reach filterCallback2, which updates the bus overlay, picks a bus near the current
 * station and asks for a forecast unless one is already loading.
 */
package com.vellarex.busintelligentonline.functional.amap.line

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.LatLng
import com.vellarex.busintelligentonline.config.LocationConfig
import com.vellarex.busintelligentonline.functional.amap.overlay.BusPositionOverlay
import com.vellarex.busintelligentonline.functional.amap.overlay.LineOverlay
import com.vellarex.busintelligentonline.functional.forecast.city.CityConfigHelper
import com.vellarex.busintelligentonline.functional.forecast.line.BusPositionCallback
import com.vellarex.busintelligentonline.functional.forecast.line.BusPositionPresenter
import com.vellarex.busintelligentonline.functional.forecast.line.PositionBean
import com.vellarex.busintelligentonline.functional.forecast.surveillance.SurveillanceCallback
import com.vellarex.busintelligentonline.functional.forecast.surveillance.SurveillancePresenter
import com.vellarex.busintelligentonline.functional.forecast.surveillance.SurveillanceResultBean
import com.vellarex.busintelligentonline.model.LineStation
import com.vellarex.busintelligentonline.utli.CheckDispatchUtils
import com.vellarex.busintelligentonline.utli.LineStationUtils
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.base.BaseMvpFragment

/**
 * 线路地图
 */
class LineMapFragment : BaseMvpFragment<LineStationGpsCallback, LineStationGpsPresenter>(),
    LineStationGpsCallback, BusPositionCallback, SurveillanceCallback {
    /**
     * The MapView is kept in a field so onDestroy can still forward the lifecycle call when
     * requireView() can no longer be used.
     */
    private lateinit var mView: MapView
    private var aMap: AMap? = null
    /**
     * Delay in milliseconds between the end of one bus-position request and the start of the next,
     * passed to postDelayed.
     */
    private val time: Int = 6000
    /**
     * Set from the fragment arguments in initPresenter; every later use reads it with !!.
     */
    private var lineStation: LineStation? = null

    /**
     * 读取车辆位置信息的线程
     */
    private var mHandler: Handler? = null
    /**
     * Posted only from onRequestFinish, so removing it from the handler ends the polling chain.
     */
    private var positionRunnable: Runnable? = null
    private var busPositionPresenter: BusPositionPresenter? = null
    /**
     * Becomes true once the line GPS has loaded; onResume and onStop touch polling only after
     * that, when the overlays hold line data.
     */
    private var lineStationSuccess: Boolean = false
    private var surveillancePresenter: SurveillancePresenter? = null
    /**
     * Set and cleared by onRequestBegin and onRequestFinish for the forecast presenter; drawBus
     * sends no new forecast request while it is true.
     */
    private var surveillanceLoading: Boolean = false
    /**
     * Set while the user drags the map; setBusPosition skips redrawing the buses while it is true.
     */
    private var isMove: Boolean = false
    private var lineOverlay: LineOverlay? = null
    private var busPositionOverlay: BusPositionOverlay? = null
    /**
     * Tracks whether station labels are shown, so stationChange runs only when the zoom crosses
     * 14.5.
     */
    private var showInfo = false
    override fun initRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var rootView = LayoutInflater.from(context).inflate(R.layout.fragment_line_map, null)
        mView = rootView.findViewById(R.id.mapview)
        // MapView needs onCreate with the saved state before use; onResume, onPause,
        // onSaveInstanceState and onDestroy forward the rest of its lifecycle.
        mView.onCreate(savedInstanceState)
        return rootView;
    }

    override fun initChildView() {
        // Runs after the root view exists, so requireView() returns the layout inflated in
        // initRootView.
        aMap = requireView().findViewById<MapView>(R.id.mapview).map
        /**
         * 设置地图支持的最小缩放级别
         */
        aMap!!.minZoomLevel = 10F
        /**
         * 设置地图支持的最大缩放级别
         */
        aMap!!.maxZoomLevel = 19F

        /**
         * 地图UI设置
         */
        var settings: UiSettings = aMap!!.uiSettings
        /**
         * 是否显示比例尺控件  默认false
         */
        settings.isScaleControlsEnabled = true
        /**
         * 是否显示缩放按钮
         */
        settings.isZoomControlsEnabled = false


        /**
         * 地图移动到初始位置
         */
        val cityCode = LocationConfig.getCityCode()
        // A city config must exist for the current city code; the assertion throws otherwise.
        val cityConfigBeanFromCityCode = CityConfigHelper.getCityConfigBeanFromCityCode(cityCode)!!
        val latLng =
            LatLng(cityConfigBeanFromCityCode.lat.toDouble(), cityConfigBeanFromCityCode.lng.toDouble())
        // Starting camera at zoom 16 on the city centre; zoomToSpan in onLocationSuccess replaces
        // it once the line has loaded.
        aMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16F))

        lineOverlay = LineOverlay(requireView().findViewById(R.id.mapview))
        busPositionOverlay = BusPositionOverlay(requireView().findViewById<MapView>(R.id.mapview))

        // Before any bus data arrives, the forecast shows the dispatch status with the station seq
        // minus one, e.g. seq 5 gives 4.
        requireView().findViewById<ForecastView>(R.id.station_forecast_view).setForecastStatus(
            CheckDispatchUtils.checkStatus(lineStation!!),
            lineStation!!.seq - 1
        )
        requireView().findViewById<ForecastView>(R.id.station_forecast_view).setLoadRateFlag(0)
        /**
         * 请求站点数据
         */
        presenter.getLineGps(lineStation!!.lineId, lineStation!!.lineType)
    }

    override fun initListener() {
        /**
         * 地图监听
         */
        aMap!!.setOnMapTouchListener {
            // Action 1 is MotionEvent.ACTION_UP and 2 is ACTION_MOVE.
            if (it.action == 1) {
                /**
                 * 松开
                 */
                if (isMove) {
                    setBusPosition()
                    isMove = false
                }
                // Labels are hidden when zoomed out below 14.5 and shown at or above it, e.g. zoom
                // 13 hides them and 15 shows them, with a redraw only when the state changes.
                if (aMap!!.cameraPosition.zoom < 14.5f) {
                    if (showInfo) {
                        lineOverlay!!.setShowInfo(false)
                        lineOverlay!!.stationChange()
                        showInfo = false
                    }
                } else {
                    if (!showInfo) {
                        lineOverlay!!.setShowInfo(true)
                        lineOverlay!!.stationChange()

                        showInfo = true
                    }
                }

            } else if (it.action == 2) {
                /**
                 * 移动
                 */
                isMove = true
            }
        }

        /**
         * marker点击监听
         */
        aMap!!.setOnMarkerClickListener {
            // Station markers carry a StationGpsInfo in their object, and any other marker is
            // ignored.
            var obj: Any? = it.`object`
            if (obj != null) {
                if (obj is StationGpsInfo) {
                    var gpsinfo: StationGpsInfo = obj
                    // Tapping the station that is already current does nothing; any other station
                    // becomes current, and the bus and forecast are drawn for it.
                    if (gpsinfo.seq != lineOverlay!!.currentStation!!.seq) {
                        isMove = true
                        lineOverlay!!.setCurrentStation(gpsinfo)
                        lineOverlay!!.stationClick()
                        drawBus()
                        isMove = false
                    }
                }
            }
            /**
             * 返回true表示点击事件已处理
             */
            true
        }

    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.mapview).onResume()
        // Removes any pending runnable and cancels any running request before sending a new one,
        // so only one polling chain runs; when this request finishes, onRequestFinish posts the
        // next.
        if (lineStationSuccess) {
            /**
             * 开启定时请求车辆数据
             */
            mHandler!!.removeCallbacks(positionRunnable)
            busPositionPresenter!!.cancel()
            busPositionPresenter!!.getBusPosition(lineStation!!.lineId, lineStation!!.lineType)
        }
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.mapview).onPause()
    }

    override fun onStop() {
        super.onStop()
        // Removes the pending runnable and cancels the running request, so polling stops while the
        // fragment is stopped.
        if (lineStationSuccess) {
            /**
             * 关闭定时请求车辆数据
             */
            mHandler!!.removeCallbacks(positionRunnable)
            busPositionPresenter!!.cancel()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        requireView().findViewById<MapView>(R.id.mapview).onSaveInstanceState(outState)
    }

    override fun initPresenter(): LineStationGpsPresenter {

        // The arguments must hold a LineStation under "object"; the assertion throws otherwise.
        lineStation = arguments!!.getParcelable("object")

        /**
         * 公交车位置presenter
         */
        busPositionPresenter = BusPositionPresenter()
        busPositionPresenter!!.bindView(this)

        /**
         * 预测presenter
         */
        surveillancePresenter = SurveillancePresenter()
        surveillancePresenter!!.bindView(this)

        /**
         * 线程
         */
        positionRunnable = object : Runnable {
            override fun run() {
                busPositionPresenter!!.getBusPosition(lineStation!!.lineId, lineStation!!.lineType)
            }
        }

        // The no-argument Handler uses the looper of the thread that creates it, so the runnable
        // runs on that thread.
        mHandler = Handler()
        return LineStationGpsPresenter()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Ends the polling chain and unbinds both presenters so their results no longer reach this
        // fragment.
        mHandler!!.removeCallbacks(positionRunnable)
        busPositionPresenter!!.unBindView()
        surveillancePresenter!!.unBindView()
        // The view may already be gone here, so the map is destroyed through the kept reference
        // when one was created.
        if (::mView.isInitialized) mView.onDestroy()
    }

    override fun onRequestBegin(p: Any) {
        // Only forecast requests are tracked, for the loading flag.
        if (p is SurveillancePresenter) {
            surveillanceLoading = true
        }
    }

    override fun onRequestFinish(p: Any) {
        if (p is BusPositionPresenter) {
            // Every finish of a bus-position request schedules the next request after time ms.
            mHandler!!.postDelayed(positionRunnable, time.toLong())
        } else if (p is SurveillancePresenter) {
            surveillanceLoading = false
        }
    }

    override fun onFail(p: Any, msg: String) {
        // Only line GPS failures show a toast; position and forecast failures are not shown.
        if (p is LineStationGpsPresenter) {
            showLongToast(msg)
        }
    }

    override fun onLocationSuccess(bean: LocationGpsBean) {
        // The overlay needs the GPS bean and the line station before checkCurrentStation picks the
        // current station, and polling starts only afterwards, so drawBus can use currentStation.
        lineStationSuccess = true
        showInfo = true
        lineOverlay!!.setGpsBean(bean)
        lineOverlay!!.setLineStation(lineStation)

        /**
         * 站点添加
         */
        lineOverlay!!.checkCurrentStation()
        lineOverlay!!.addToMap()
        lineOverlay!!.zoomToSpan()

        /**
         * 开启定时请求车辆数据
         */
        busPositionPresenter!!.getBusPosition(lineStation!!.lineId, lineStation!!.lineType)
    }

    override fun onBusPositionSuccess(data: java.util.ArrayList<PositionBean>) {
        // Compares the overlay's current data with the new list; the result comes back through
        // filterCallback2.
        busPositionPresenter!!.filter(busPositionOverlay!!.data, data, 1)
    }

    override fun filterCallback2(data: java.util.ArrayList<PositionBean>) {
        // The new data is stored first, and setBusPosition draws it only when no drag is in
        // progress.
        busPositionOverlay!!.setData(data)
        setBusPosition()
    }

    override fun onSurveillanceSuccess(resultBean: SurveillanceResultBean) {
        requireView().findViewById<ForecastView>(R.id.station_forecast_view)
            .setBusPredictResultBean(resultBean.busInfo)
    }

    private fun setBusPosition() {
        if (!isMove) {
            drawBus()
        }
    }

    private fun drawBus() {
        var data: java.util.ArrayList<PositionBean> = busPositionOverlay!!.data
        var currentSeq: Int = lineOverlay!!.currentStation!!.seq
        // The returned index selects the bus from the overlay data that is shown and used for the
        // forecast.
        var index = LineStationUtils.getNearBusSeq(data, currentSeq)
        val lastPositionBean: PositionBean? = busPositionOverlay!!.lastPositionBean
        val indexPositionBean: PositionBean? = busPositionOverlay!!.getIndexPositionBean(index)
        // When the chosen bus has the same busNum as the last one, its marker is moved; if there
        // is no bus or the bus changed, it is placed again at the new index.
        if (lastPositionBean == null || indexPositionBean == null || lastPositionBean.busNum != indexPositionBean.busNum) {
            busPositionOverlay!!.setCurrentPosition(index)
            busPositionOverlay!!.addToMap()
        } else {
            busPositionOverlay!!.move()
        }
        // No new forecast request is sent while one is loading.
        if (!surveillanceLoading) {
            getSurveillance()
        }
    }

    private fun getSurveillance() {
        // Any earlier forecast request is cancelled before the view is refreshed.
        surveillancePresenter!!.cancel()
        // A currentPosition of -1 means no bus is selected, so the view falls back to the dispatch
        // status with the station seq minus one.
        if (busPositionOverlay!!.currentPosition == -1) {
            requireView().findViewById<ForecastView>(R.id.station_forecast_view)
                .setDiffStation(lineOverlay!!.currentStation!!.seq - 1)
            requireView().findViewById<ForecastView>(R.id.station_forecast_view).setLoadRateFlag(0)
            requireView().findViewById<ForecastView>(R.id.station_forecast_view).setForecastStatus(
                CheckDispatchUtils.checkStatus(lineStation!!),
                lineOverlay!!.currentStation!!.seq - 1
            )
        } else {
            var currentPosition = busPositionOverlay!!.currentPosition
            // Limits the index to the last element, e.g. size 3 and position 5 give 2.
            if (currentPosition >= busPositionOverlay!!.data.size) {
                currentPosition = busPositionOverlay!!.data.size - 1
            }
            // The view gets the gap in seq between the current station and this bus, e.g. station
            // 8 and bus 5 give 3.
            var firstData: PositionBean = busPositionOverlay!!.data.get(currentPosition)
            /**
             * 第一辆车
             */

            requireView().findViewById<ForecastView>(R.id.station_forecast_view)
                .setDiffStation(lineOverlay!!.currentStation!!.seq - firstData.seq)
            // A bus with seq 0 gets the same fallback as no bus, and no forecast is requested.
            if (firstData.seq == 0) {
                requireView().findViewById<ForecastView>(R.id.station_forecast_view).setLoadRateFlag(0)
                requireView().findViewById<ForecastView>(R.id.station_forecast_view).setForecastStatus(
                    CheckDispatchUtils.checkStatus(lineStation!!),
                    lineOverlay!!.currentStation!!.seq - 1
                )
            } else {
                requireView().findViewById<ForecastView>(R.id.station_forecast_view)
                    .setLoadRateFlag(firstData.loadRateStatus)
                // Asks for the forecast of this bus at the current station; the result arrives in
                // onSurveillanceSuccess.
                surveillancePresenter!!.onTakeData(
                    lineStation!!.lineId, lineOverlay!!.currentStation!!.lineStationId, firstData.busNum
                )
            }


        }
    }

    /**
     * Left empty; this fragment uses only filterCallback2.
     */
    override fun filterCallback1(data: java.util.ArrayList<PositionBean>) {
    }

}
