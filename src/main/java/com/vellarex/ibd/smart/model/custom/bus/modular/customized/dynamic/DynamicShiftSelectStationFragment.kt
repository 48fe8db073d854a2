/*
 * Lets the user pick boarding and alighting stations from a shift's station list, choose
 * passengers through a contact picker, and submit a ticket purchase. The shift arrives as JSON in
 * the "shift" argument and is parsed in initChildView; the click listeners and the purchase
 * callback then read it. Station choices are stored as indexes into stationList, with -1 meaning
 * nothing chosen yet. Passengers come back as an EventBus RouteData event and fill the adapter. A
 * successful purchase opens the payment screen, and a PayResult event closes this fragment.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.dynamic

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewAdapter
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.adapter.RecyclerViewBindDataInterface
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.OrderByResponse
import com.vellarex.ibd.base.model.bean.custombus.PassengerInfo
import com.vellarex.ibd.base.model.bean.custombus.ShiftsBuyRequest
import com.vellarex.ibd.base.model.bean.custombus.ShiftsListResponse
import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.base.model.bean.user.PassengerInfoResponse
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.event.PayResult
import com.vellarex.ibd.base.model.router.RouteData
import com.vellarex.ibd.base.model.router.RouterRegister
import com.vellarex.ibd.base.model.router.RouterRelay
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.stringReplaceNull
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.http.dynamic.DynamicShiftsBuyPresenter
import com.google.gson.reflect.TypeToken

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 选择站点
 */
class DynamicShiftSelectStationFragment : BaseFragment(), DynamicShiftsBuyPresenter.ShiftsBuyCallback {

    // 班次信息
    private lateinit var shift: ShiftsListResponse
    // 乘车人数据
    private lateinit var passengerAdapter: BaseRecyclerViewAdapter<PassengerInfoResponse>

    // 购票
    private lateinit var dynamicShiftsBuy: DynamicShiftsBuyPresenter

    // 上车点
    private var upStation = -1
    // 下车点
    private var downStation = -1

    /**
     * Registering here lets passenger and eventPay receive events for the whole fragment lifetime;
     * binding the presenter routes its request callbacks to this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        dynamicShiftsBuy = DynamicShiftsBuyPresenter()
        dynamicShiftsBuy.bindView(this)
    }

    /**
     * Unregisters from EventBus and unbinds the presenter so no event or request callback reaches
     * a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        dynamicShiftsBuy.unBindView()
    }

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater is force-unwrapped, so a null inflater throws here.
        return inflater!!.inflate(R.layout.custom_dynamic_shfit_select_station, container, false)
    }

    override fun initChildView() {
        // The shift must be present in arguments as JSON under "shift", because both listeners and
        // the purchase request read it later.
        val gson = BaseModelApplication.getGson()
        // 获取班次信息
        shift = gson.fromJson(arguments?.getString("shift"), ShiftsListResponse::class.java) as ShiftsListResponse
        // 发车时间
        requireView().findViewById<TextView>(R.id.tv_departure_time).text = "发车时刻：${ stringReplaceNull(shift!!.departureTime) }"
        // With HORIZONTAL orientation the span count of 5 sets rows, so passengers fill five rows
        // and then continue into new columns.
        val gridLayoutManager = GridLayoutManager(context, 5)
        gridLayoutManager.orientation = GridLayoutManager.HORIZONTAL
        val passengerRecycler = requireView().findViewById<RecyclerView>(R.id.rv_passenger)
        passengerRecycler.layoutManager = gridLayoutManager
        // Each passenger cell shows only the passenger name; null beans or holders are skipped.
        passengerAdapter = BaseRecyclerViewAdapter(object : RecyclerViewBindDataInterface<PassengerInfoResponse> {
            override fun onBindData(bean: PassengerInfoResponse?, holder: BaseRecyclerViewHolder?, position: Int, type: Int, size: Int) {
                if (bean != null && holder != null) {
                    holder.getSubView<TextView>(R.id.tv_passenger_name).text = bean!!.passengerName
                }
            }

            override fun getItemLayoutId(viewType: Int): Int {
                return R.layout.item_passenger
            }

        })
        requireView().findViewById<RecyclerView>(R.id.rv_passenger).adapter = passengerAdapter
    }

    override fun initListener() {
        // 上车点
        requireView().findViewById<EditText>(R.id.ed_up_bus_station).setOnClickListener {
            // Type code 1 tells showStationDialog to store the pick in upStation; 2 below stores
            // it in downStation.
            showStationDialog(shift!!.stationList!!, "选择上车点", 1)
        }
        // 下车点
        requireView().findViewById<EditText>(R.id.ed_down_bus_station).setOnClickListener {
            showStationDialog(shift!!.stationList!!, "选择下车点", 2)
        }
        // 添加乘车人
        requireView().findViewById<TextView>(R.id.tv_add_passenger).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("status", 2)
            // The router code given here is the one passenger() checks, so the picker's result is
            // accepted only for this request.
            RouterRelay.startFragmentRouter(context!!, RouterRegister.FRAGMENT_USER_PASSENGER, "选择联系人", bundle)
        }
        requireView().findViewById<TextView>(R.id.tv_reservation).setOnClickListener {
            // Checks run in a fixed order: passengers, then alighting station, then boarding
            // station. The first failing check shows a toast and stops the submit.
            if (passengerAdapter.data == null || passengerAdapter.data.isEmpty()) {
                showLongToast("请选择乘车人")
                return@setOnClickListener
            }
            if (downStation < 0) {
                showLongToast("请选择下车站点")
                return@setOnClickListener
            }
            if (upStation < 0) {
                showLongToast("请选择上车站点")
                return@setOnClickListener
            }
            // Each selected passenger is converted to a PassengerInfo with uuid, name and phone
            // number, in adapter order.
            val passengerList = ArrayList<PassengerInfo>()
            for (item in passengerAdapter.data) {
                passengerList.add(
                    PassengerInfo(
                    item.passengerUuid,
                    item.passengerName,
                    item.phoneNumber))
            }
            // Station names and uuids are read by the stored indexes from the same stationList the
            // dialog showed. The remaining positional fields are filled with empty strings.
            dynamicShiftsBuy.shiftsBuy(
                ShiftsBuyRequest(
                    shift!!.departureTime,
                "",
                shift!!.stationList!![downStation].stationName,
                shift!!.stationList!![downStation].stationUuid,
                "",
                "",
                shift!!.ticketPrice,
                shift!!.lineUuid,
                passengerList!!,
                "",
                shift!!.shiftsId,
                shift!!.ticketId,
                shift!!.stationList!![upStation].stationName,
                shift!!.stationList!![upStation].stationUuid)
            )
        }
    }

    // 显示选择站点
    private fun showStationDialog(
        station: ArrayList<Station>,
        title: String,
        currentStation: Int
    ) {
        // Names are copied in list order, so the dialog's which index maps straight back to
        // station. For example, with stations [A, B, C], tapping C gives which = 2 and station[2].
        val items = arrayOfNulls<CharSequence>(station.size)
        var j = 0
        for (item in station) {
            items[j] = item.stationName
            j++
        }
        // Item 0 is drawn as checked, but nothing is stored until the user taps an item. Because
        // the dialog cannot be cancelled, the user must tap an item to close it.
        val dialog: AlertDialog = AlertDialog.Builder(context!!)
            .setTitle(title)
            .setSingleChoiceItems(items, 0,
                DialogInterface.OnClickListener { dialog, which ->
                    if (1 == currentStation) {
                        upStation = which
                        requireView().findViewById<EditText>(R.id.ed_up_bus_station).setText(station[which].stationName)
                    } else if (2 == currentStation) {
                        downStation = which
                        requireView().findViewById<EditText>(R.id.ed_down_bus_station).setText(station[which].stationName)
                    }
                    dialog?.dismiss()
            }).create()
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    // 接收选择的乘车人
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun passenger(routeData: RouteData) {
        // FRAGMENT_USER_PASSENGER is the same router code passed to startFragmentRouter when opening the contact
        // picker, so route results meant for other screens are ignored.
        if (routeData.router == RouterRegister.FRAGMENT_USER_PASSENGER) {
            // Empty content is ignored and the current passenger list stays.
            if (routeData.content.isNullOrEmpty()) {
                return
            }
            // The TypeToken keeps the generic element type so Gson builds PassengerInfoResponse
            // items.
            val listType = object : TypeToken<ArrayList<PassengerInfoResponse>?>() {}.type
            val passengerList: ArrayList<PassengerInfoResponse>? = BaseModelApplication.getGson()
                .fromJson<ArrayList<PassengerInfoResponse>>(routeData.content, listType)
            // A non-empty result replaces the whole adapter list. A null or empty result leaves
            // the previous selection in place.
            if (passengerList != null && passengerList.isNotEmpty()) {
                passengerAdapter.setNewData(passengerList)
            }
        }
    }

    override fun dynamicShiftsBuy(data: ResultBean<OrderByResponse>) {
        // Only code 0 continues to payment; any other code does nothing in this method.
        if (data.code == 0) {
            val bundle = Bundle()
            val gson = BaseModelApplication.getGson()
            // The payment screen receives the shift as JSON, the passenger count taken from the
            // adapter, and the new order id.
            bundle.putString("shift", gson.toJson(shift))
            bundle.putInt("passengerNumber", passengerAdapter.data.size)
            bundle.putString("orderId", data.data?.orderId)
            val fragmentContext = context!!
            val name = DynamicShiftPayFragment::class.java.name
            // 跳转支付页面，需要登录时先打开登录
            if (!BtnClickUtils.isFastDoubleClick()) {
                // If the payment screen requires login, only the login screen opens and this
                // bundle is not used.
                if (ActiveCache.needLogin(name)) {
                    UserLoginCache.openLogin(fragmentContext)
                } else {
                    // The payment fragment's class name and a title go to EasyMainActivity as
                    // extras.
                    bundle.putString("className", name)
                    bundle.putString("title", "支付")
                    val intent = Intent(fragmentContext, EasyMainActivity::class.java)
                    intent.putExtras(bundle)
                    fragmentContext.startActivity(intent)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(event: PayResult) {
        // Any PayResult closes this fragment, whatever the event carries.
        finishThis()
    }

    override fun onFail(presenter: Any?, msg: String?) {
        // Empty or null failure messages show nothing.
        if (!msg.isNullOrEmpty()) {
            showLongToast(msg)
        }
    }

    override fun onRequestBegin(presenter: Any?) {
        // A progress dialog is shown while the order request runs and is closed in
        // onRequestFinish.
        buildDialog("提示", "正在确认订单...")
    }

    override fun onRequestFinish(presenter: Any?) {
        // Closes the dialog opened in onRequestBegin.
        closedDialog()
    }
}
