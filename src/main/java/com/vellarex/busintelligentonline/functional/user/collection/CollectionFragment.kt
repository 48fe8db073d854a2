/*
 * Shows the logged-in user's collected stations for the current city, loaded from
 * LineStationDaoUtils, and switches between the recycler and an empty-state view. The list reloads
 * on every resume, on RefreshCollectionEvent, and on LocationEvent when the user is logged in,
 * while ExitsUserEvent empties it. Resume and location events also call presenter.onTakeData.
 * EventBus registration lasts from onCreate to onDestroy, so the handlers can fire while the
 * fragment is not resumed.
 */
package com.vellarex.busintelligentonline.functional.user.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.vellarex.busintelligentonline.config.LocationConfig
import com.vellarex.busintelligentonline.dao.LineStationDaoUtils
import com.vellarex.busintelligentonline.event.LocationEvent
import com.vellarex.busintelligentonline.functional.user.info.ExitsUserEvent
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.cache.UserLoginCache

import kotlinx.android.synthetic.main.fragment_collection.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectionFragment : BaseFragment() {

    private var adapter: StationsAdapter? = null
    private var presenter: OldCollectionPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        presenter = OldCollectionPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(context).inflate(R.layout.fragment_collection, null)
    }

    override fun initChildView() {
        // The adapter is created here, and onCollectionData and clearCollection dereference it
        // with !!, so both depend on this having run first.
        adapter = StationsAdapter()
        fg_collection_recycler.setHasFixedSize(true)
        fg_collection_recycler.adapter = adapter
        fg_collection_recycler.layoutManager = LinearLayoutManager(activity)
        fg_collection_recycler.itemAnimator = DefaultItemAnimator()

    }

    override fun initListener() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ExitsUserEvent) {
        clearCollection()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshCollectionEvent) {
        onCollectionData()
    }

    override fun onResume() {
        super.onResume()
        onCollectionData()
        // The locally stored list is shown first, and only then is the presenter asked for data.
        presenter!!.onTakeData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationEvent(locationEvent: LocationEvent) {
        if (UserLoginCache.isIsLogin()) {
            presenter!!.onTakeData()
            onCollectionData()
        }

    }

    private fun onCollectionData() {
        if (UserLoginCache.isIsLogin()) {
            val stationList = LineStationDaoUtils.getCollectionStations(LocationConfig.getCityCode(), UserLoginCache.getToken())
            // A null result and an empty result both show the empty-state view; the recycler is
            // hidden but keeps whatever rows the adapter last held.
            if (stationList != null && !stationList.isEmpty()) {
                fg_collection_no_info.visibility = View.GONE
                fg_collection_recycler.visibility = View.VISIBLE
                adapter!!.setNewData(stationList)
            } else {
                fg_collection_recycler.visibility = View.GONE
                fg_collection_no_info.visibility = View.VISIBLE
            }
        } else {
            // When the user is logged out the views are left as they were and only a toast is
            // shown.
            showLongToast("请登录后查看")
        }
    }

    private fun clearCollection() {
        // Passing null clears the adapter's rows; this runs on ExitsUserEvent without checking
        // login state.
        adapter!!.setNewData(null)
        this.fg_collection_recycler.visibility = View.GONE
        fg_collection_no_info.visibility = View.VISIBLE
    }

}
