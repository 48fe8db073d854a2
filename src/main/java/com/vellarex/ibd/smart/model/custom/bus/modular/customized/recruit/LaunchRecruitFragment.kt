/*
 * Collects a boarding stop, an alighting stop, two times and a passenger count, then submits them
 * as a LaunchRecruitRequest through LaunchRecruitPresenter, which reports back through the
 * LaunchRecruitCallback methods. Each station field opens PoiMapFragment inside EasyMainActivity
 * with posMode 201 or 202. A SearchPoiEvent of the matching type later arrives over EventBus and
 * stores the place name as the field's text and the PoiInfo as its tag. The launch button reads
 * those tags back for coordinates, so a station's text and tag must be set together. The presenter
 * binding and the EventBus registration last from onCreate to onDestroy.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.recruit

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.LaunchRecruitRequest
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.poi.PoiMapFragment
import com.vellarex.ibd.base.model.poi.event.SearchPoiEvent
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.TimePickerHelper
import com.vellarex.ibd.base.model.util.toIntSafely
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.config.getNumList
import com.vellarex.ibd.smart.model.custom.bus.http.recruit.LaunchRecruitPresenter
import android.content.DialogInterface
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <p>描述：发起招募</p>
 */
class LaunchRecruitFragment : BaseFragment() ,LaunchRecruitPresenter.LaunchRecruitCallback{

    /**
     * Created and bound in onCreate and unbound in onDestroy; it is lateinit, so it must not be
     * used before onCreate runs.
     */
    private lateinit var launchRecruitPresenter : LaunchRecruitPresenter

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater!!.inflate(R.layout.custom_launch_recruit, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launchRecruitPresenter = LaunchRecruitPresenter()
        // Binding makes this fragment the target of the presenter's callbacks: launchRecruit,
        // onFail and the request begin and finish hooks.
        launchRecruitPresenter.bindView(this)
        // Registered here rather than when the view is shown, so the fragment stays subscribed
        // while EasyMainActivity with the map picker is in front; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initListener() {

        view!!.findViewById<TextView>(R.id.ed_up_bus_station).setOnClickListener {
            val bundle = Bundle()
            // 201 marks the boarding stop, and searchLineResult routes events of type 201 back to
            // this field.
            bundle.putInt("posMode", 201)
            val clazz = context!!
            val className = PoiMapFragment::class.java.name
            // Taps that come too close together are ignored, so only one picker screen is opened.
            if (!BtnClickUtils.isFastDoubleClick()) {
                when {
                    // When needLogin holds for PoiMapFragment, the login screen opens instead of
                    // the picker.
                    ActiveCache.needLogin(className) -> UserLoginCache.openLogin(clazz)
                    else -> {
                        // Together with posMode, the className and title extras are the only data
                        // handed to EasyMainActivity.
                        bundle.putString("className", className)
                        bundle.putString("title", "地图选点")
                        val it = Intent(clazz, EasyMainActivity::class.java)
                        it.putExtras(bundle)
                        clazz.startActivity(it)
                    }
                }
            }
        }

        view!!.findViewById<TextView>(R.id.ed_down_bus_station).setOnClickListener {
            val bundle = Bundle()
            // Same flow as the boarding stop, but 202 marks the alighting stop.
            bundle.putInt("posMode", 202)
            val clazz = context!!
            val className = PoiMapFragment::class.java.name
            if (!BtnClickUtils.isFastDoubleClick()) {
                when {
                    ActiveCache.needLogin(className) -> UserLoginCache.openLogin(clazz)
                    else -> {
                        bundle.putString("className", className)
                        bundle.putString("title", "地图选点")
                        val it = Intent(clazz, EasyMainActivity::class.java)
                        it.putExtras(bundle)
                        clazz.startActivity(it)
                    }
                }
            }
        }

        view!!.findViewById<TextView>(R.id.ed_time1).setOnClickListener {
            // The picker's time string is written into the field as is; the hour and minute values
            // are not kept.
            TimePickerHelper.showTimePicker(context!!,object :TimePickerHelper.TimePickerCallback{
                override fun callback(hour: Int, minute: Int, time: String?) {
                    view!!.findViewById<TextView>(R.id.ed_time1).text = time
                }
            })
        }

        view!!.findViewById<TextView>(R.id.ed_time2).setOnClickListener {
            TimePickerHelper.showTimePicker(context!!,object :TimePickerHelper.TimePickerCallback{
                override fun callback(hour: Int, minute: Int, time: String?) {
                    view!!.findViewById<TextView>(R.id.ed_time2).text = time
                }
            })
        }

        view!!.findViewById<TextView>(R.id.ed_number).setOnClickListener {
            // Offers the entries of getNumList(5) with index 0 preselected; picking one writes it
            // back as an integer via toIntSafely(1) and closes the dialog.
            val alert = AlertDialog.Builder(context!!)
                .setTitle("选择乘车人数")
                .setSingleChoiceItems(getNumList(5), 0,
                    DialogInterface.OnClickListener { di, i ->
                        val num =  getNumList(5)[i].toIntSafely(1)
                        view!!.findViewById<TextView>(R.id.ed_number).text = num.toString()
                        di?.dismiss()
                    }).create()
            // Not cancelable, so back or an outside tap won't dismiss it; the user has to choose
            // an entry.
            alert.setCancelable(false)
            alert.show()
        }

        view!!.findViewById<Button>(R.id.btn_launch).setOnClickListener {
            // Checks run in the order boarding stop, alighting stop, departure time, count; the
            // first empty one shows its toast and ends the click.
            val upText = view!!.findViewById<TextView>(R.id.ed_up_bus_station).text
            if(upText.isNullOrEmpty()){
                showLongToast("请选择上车站")
                return@setOnClickListener
            }

            val downText = view!!.findViewById<TextView>(R.id.ed_down_bus_station).text
            if(downText.isNullOrEmpty()){
                showLongToast("请选择下车站")
                return@setOnClickListener
            }

            val time1 = view!!.findViewById<TextView>(R.id.ed_time1).text
            if(time1.isNullOrEmpty()){
                showLongToast("请选择乘车时刻")
                return@setOnClickListener
            }

            val number  = view!!.findViewById<TextView>(R.id.ed_number).text
            if(number.isNullOrEmpty()){
                showLongToast("请填写正确的人数")
                return@setOnClickListener
            }

            // The up* fields and goDepartTime (ed_time1) are the boarding stop and time, the
            // drop* fields and backTime (ed_time2) the alighting stop and time. Coordinates come
            // from the PoiInfo tag, and the name is the displayed address.
            launchRecruitPresenter.launchRecruit(LaunchRecruitRequest(
                backTime = view!!.findViewById<TextView>(R.id.ed_time2).text.toString(),
                dropStationLat = (view!!.findViewById<TextView>(R.id.ed_down_bus_station).tag as PoiInfo).lat.toString(),
                dropStationLng = (view!!.findViewById<TextView>(R.id.ed_down_bus_station).tag as PoiInfo).lng.toString(),
                dropStationName = view!!.findViewById<TextView>(R.id.ed_down_bus_station).text.toString(),
                goDepartTime = view!!.findViewById<TextView>(R.id.ed_time1).text.toString(),
                peerTotal = view!!.findViewById<TextView>(R.id.ed_number).text.toString(),
                upStationLat = (view!!.findViewById<TextView>(R.id.ed_up_bus_station).tag as PoiInfo).lat.toString(),
                upStationLng = (view!!.findViewById<TextView>(R.id.ed_up_bus_station).tag as PoiInfo).lng.toString(),
                upStationName = view!!.findViewById<TextView>(R.id.ed_up_bus_station).text.toString()
            ))
        }
    }

    /**
     * Runs on the main thread, so it can update the views directly whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED")
    fun searchLineResult(event: SearchPoiEvent) {
        // Types other than 201 and 202 are ignored. Setting the tag alongside the text is what
        // lets the launch button cast the tag to PoiInfo.
        if(event.type == 201){
            view!!.findViewById<TextView>(R.id.ed_up_bus_station).text = event.poiInfo.name
            view!!.findViewById<TextView>(R.id.ed_up_bus_station).tag = event.poiInfo
        } else if(event.type == 202){
            view!!.findViewById<TextView>(R.id.ed_down_bus_station).text = event.poiInfo.name
            view!!.findViewById<TextView>(R.id.ed_down_bus_station).tag = event.poiInfo
        }
    }

    override fun launchRecruit(data: ResultBean<String>) {
        // Code 0 counts as success, so the server message is shown and the screen closes. Any
        // other code only shows the message and leaves the form for another try.
        if(data.code ==0){
            showLongToast(data.message)
            finishThis()
        }
        else showLongToast(data.message)
    }

    override fun onFail(presenter: Any?, msg: String?) {
        showLongToast(msg)
    }

    /**
     * Shows a loading dialog while the request runs; onRequestFinish closes it.
     */
    override fun onRequestBegin(presenter: Any?) {
        buildDialog()
    }

    override fun onRequestFinish(presenter: Any?) {
        closedDialog()
    }


    override fun onDestroy() {
        super.onDestroy()
        launchRecruitPresenter.unBindView()
        // This unregister balances the register in onCreate; without it EventBus would keep
        // holding the destroyed fragment.
        EventBus.getDefault().unregister(this)
    }
}
