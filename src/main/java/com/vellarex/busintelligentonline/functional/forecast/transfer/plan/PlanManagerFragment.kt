/*
 * Sets up the transfer plan query screen from start and end PoiInfo JSON found in the arguments.
 * Only when both parse does it show their names, post a line query, save the pair to transfer
 * history and place BusPlanFragment in the framelayout container with the same arguments. This
 * work runs each time initChildView runs.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.plan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vellarex.busintelligentonline.event.TransferInfo
import com.vellarex.busintelligentonline.functional.forecast.transfer.dao.TransferDao
import com.vellarex.busintelligentonline.functional.forecast.transfer.gather.GatheringSearchLineHelper
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.realtimebus.GatheringSearchLineBean
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo

import kotlinx.android.synthetic.main.fragment_plan_search.*

import java.util.ArrayList

/**
 * 换乘方案查询
 */
class PlanManagerFragment : BaseFragment() {

    private var start: PoiInfo? = null          //起始点
    private var end: PoiInfo? = null            //结束点
    private val fragmentList = ArrayList<BaseFragment>()

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_plan_search, container, false)
    }

    override fun onDestroyView() {
        fragmentList.clear()
        super.onDestroyView()
    }

    override fun getTabName() = "查询计划"

    override fun initChildView() {
        super.initChildView()
        start = MyApp.getGson().fromJson(arguments?.getString("start", "") ?: "", PoiInfo::class.java)
        end = MyApp.getGson().fromJson(arguments?.getString("end", "") ?: "", PoiInfo::class.java)
        // If a missing or empty argument parses to null, the method returns early, leaving the
        // labels unset and no query, history entry or child fragment.
        if (start == null || end == null) {
            return
        }
        tv_plan_start_location.text = start!!.name
        tv_plan_end_location.text = end!!.name
        // The bean takes the end coordinates first and the start coordinates second, each given as
        // lat then lng strings.
        GatheringSearchLineHelper.getInstance().post(GatheringSearchLineBean(end!!.lat.toString(), end!!.lng.toString(), start!!.lat.toString(), start!!.lng.toString()))
        TransferDao.saveTransferHistory(TransferInfo(start!!, end!!))
        // replace drops any child already in framelayout, so repeated setup leaves only one
        // BusPlanFragment.
        childFragmentManager.beginTransaction()
                .replace(R.id.framelayout, BusPlanFragment.getInstance(arguments!!))
                .commit()
    }
}
