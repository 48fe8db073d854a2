/*
 * Shows one bus line's station list with live bus positions and an arrival forecast for the
 * selected station, plus actions to collect the station, swap direction, open an evaluation and
 * set boarding or alighting reminders. initPresenter reads the starting LineStation and builds the
 * extra presenters and the poll runnable. initChildView requests the station list, and
 * onLineInfoSuccess fills BusLineInfoView and starts a bus position request. Results pass through
 * BusPositionPresenter.filter back into filterCallback1, which draws buses and may request a
 * forecast. onRequestFinish reposts the runnable so positions poll on a 6000 ms delay, which
 * onResume, onStop, onDestroy and onLineInfoSuccess cancel or restart.
 */
package com.vellarex.busintelligentonline.functional.forecast.line

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.appcompat.app.AlertDialog

import com.vellarex.baseapp.utlis.Language
import com.vellarex.busintelligentonline.cache.RemindCache
import com.vellarex.busintelligentonline.config.LocationConfig
import com.vellarex.busintelligentonline.dao.LineStationDaoUtils
import com.vellarex.busintelligentonline.event.ArrivedUpStationClosedEvent
import com.vellarex.busintelligentonline.functional.amap.line.LineMapFragment
import com.vellarex.busintelligentonline.functional.forecast.line.down.ChoseLineInfoEvent
import com.vellarex.busintelligentonline.functional.forecast.line.down.ChoseOnBusPopupWindow
import com.vellarex.busintelligentonline.functional.forecast.onbus.MonitoringFragment
import com.vellarex.busintelligentonline.functional.forecast.surveillance.SurveillanceCallback
import com.vellarex.busintelligentonline.functional.forecast.surveillance.SurveillancePresenter
import com.vellarex.busintelligentonline.functional.forecast.surveillance.SurveillanceResultBean
import com.vellarex.busintelligentonline.functional.user.collection.RefreshCollectionEvent
import com.vellarex.busintelligentonline.model.LineStation
import com.vellarex.busintelligentonline.utli.CheckDispatchUtils
import com.vellarex.busintelligentonline.utli.LineStationUtils
import com.vellarex.busintelligentonline.view.ToolbarView
import com.vellarex.busintelligentonline.view.TwoChoicePopupWindow
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity
import com.vellarex.datong.intelligence.travel.base.ActiveOpenUtils
import com.vellarex.datong.intelligence.travel.service.DownRemindService
import com.vellarex.datong.intelligence.travel.service.UpRemindService
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.single.sign.SignAgint
import com.vellarex.user.customerservice.EvaluationFragment

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 车辆预测信息
 */
class LineStationFragment : BaseMvpFragment<LineStationInfoCallback, LineStationInfoPresenter>(),
        SurveillanceCallback, LineStationInfoCallback, BusPositionCallback {
    /**
     * Fetches the forecast for the flagged bus; results come back through onSurveillanceSuccess
     * and its begin and finish through onRequestBegin and onRequestFinish.
     */
    private var surveillancePresenter: SurveillancePresenter? = null
    /**
     * Fetches bus positions for the line; each finished request schedules the next poll in
     * onRequestFinish, so cancelling it and removing the runnable together stops the loop.
     */
    private var busPositionPresenter: BusPositionPresenter? = null
    /**
     * True between onRequestBegin and onRequestFinish of the forecast presenter; while it is true
     * filterCallback1 starts no new forecast. Code that cancels the forecast request resets it to
     * false, so the next position result can request again.
     */
    private var surveillanceLoading: Boolean = false
    /**
     * The selected station; replaced by BusLineInfoView.currentStation after each list load and
     * station change. Most methods use it with !!, so they throw if the arguments held none.
     */
    private var lineStation: LineStation? = null
    /**
     * 线路站点信息是否获取成功
     */
    private var lineStationSuccess: Boolean = false
    /**
     * Created in onCreate, so it posts to the main thread's looper; it only delays
     * busPositionRunnable.
     */
    private var mHandler: Handler? = null

    /**
     * Any exception while reading the "object" argument, including the !! on missing arguments, is
     * swallowed and lineStation stays null; initChildView then shows an error and sends no
     * request.
     */
    override fun initPresenter(): LineStationInfoPresenter {
        val bundle = arguments
        try {
            lineStation = bundle!!.getParcelable("object")
        } catch (exception: Exception) {
            // 参数缺失时 lineStation 保持为空
        }

        busPositionPresenter = BusPositionPresenter()
        busPositionPresenter!!.bindView(this)
        surveillancePresenter = SurveillancePresenter()
        surveillancePresenter!!.bindView(this)
        // The lambda reads lineStation each time it runs, so a poll after reversing or a station
        // change uses the current line id and direction.
        busPositionRunnable = Runnable { busPositionPresenter!!.getBusPosition(lineStation!!.lineId, lineStation!!.lineType) }
        return LineStationInfoPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Registers the three @Subscribe handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this)
        BusNumObserver.removeAll()
        mHandler = Handler()
    }

    /**
     * When the list is loaded, any pending delayed poll and in-flight request are dropped before a
     * fresh request, so only one poll chain runs; the request's finish reposts the runnable.
     */
    override fun onResume() {
        super.onResume()
        SignAgint.initSDK(context)
        if (lineStationSuccess) {
            mHandler!!.removeCallbacks(busPositionRunnable)
            busPositionPresenter!!.cancel()
            busPositionPresenter!!.getBusPosition(lineStation!!.lineId, lineStation!!.lineType)
        }
        // Reminder state and stored collections can change while other screens are shown, so icons
        // and station marks are redrawn on every resume.
        setRemindIcon()
        requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).refreshAllStationCollection()
        setCollectionMenuStatus()
    }

    /**
     * Stops polling and any forecast while hidden; onResume restarts the poll only because
     * lineStationSuccess stays true.
     */
    override fun onStop() {
        super.onStop()
        if (lineStationSuccess) {
            mHandler!!.removeCallbacks(busPositionRunnable)
            busPositionPresenter!!.cancel()
            surveillancePresenter!!.cancel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pending runnable is removed before the presenters are unbound, so no poll fires into
        // an unbound presenter.
        mHandler!!.removeCallbacks(busPositionRunnable)
        EventBus.getDefault().unregister(this)
        busPositionPresenter!!.unBindView()
        surveillancePresenter!!.unBindView()
        BusNumObserver.removeAll()
    }

    /**
     * Inflating with a null parent ignores the root element's layout parameters.
     */
    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View =
            LayoutInflater.from(context).inflate(R.layout.fragment_line_station, null)

    override fun initChildView() {
        if (lineStation != null) {
            requireView().findViewById<StationInfoView>(R.id.station_info_view).setLineStation(lineStation)
            requireView().findViewById<ForecastView>(R.id.station_forecast_view).setLoadRateFlag(0)
            // seq is 1-based (the last station has seq equal to the list size), so the view
            // receives index seq - 1; seq 3 gives index 2.
            requireView().findViewById<ForecastView>(R.id.station_forecast_view).setForecastStatus(CheckDispatchUtils.checkStatus(lineStation!!), lineStation!!.seq - 1)
            // The result arrives in onLineInfoSuccess, or in onFail with a retry action.
            presenter.getLineStationInfo(lineStation!!.lineId, lineStation!!.lineType)
        } else {
            snackBarInfo(Language.getResString(Language.UNEXPECTED_ERROR))
        }

        // The cast throws ClassCastException if the host activity is not a ManagerActivity.
        val activity = activity as ManagerActivity
        val toolbar = activity.getToolbar()
        toolbar.setRightIcon(R.mipmap.home_icon_map)
        // The toolbar's map icon opens LineMapFragment with the current station and its line name
        // as title.
        toolbar.setMenuClick(object : ToolbarView.MenuClick {
            override fun onClick() {
                if (lineStation != null) {
                    val bundle = Bundle()
                    bundle.putParcelable("object", lineStation)
                    bundle.putString("title", lineStation!!.lineName)
                    ActiveOpenUtils.startFragment(context!!, LineMapFragment::class.java.name, bundle)
                } else {
                    snackBarInfo("线路信息错误！")
                }
            }
        })
    }

    override fun initListener() {
        requireView().findViewById<ImageButton>(R.id.fragment_line_collect).setOnClickListener(View.OnClickListener {
            if (lineStation == null) {
                snackBarInfo(R.string.fragment_collection_error)
            } else
                collection()
        })

        // Swaps direction in place and reloads the station list.
        requireView().findViewById<ImageButton>(R.id.fragment_line_exchange).setOnClickListener(View.OnClickListener { reversing() })
        // Requires a logged-in user, ignores fast double clicks, and still opens login if
        // ActiveCache marks the evaluation class as needing it; otherwise opens EasyMainActivity
        // with className and title extras.
        requireView().findViewById<ImageButton>(R.id.fragment_line_evaluate).setOnClickListener(View.OnClickListener {
            if (UserLoginCache.isIsLogin()) {
                val mContext = context!!
                val bundle = Bundle()
                val className = EvaluationFragment::class.java.name
                if (!BtnClickUtils.isFastDoubleClick()) {
                    if (ActiveCache.needLogin(className)) {
                        UserLoginCache.openLogin(mContext)
                    } else {
                        bundle.putString("className", className)
                        bundle.putString("title", "评价")
                        val intent = Intent(mContext, EasyMainActivity::class.java)
                        intent.putExtras(bundle)
                        mContext.startActivity(intent)
                    }
                }
            } else {
                UserLoginCache.openLogin(context)
            }
        })
        // Reminders need the loaded station list, so they are refused while BusLineInfoView has no
        // data.
        requireView().findViewById<ImageButton>(R.id.fragment_line_remind).setOnClickListener(View.OnClickListener {
            if (requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).data == null || requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).data.isEmpty()) {
                snackBarInfo("未获取到线路信息，无法使用提醒功能")
            } else {
                remind()
            }
        })
        requireView().findViewById<ImageButton>(R.id.fragment_line_refresh).setOnClickListener(View.OnClickListener {
            showLongToast("正在刷新")
        })
    }

    /**
     * EventBus 监听回调（站点切换）
     * @param event StationChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStationChanged(event: StationChangeEvent) {
        // The old station's forecast request is dropped before the selection moves, so its result
        // cannot land on the new station.
        surveillancePresenter!!.cancel()
        requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).stationChange(event.position)
        // lineStation follows the view's selection rather than the event, keeping both in step.
        lineStation = requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).currentStation
        requireView().findViewById<ForecastView>(R.id.station_forecast_view).setDiffStation(requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).diffStationNum)
        val status = CheckDispatchUtils.checkStatus(lineStation!!)
        // On a station change a dispatch status of NORMAL is shown as 3. initChildView, getForecastInfo
        // and reversing pass the status through unchanged.
        if (status == CheckDispatchUtils.NORMAL) {
            requireView().findViewById<ForecastView>(R.id.station_forecast_view).setForecastStatus(3, lineStation!!.seq - 1)
        } else {
            requireView().findViewById<ForecastView>(R.id.station_forecast_view).setForecastStatus(status, lineStation!!.seq - 1)
        }
        requireView().findViewById<ForecastView>(R.id.station_forecast_view).setLoadRateFlag(0)
        surveillanceLoading = false
        getForecastInfo()
        // If the new station is already stored, its record is rewritten with the current user
        // token and city code.
        updateCollection()
        setCollectionMenuStatus()
    }

    /**
     * EventBus 监听回调（取消收藏后回调更新收藏站点信息）
     * @param event RefreshCollectionEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectionStatus(event: RefreshCollectionEvent) {
        // Posted also by this fragment's own collection(), so the station marks refresh after
        // local changes too.
        requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).refreshAllStationCollection()
    }

    /**
     * EventBus 监听回调（选择车辆后设置提醒）
     * @param event ChoseLineInfoEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChoseDownRemind(event: ChoseLineInfoEvent) {
        // Types seen here: 0 means no reminder, 1 a boarding reminder, 2 an alighting reminder. An
        // active boarding reminder is closed by posting ArrivedUpStationClosedEvent before
        // switching to type 2.
        if (RemindCache.getRemindType() == 1) {
            EventBus.getDefault().post(ArrivedUpStationClosedEvent())
        }
        RemindCache.setRemindType(2)
        // The trip runs from the current station index (seq - 1) to event.stationIndex, with the
        // bus taken from positionData at event.busIndex.
        RemindCache.setStarStation(lineStation!!.seq - 1)
        RemindCache.setEndStation(event.stationIndex)
        RemindCache.setCarNum((requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).positionData[event.busIndex] as PositionBean).busNum)
        RemindCache.setStations(requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).data)
        RemindCache.setDownRemind(true)
        val intent = Intent(context, DownRemindService::class.java)
        // From Android O (API 26) background service starts are restricted, so the service is
        // started as a foreground service there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context!!.startForegroundService(intent)
        } else {
            context!!.startService(intent)
        }
        val bundle = Bundle()
        bundle.putString("title", lineStation!!.lineName)
        // Opens the monitoring screen titled with the line name.
        ActiveOpenUtils.startFragment(context!!, MonitoringFragment::class.java.name, bundle)
    }

    /**
     * 获取预报信息
     */
    private fun getForecastInfo() {
        // Only one forecast request runs at a time; a new one replaces the old.
        surveillancePresenter!!.cancel()
        requireView().findViewById<ForecastView>(R.id.station_forecast_view).setDiffStation(requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).diffStationNum)
        // flagBusSeq is -1 when no bus is flagged, otherwise an index into positionData.
        val index = requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).flagBusSeq

        // No flagged bus: clear the load rate and show the dispatch status only, without a
        // forecast request.
        if (index == -1) {
            requireView().findViewById<ForecastView>(R.id.station_forecast_view).setLoadRateFlag(0)
            requireView().findViewById<ForecastView>(R.id.station_forecast_view).setForecastStatus(CheckDispatchUtils.checkStatus(lineStation!!), lineStation!!.seq - 1)
        } else {
            val bean = requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).positionData[index] as PositionBean
            // A flagged bus whose seq is 0 is handled like no flagged bus: status only, no
            // request.
            if (bean.seq == 0) {
                requireView().findViewById<ForecastView>(R.id.station_forecast_view).setLoadRateFlag(0)
                requireView().findViewById<ForecastView>(R.id.station_forecast_view).setForecastStatus(CheckDispatchUtils.checkStatus(lineStation!!), lineStation!!.seq - 1)
            } else {
                // Shows the bus's load rate and asks for a forecast of that bus number at this
                // station; onSurveillanceSuccess draws the result.
                requireView().findViewById<ForecastView>(R.id.station_forecast_view).setLoadRateFlag((requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).positionData[index] as PositionBean).loadRateStatus)
                surveillancePresenter!!.onTakeData(lineStation!!.lineId, lineStation!!.lineStationId,
                        (requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).positionData[index] as PositionBean).busNum)
            }
        }
    }

    /**
     * 更新收藏站点信息
     */
    private fun updateCollection() {
        // Only logged-in users have stored stations. userId and cityCode are set on lineStation
        // before isExits and update, which receive the whole object.
        if (UserLoginCache.isIsLogin()) {
            lineStation!!.userId = UserLoginCache.getUserInfo().token
            lineStation!!.cityCode = LocationConfig.getCityCode()
            if (LineStationDaoUtils.isExits(lineStation)) {
                LineStationDaoUtils.update(lineStation)
            }
        }
    }

    /**
     * 收藏站点处理
     */
    private fun collection() {
        // Logged in: a stored station is removed after confirmation in a popup, otherwise
        // inserted. Each success posts RefreshCollectionEvent and redraws the icon; failures only
        // show a message.
        if (UserLoginCache.isIsLogin()) {
            lineStation!!.userId = UserLoginCache.getUserInfo().token
            lineStation!!.cityCode = LocationConfig.getCityCode()
            if (LineStationDaoUtils.isExits(lineStation)) {
                TwoChoicePopupWindow(context!!, R.string.fragment_collection_camcel, object : TwoChoicePopupWindow.Choice {
                    override fun onChose() {
                        if (LineStationDaoUtils.delete(lineStation)) {
                            snackBarInfo("取消成功")
                            EventBus.getDefault().post(RefreshCollectionEvent())
                            setCollectionMenuStatus()
                        } else {
                            snackBarInfo("取消失败")
                        }
                    }
                }).show()
            } else {
                if (LineStationDaoUtils.insert(lineStation)) {
                    snackBarInfo("收藏成功")
                    setCollectionMenuStatus()
                    EventBus.getDefault().post(RefreshCollectionEvent())
                } else {
                    snackBarInfo("收藏失败")
                }
            }
        } else {
            // Not logged in: the snackbar's action opens the login screen.
            snackBarInfo(R.string.login_try, R.string.login_hint, View.OnClickListener { UserLoginCache.openLogin(context) })
        }
    }

    /**
     * 查询编码切换
     */
    private fun reversing() {
        // Swaps the end station names and toggles lineType between "1" and "2"; any value other
        // than "1" becomes "1", so "2" or "3" both give "1".
        val firstStationName = lineStation!!.firstStationName
        val lastStationName = lineStation!!.lastStationName

        lineStation!!.firstStationName = lastStationName
        lineStation!!.lastStationName = firstStationName
        if ("1" == lineStation!!.lineType) {
            lineStation!!.lineType = "2"
        } else {
            lineStation!!.lineType = "1"
        }

        // The forecast panel shows dispatch status until the new list loads; onLineInfoSuccess
        // then picks the station in the new direction and restarts polling.
        requireView().findViewById<ForecastView>(R.id.station_forecast_view).setLoadRateFlag(0)
        requireView().findViewById<ForecastView>(R.id.station_forecast_view).setForecastStatus(CheckDispatchUtils.checkStatus(lineStation!!), lineStation!!.seq - 1)
        presenter.getLineStationInfo(lineStation!!.lineId, lineStation!!.lineType)
    }

    /**
     * 提醒处理
     */
    private fun remind() {
        // The positive button cancels a boarding reminder (type 1), points to monitoring when an
        // alighting reminder is active (type 2), or else starts a boarding reminder.
        val btnName = if (RemindCache.getRemindType() == 1) {
            "取消上车提醒"
        } else {
            "上车提醒"
        }
        val dialog = AlertDialog.Builder(context!!)
                .setTitle("上下车提醒")
                .setMessage("点击进行上下车提醒设定，让您不再对着道路望眼欲穿。")
                .setPositiveButton(btnName) { _, _ ->
                    if (RemindCache.getRemindType() == 1) {
                        RemindCache.resetUpInfo()
                        EventBus.getDefault().post(ArrivedUpStationClosedEvent())
                        snackBarInfo("取消上车提醒成功")
                        setRemindIcon()
                    } else if (RemindCache.getRemindType() == 2) {
                        snackBarInfo(getString(R.string.fragment_line_already_aboard), getString(com.vellarex.baseapp.R.string.cancel),
                                View.OnClickListener {
                                    val bundle = Bundle()
                                    bundle.putString("title", RemindCache.getLineName())
                                    ActiveOpenUtils.startFragment(context!!, MonitoringFragment::class.java.name, bundle)
                                })
                    } else {
                        // A boarding reminder stores the current station and starts
                        // UpRemindService with a plain startService.
                        RemindCache.setRemindType(1)
                        snackBarInfo("上车提醒成功")
                        RemindCache.setUpStation(lineStation)
                        RemindCache.setUpRemind(true)
                        setRemindIcon()
                        val intent = Intent(context, UpRemindService::class.java)
                        activity!!.startService(intent)
                    }
                }
                .setNegativeButton("下车提醒") { _, _ ->
                    if (requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).positionData == null || requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).positionData.isEmpty()) {
                        snackBarInfo("当前线路没有运行的车辆，无法使用下车提醒")
                    } else if (lineStation!!.seq == requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).data.size) {
                        snackBarInfo("最后一站无法使用下车提醒")
                    } else if (!(RemindCache.getRemindType() == 2)) {
                        // The popup gets positions, the nearest bus index from getNearBusSeq, the
                        // stations and the current index; onChoseDownRemind reacts to a
                        // ChoseLineInfoEvent carrying the chosen bus and station indexes.
                        ChoseOnBusPopupWindow(context,
                                requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).positionData,
                                busPositionPresenter!!.getNearBusSeq(requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).positionData, lineStation!!.seq),
                                requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).data,
                                lineStation!!.seq - 1).show()
                    } else {
                        // Same as the type 2 branch of the positive button: the snackbar action
                        // opens monitoring for the line stored in RemindCache.
                        snackBarInfo(getString(R.string.fragment_line_already_aboard), getString(com.vellarex.baseapp.R.string.cancel),
                                View.OnClickListener {
                                    val bundle = Bundle()
                                    bundle.putString("title", RemindCache.getLineName())
                                    ActiveOpenUtils.startFragment(context!!, MonitoringFragment::class.java.name, bundle)
                                })
                    }
                }
                .setNeutralButton("取消", null).create()
        dialog.show()
    }

    /**
     * Any non-zero reminder type shows the pressed icon.
     */
    fun setRemindIcon() {
        if (RemindCache.getRemindType() != 0) {
            requireView().findViewById<ImageButton>(R.id.fragment_line_remind).setImageResource(R.mipmap.car_icon_remind_pre)
        } else {
            requireView().findViewById<ImageButton>(R.id.fragment_line_remind).setImageResource(R.mipmap.car_icon_remind)
        }
    }

    override fun onLineInfoSuccess(data: ArrayList<LineStation>) {
        // Drop the pending poll, any bus position request and any forecast request for the old
        // list before starting a new request below, so results for the old direction or station
        // do not land on the new data.
        busPositionPresenter!!.cancel()
        mHandler!!.removeCallbacks(busPositionRunnable)
        surveillancePresenter!!.cancel()

        // From here onResume and onStop manage the poll.
        lineStationSuccess = true
        // The forecast request was just cancelled, so the in-flight flag is cleared for
        // filterCallback1.
        surveillanceLoading = false

        // getNearStation picks a station in the new list relative to the previous lineStation; the
        // view's resulting currentStation becomes lineStation.
        val nearStation = LineStationUtils.getNearStation(data, lineStation)
        requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).setCurrent(nearStation)
        requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).setLineStationInfoData(data)
        this.lineStation = requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).currentStation
        requireView().findViewById<StationInfoView>(R.id.station_info_view).setLineStation(this.lineStation)
        // First poll starts at once; later polls are chained from onRequestFinish.
        busPositionPresenter!!.getBusPosition(lineStation!!.lineId, lineStation!!.lineType)

        updateCollection()
        setCollectionMenuStatus()
    }

    override fun onBusPositionSuccess(data: ArrayList<PositionBean>) {
        if (requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view) == null) {
            return
        }
        // The view's previous positions and the new list go to filter with 0; its output comes
        // back through filterCallback1 or filterCallback2.
        busPositionPresenter!!.filter(requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).positionData, data, 0)
    }

    /**
     * Draws positions, then asks for a forecast unless one is in flight, so a slow forecast is not
     * restarted by every poll.
     */
    override fun filterCallback1(data: ArrayList<PositionBean>) {
        requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).setBusPositionInfo(data)
        if (!surveillanceLoading)
            getForecastInfo()
    }

    override fun filterCallback2(data: ArrayList<PositionBean>) {
        // Runs the second filter pass with the view's last station seq.
        busPositionPresenter!!.filter(data, requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).lastStationSeq)
    }

    override fun onSurveillanceSuccess(resultBean: SurveillanceResultBean) {
        // Passes only the busInfo part of the result to the forecast panel.
        requireView().findViewById<ForecastView>(R.id.station_forecast_view).setBusPredictResultBean(resultBean.busInfo)
    }

    /**
     * Null until initPresenter; onRequestFinish checks for null before posting it.
     */
    private var busPositionRunnable: Runnable? = null

    /**
     * Only forecast requests are tracked; bus position requests need no in-flight flag.
     */
    override fun onRequestBegin(p: Any) {
        if (p is SurveillancePresenter) {
            surveillanceLoading = true
        }
    }

    /**
     * Each finished position request schedules the next 6000 ms later, so with a 1 s request polls
     * start about 7 s apart.
     */
    override fun onRequestFinish(p: Any) {
        if (p is BusPositionPresenter) {
            if (mHandler != null && busPositionRunnable != null) {
                mHandler!!.postDelayed(busPositionRunnable, time.toLong())
            }
        } else if (p is SurveillancePresenter) {
            // Clears the flag so the next filterCallback1 may request a forecast again.
            surveillanceLoading = false
        }
    }

    override fun onFail(p: Any?, msg: String?) {
        // A failed list load offers a retry for the current line id and direction.
        if (p is LineStationInfoPresenter) {
            snackBarInfo(msg, Language.getResString(Language.TRY_AGAIN), View.OnClickListener {
                presenter.getLineStationInfo(lineStation!!.lineId, lineStation!!.lineType)
            })
        } else if (p is BusPositionPresenter) {
            if (requireView().findViewById<ForecastView>(R.id.station_forecast_view) == null || requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view) == null) {
                return
            }
            // A failed poll clears the load rate; the dispatch status is redrawn as described
            // below.
            requireView().findViewById<ForecastView>(R.id.station_forecast_view).setLoadRateFlag(0)
            val status = CheckDispatchUtils.checkStatus(lineStation!!)
            // For status NORMAL the display is only reset when no bus is flagged, so a forecast shown
            // for a flagged bus survives a failed poll.
            if (status == CheckDispatchUtils.NORMAL) {
                if (requireView().findViewById<BusLineInfoView>(R.id.fg_line_station_info_view).flagBusSeq == -1) {
                    requireView().findViewById<ForecastView>(R.id.station_forecast_view).setForecastStatus(status, lineStation!!.seq - 1)
                }
            } else {
                requireView().findViewById<ForecastView>(R.id.station_forecast_view).setForecastStatus(status, lineStation!!.seq - 1)
            }
        }
    }

    /**
     * 收藏图标
     */
    private fun setCollectionMenuStatus() {
        // The collect icon mirrors whether lineStation is found in the stored stations.
        if (LineStationDaoUtils.isExits(lineStation)) {
            requireView().findViewById<ImageButton>(R.id.fragment_line_collect).setImageResource(R.mipmap.car_icon_col_pre)
        } else {
            requireView().findViewById<ImageButton>(R.id.fragment_line_collect).setImageResource(R.mipmap.car_icon_col)
        }
    }

    companion object {
        /**
         * Delay in milliseconds between the end of one position request and the start of the next.
         */
        private val time = 6000
    }
}
