/*
 * Shows the on-board reminder screen for a monitored bus. When child views are set up, it starts
 * DownRemindService and fills the station, line and forecast views from RemindCache, then keeps
 * them current from MonitoringEvent posts while isShow is true. The fragment is registered with
 * EventBus from onCreate to onDestroy, which outlives its views, so isShow blocks updates once the
 * views are gone. The buttons go through click to cancel the reminder, ask ShareStationPresenter
 * for a share URL, or open evaluation; the result comes back through the ShareStationCallback
 * methods. Cancelling, and any failure during setup, clears the reminder cache, posts
 * StopMonitoringEvent and finishes the host activity.
 */
package com.vellarex.busintelligentonline.functional.forecast.onbus

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog

import com.vellarex.baseapp.utlis.LogUtil
import com.vellarex.baseapp.utlis.ToastUtil
import com.vellarex.busintelligentonline.cache.RemindCache
import com.vellarex.busintelligentonline.event.StopMonitoringEvent
import com.vellarex.busintelligentonline.functional.forecast.line.BusLineInfoView
import com.vellarex.busintelligentonline.functional.forecast.line.ForecastView
import com.vellarex.busintelligentonline.functional.forecast.line.PositionBean
import com.vellarex.busintelligentonline.functional.forecast.line.StationInfoView
import com.vellarex.busintelligentonline.functional.forecast.surveillance.ForecastInfo
import com.vellarex.busintelligentonline.functional.user.home.ShareBean
import com.vellarex.busintelligentonline.model.LineStation
import com.vellarex.busintelligentonline.utli.ShareUtil
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.datong.intelligence.travel.service.DownRemindService
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.user.customerservice.EvaluationFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 已订阅车辆
 */
class MonitoringFragment : BaseMvpFragment<ShareStationCallback,ShareStationPresenter>(), ShareStationCallback{
    private var stationInfoView: StationInfoView?=null
    private var stationForecastView: ForecastView?=null
    private var fgLineStationInfoView: BusLineInfoView?=null
    /**
     * Becomes true only at the end of a successful initChildView and false again in onDestroyView;
     * event updates run only while it is true.
     */
    private var isShow: Boolean=false
    /**
     * The alighting station read from RemindCache during setup; the share URL is built from it
     * later, and it stays null if setup failed before the read.
     */
    private var lineStation: LineStation?=null

    override fun initPresenter(): ShareStationPresenter {
        return ShareStationPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts for the whole fragment, not just its view, so events can arrive while
        // no views exist; the handler checks isShow for that case.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initListener() {

    }

    override fun initRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied against the container.
        val view =  LayoutInflater.from(context).inflate(R.layout.fragment_aboard_monitoring, null)

        stationInfoView = view.findViewById(R.id.fragment_line_bus_info) as StationInfoView
        stationForecastView = view.findViewById(R.id.fragment_line_bus_boarding_time) as ForecastView

        fgLineStationInfoView=  view.findViewById(R.id.line_info_monitoring) as BusLineInfoView

        // All three buttons pass through click, which chooses an action by view id.
        view.findViewById<View>(R.id.fragment_line_cancel_bus).setOnClickListener( object : View.OnClickListener{
            override fun onClick(p0: View?) {
                click(p0!!)
            }

        })

        view.findViewById<View>(R.id.fragment_line_share).setOnClickListener( object : View.OnClickListener{
            override fun onClick(p0: View?) {
                click(p0!!)
            }

        })

        view.findViewById<View>(R.id.imgEvaluation).setOnClickListener( object : View.OnClickListener{
            override fun onClick(p0: View?) {
                click(p0!!)
            }

        })

        return view
    }

    override fun initChildView() {
        try{
            val intent = Intent(context, DownRemindService::class.java)
            // From API 26 the service is started in the foreground; older versions use a plain
            // start.
            if (Build.VERSION.SDK_INT >= 26) {
                context!!.startForegroundService(intent)
            } else {
                context!!.startService(intent)
            }

            // The views are assigned in initRootView, so that must run first; any null here throws
            // from !! and is handled by the catch below.
            lineStation = RemindCache.getDownStation()
            stationInfoView!!.setLineStation(lineStation)
            fgLineStationInfoView!!.setStarStation(RemindCache.getStarStation())
            fgLineStationInfoView!!.setEndStation(RemindCache.getEndStation())
            fgLineStationInfoView!!.setLineStationInfoData(RemindCache.getStations())
            // seq is turned into a zero-based index before it is passed on; for example, station
            // seq 5 becomes 4.
            stationForecastView!!.setForecastStatus(3, lineStation!!.seq - 1)

            // Car data may not be cached yet; in that case the forecast and position stay empty
            // until the first MonitoringEvent.
            if (RemindCache.getDownCarInfo() != null) {
                stationForecastView!!.setBusPredictResultBean(RemindCache.getDownCarInfo())
                stationForecastView!!.setDiffStation(RemindCache.getDownCarInfo()!!.diffSeq)
                fgLineStationInfoView!!.setBusPositionInfo(getForecastInfo(RemindCache.getDownCarInfo()!!))
            }
            // Set only after every step above has succeeded, so a failed setup never enables event
            // updates.
            isShow = true
        }catch (e:Exception){
            // Any setup error, including missing cache data, ends monitoring the same way a
            // confirmed cancel does: reset the cache, notify listeners, close the activity.
            ToastUtil.showLongToast(MyApp.getContext(), R.string.not_know_error)
            RemindCache.resetDownInfo()
            EventBus.getDefault().post(StopMonitoringEvent())
            activity!!.finish()
        }
    }

    /**
     * Runs on the main thread because it updates views. Each event refreshes the same three values
     * that setup loads from the cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(monitoringEvent: MonitoringEvent) {
        if (isShow) {
            stationForecastView!!.setBusPredictResultBean(monitoringEvent.info)
            stationForecastView!!.setDiffStation(monitoringEvent.info.diffSeq)
            fgLineStationInfoView!!.setBusPositionInfo(getForecastInfo(monitoringEvent.info))
        }
    }

    /**
     * 拼接信息
     */
    private fun getForecastInfo(busPredictResultBean: ForecastInfo): PositionBean {
        // Copies the bus number and sequence, and maps relativeposition onto position.
        val positionBean = PositionBean()
        positionBean.busNum = busPredictResultBean.busNum
        positionBean.seq = busPredictResultBean.seq
        positionBean.position = busPredictResultBean.relativeposition
        return positionBean
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here so events that arrive after the view is destroyed are ignored.
        isShow = false
    }

    fun click(view:View){
        when(view.id){
            R.id.fragment_line_cancel_bus ->cancelBus()
            R.id.fragment_line_share ->{
                    // Sharing needs cached car data; otherwise a toast is shown and no request is
                    // sent.
                    if (RemindCache.getDownCarInfo() == null) {
                    showLongToast(R.string.fragment_monitoring_info_empty_error)
                } else {
                    // The presenter answers through onRequestBegin, onShareInfoSuccess or onFail,
                    // and onRequestFinish.
                    presenter.getShareUrl()
                }
            }
            R.id.imgEvaluation ->evaluate()
        }
    }

    private fun evaluate() {

        if(UserLoginCache.isIsLogin()){

            val context=getContext()!!
            val bundle=Bundle()
            val name = EvaluationFragment::class.java!!.getName()

            // The double-click guard is checked only after the user is known to be logged in.
            if (BtnClickUtils.isFastDoubleClick()) {
                return
            }


            // Even a logged-in user may be sent to login, because this second check is keyed on
            // the target class name.
            if (ActiveCache.needLogin(name)) {
                UserLoginCache.openLogin(context)
            } else {
                // EasyMainActivity receives the class name of the fragment to host and the title
                // to show.
                bundle.putString("className", name)
                bundle.putString("title","评价")
                val intent= android.content.Intent(context, EasyMainActivity::class.java)
                intent.putExtras(bundle)

                context.startActivity(intent)
            }

        }else{
            UserLoginCache.openLogin(getContext())
        }
    }

    /**
     * 取消车辆提醒
     */
    private fun cancelBus() {
        val context=getContext()!!
        val alertDialog = AlertDialog.Builder(context)
                .setTitle(getString(com.vellarex.baseapp.R.string.hint))
                .setMessage(getString(R.string.fragment_monitoring_cancel))
                .setPositiveButton(getString(com.vellarex.baseapp.R.string.confirm), object : DialogInterface.OnClickListener{
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        // Confirm ends monitoring and closes the screen; the negative button only
                        // dismisses the dialog.
                        RemindCache.resetDownInfo()
                        EventBus.getDefault().post(StopMonitoringEvent())
                        showLongToast(R.string.fragment_monitoring_cancel_hint)
                        activity!!.finish()
                    }

                })
                .setNegativeButton(getString(com.vellarex.baseapp.R.string.cancel), null)
                .create()
        alertDialog.show()
    }

    override fun onShareInfoSuccess(shareBean: ShareBean) {
        // Car data is checked again because the cache can be reset while the request is in
        // progress.
        if (RemindCache.getDownCarInfo() != null) {

            val s=StringBuilder(164)
                    .append(shareBean.shareUrl)
                    .append("?")
                    .append("lineId")
                    .append("=")
                    .append(lineStation!!.lineId)
                    .append("&")
                    .append("lineType")
                    .append("=")
                    .append(lineStation!!.lineType)
                    .append("&")

                    .append("lineStationId")
                    .append("=")
                    .append(lineStation!!.lineStationId)
                    .append("&")


                    .append("busNum")
                    .append("=")
                    .append(RemindCache.getCarNum())
                    .append("&")
                    .append("shareTime=")
                    .append(System.currentTimeMillis())
                    .toString()

            LogUtil.e(s)
            // Sends the share image, text, the URL built above and the summary to the share sheet
            // of the current activity.
            ShareUtil()
                    .share(activity, shareBean.shareImageUrl, shareBean.shareText, s, shareBean.shareAbstract)
        } else {
            showLongToast(getString(R.string.fragment_monitoring_info_empty_error))
        }
    }

    /**
     * The loading dialog is shown for the length of each presenter request and closed in
     * onRequestFinish.
     */
    override fun onRequestBegin(p: Any) {
        buildDialog()
    }

    override fun onRequestFinish(p: Any) {
        closedDialog()
    }

    /**
     * The presenter's message is shown to the user as it is.
     */
    override fun onFail(p: Any, msg: String) {
        showLongToast(msg)
    }

}
