/*
 * Shows the user's passengers in a pull-to-refresh list, either for browsing and editing (status
 * 1) or for picking some. Fragment arguments set the mode, the preselected passengers as JSON and
 * the pick limit. The presenter reloads the list on resume and on pull, and its begin/finish
 * callbacks drive the spinner. Row taps arrive as PassengerChoseEvent on the event bus and either
 * open the edit screen or change the adapter's chosen set. The confirm button posts that set back
 * as RouteData and closes the screen.
 */
package com.vellarex.user.passenger

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.user.PassengerInfoResponse
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.router.RouteData
import com.vellarex.ibd.base.model.router.RouterRegister
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.smart.activeregister.annotation.LoginIntercept
import com.vellarex.user.R
import com.vellarex.user.event.PassengerChoseEvent
import com.vellarex.user.http.passenger.PassengerListPresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kevin.delegationadapter.DelegationAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LoginIntercept
class PassengerFragment : BaseFragment(), PassengerListPresenter.PassengerListCallback, SwipeRefreshLayout.OnRefreshListener {

    private lateinit var passengerListPresenter: PassengerListPresenter
    /**
     * This adapter holds the row items, while PassengerAdapter is registered on it as the delegate
     * that draws them and owns the chosen set.
     */
    private val delegationAdapter = DelegationAdapter()
    private lateinit var adapter: PassengerAdapter
    //1：浏览并编辑乘客，其他：选择乘客
    private var status = 1
    /**
     * This is the cap on chosen passengers in selection mode. A value of 1 switches taps from
     * toggling to replacing the choice.
     */
    private var allowSingleMaxNum = 1

    override fun onRefresh() {
        passengerListPresenter.getPassengerList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        passengerListPresenter = PassengerListPresenter()
        passengerListPresenter.bindView(this)
        // The fragment is registered here and unregistered in onDestroy, so row taps are received
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_select_passenger, container, false)
    }

    override fun initChildView() {
        // Status defaults to 1, browse and edit, when the key is absent.
        status = arguments!!.getInt("status", 1)
        if (status == 1) {
            view!!.findViewById<Button>(R.id.btn_select_determine).visibility = View.GONE
        } else {
            view!!.findViewById<Button>(R.id.btn_select_determine).visibility = View.VISIBLE
        }
        adapter = PassengerAdapter(status)
        val gson = Gson()
        // Preselected passengers come as a JSON array under "data". A missing key makes Gson
        // return null, which addPassengerList turns into an empty selection.
        val list = gson.fromJson<ArrayList<PassengerInfoResponse>>(arguments?.getString("data"), object : TypeToken<ArrayList<PassengerInfoResponse?>?>() {}.type)
        adapter.addPassengerList(list)
        allowSingleMaxNum = arguments!!.getInt("allowSingleMaxNum", 1)
        view!!.findViewById<SwipeRefreshLayout>(R.id.sl_passenger).setOnRefreshListener(this)
        view!!.findViewById<SwipeRefreshLayout>(R.id.sl_passenger).setColorSchemeResources(R.color.colorPrimary)
        view!!.findViewById<RecyclerView>(R.id.rl_select_passenger).layoutManager = LinearLayoutManager(context)
        delegationAdapter.addDelegate(adapter)
        view!!.findViewById<RecyclerView>(R.id.rl_select_passenger).adapter = delegationAdapter
    }

    override fun initListener() {
        view!!.findViewById<Button>(R.id.btn_select_determine).setOnClickListener {
            val srcFlag = arguments!!.getString("srcFlag") ?: ""
            // Hands the chosen list back as JSON under code FRAGMENT_USER_PASSENGER. A missing srcFlag is sent as an
            // empty string.
            EventBus.getDefault().post(RouteData(RouterRegister.FRAGMENT_USER_PASSENGER, BaseModelApplication.getGson().toJson(adapter.choseList), srcFlag))
            finishThis()
        }
        view!!.findViewById<Button>(R.id.btn_add_new_passenger).setOnClickListener {
            val bundle = Bundle()
            // Type 1 asks the edit screen for a new passenger; row taps in browse mode send type 2
            // plus the passenger JSON.
            bundle.putInt("type", 1)
            val ctx = context!!
            val name = EditPassengerFragment::class.java.name
            // Taps are ignored while isFastDoubleClick reports a quick repeat. If ActiveCache says
            // the edit screen needs login, the login screen opens instead.
            if (!BtnClickUtils.isFastDoubleClick()) {
                if (ActiveCache.needLogin(name)) {
                    UserLoginCache.openLogin(ctx)
                } else {
                    bundle.putString("className", name)
                    bundle.putString("title", "编辑联系人")
                    val intent = Intent(ctx, EasyMainActivity::class.java)
                    intent.putExtras(bundle)
                    ctx.startActivity(intent)
                }
            }
        }


    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume shows passengers added or edited on the screen opened from
        // here.
        passengerListPresenter.getPassengerList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPassengerChoseEvent(event: PassengerChoseEvent) {
        if (status == 1) {
            //编辑乘客信息
            val bundle = Bundle()
            bundle.putString("passenger", BaseModelApplication.getGson().toJson(event.passenger))
            bundle.putInt("type", 2)
            val ctx = context!!
            val name = EditPassengerFragment::class.java.name
            if (!BtnClickUtils.isFastDoubleClick()) {
                if (ActiveCache.needLogin(name)) {
                    UserLoginCache.openLogin(ctx)
                } else {
                    bundle.putString("className", name)
                    bundle.putString("title", "编辑联系人")
                    val intent = Intent(ctx, EasyMainActivity::class.java)
                    intent.putExtras(bundle)
                    ctx.startActivity(intent)
                }
            }

        } else {
            // In single-pick mode the set is cleared first, so the add always succeeds. Tapping
            // the chosen passenger again keeps it chosen, and tapping another one swaps the
            // choice.
            if (allowSingleMaxNum == 1) {
                adapter.removeAllChosePassenger()
                adapter.addPassenger(event.passenger, 1)
                delegationAdapter.notifyDataSetChanged()
            } else {
                // In multi-pick mode addPassenger toggles the passenger. False means the limit is
                // reached, for example limit 3 with three chosen and a fourth tapped. A toast then
                // shows the limit and nothing changes.
                if (adapter.addPassenger(event.passenger, allowSingleMaxNum)) {
                    delegationAdapter.notifyDataSetChanged()
                } else {
                    showLongToast("可选人数不能超过$allowSingleMaxNum")
                }
            }
        }
    }

    override fun getPassengerListSuccess(data: ResultBean<ArrayList<PassengerInfoResponse>>) {
        if (data.code == 0) {//请求成功
            // Only code 0 replaces the rows, and other codes keep the previous list. The chosen
            // set survives reloads because it matches rows by passengerUuid.
            delegationAdapter.setDataItems(data.data)
        }
    }

    override fun onRequestBegin(presenter: Any?) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.sl_passenger)?.isRefreshing = true
    }

    override fun onRequestFinish(presenter: Any?) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.sl_passenger)?.isRefreshing = false
    }

    override fun onFail(presenter: Any?, msg: String?) {
        // The list keeps its last content on failure.
        showLongToast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches from the presenter and the bus so neither calls back into the destroyed
        // fragment.
        passengerListPresenter.unBindView()
        EventBus.getDefault().unregister(this)
    }
}
