/*
 * Shows nearby customized bus lines as a list, built by three chained requests. initChildView asks
 * for the page list. That success keeps cards whose cardType is "1", collects their line info, and
 * requests nearby lines at the cached user location. The nearby success sends the returned
 * lineUuid values for dynamic car-line data. That success attaches matching line info to each
 * result and hands the results to the adapter, so each step relies on the lists filled by the step
 * before.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.xian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesRequest
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.vellarex.ibd.base.model.bean.custombus.LocationRequest
import com.vellarex.ibd.base.model.bean.custombus.NearbyCustomLine
import com.vellarex.ibd.base.model.bean.custombus.PageCard
import com.vellarex.ibd.base.model.bean.custombus.PageInfo
import com.vellarex.ibd.base.model.bean.custombus.PageLineInfo
import com.vellarex.ibd.base.model.cache.UserLocationCache
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.http.DynamicCarLinesPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.line.NearbyCustomLinePresenter
import com.vellarex.ibd.smart.model.custom.bus.http.line.PageListPresenter
import com.kevin.delegationadapter.DelegationAdapter

/**
 * The fragment is the callback for all three presenters, so every response and every onFail lands
 * here.
 */
class NearbyCustomizedFragment : BaseFragment(),
        PageListPresenter.PageListCallback,
        DynamicCarLinesPresenter.DynamicCarLinesCallback,
        NearbyCustomLinePresenter.NearbyCustomLineSuccess {
    private lateinit var pageListPresenter: PageListPresenter
    private lateinit var dynamicCarLinesPresenter: DynamicCarLinesPresenter
    private lateinit var nearbyCustomLinePresenter: NearbyCustomLinePresenter

    private lateinit var delegationAdapter: DelegationAdapter
    /**
     * Holds the cards kept by the cardType filter; it is cleared and refilled on each successful
     * page-list response.
     */
    private val pageMenuList = ArrayList<PageCard>()
    /**
     * Holds the flattened lines of every kept card's tags, which are later looked up by lineId.
     */
    private val linePageInfoList = ArrayList<PageLineInfo>()

    /**
     * Each presenter is bound here and unbound in onDestroy, pairing every bindView with one
     * unBindView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageListPresenter = PageListPresenter()
        pageListPresenter.bindView(this)
        dynamicCarLinesPresenter = DynamicCarLinesPresenter()
        dynamicCarLinesPresenter.bindView(this)
        nearbyCustomLinePresenter = NearbyCustomLinePresenter()
        nearbyCustomLinePresenter.bindView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        pageListPresenter.unBindView()
        dynamicCarLinesPresenter.unBindView()
        nearbyCustomLinePresenter.unBindView()
    }

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater!!.inflate(
            R.layout.custom_fragment_nearby_customized_line, container, false
        )
    }

    /**
     * The adapter must exist before getPageList starts the chain, because the last callback writes
     * into it.
     */
    override fun initChildView() {
        delegationAdapter = DelegationAdapter()
        delegationAdapter.addDelegate(LineInfoXiAnStyleAdapter())
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = delegationAdapter

        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        pageListPresenter.getPageList()
    }

    override fun pageListSuccess(data: ResultBean<PageInfo>) {
        if (data.code == 0) {
            pageMenuList.clear()
            // The presenter applies the predicate below to data.data, and only the cards it
            // returns are added to pageMenuList.
            val filterPageFromLogin = pageListPresenter.filterPageFromLogin(
                data.data,
                object : PageListPresenter.PageFilter {
                    override fun filter(pageCard: PageCard): Boolean {
                        return pageCard.cardType == "1"
                    }
                }
            )
            pageMenuList.addAll(filterPageFromLogin)

            // Lines without a lineId are skipped because they could never match a lineUuid later;
            // a card or tag with a null array contributes nothing.
            linePageInfoList.clear()
            for (pageCard in pageMenuList) {
                pageCard.tagArray?.forEach { pageTagInfo ->
                    pageTagInfo.lineArray?.forEach { pageLineInfo ->
                        if (pageLineInfo.lineId != null) {
                            linePageInfoList.add(pageLineInfo)
                        }
                    }
                }
            }

            // Coordinates are sent as their toString text, not as numbers.
            val locationLatLng = UserLocationCache.getLocationLatLng()
            nearbyCustomLinePresenter.getNearbyLine(
                LocationRequest(
                    locationLatLng.latitude.toString(), locationLatLng.longitude.toString()
                )
            )
        }
    }

    override fun dynamicCarLinesSuccess(data: ResultBean<List<DynamicCarLinesResponse>>) {
        if (data.code == 0) {
            data.data.forEach {
                // The labeled run lets return@breaking leave the inner forEach at the first lineId
                // match, so each result gets the first matching line info. A result with no match
                // keeps whatever lineCardInfo it already had.
                run breaking@{
                    linePageInfoList.forEach { menu ->
                        // 填充字段
                        if (menu.lineId == it.lineUuid) {
                            it.lineCardInfo = menu
                            return@breaking
                        }
                    }
                }

            }

            // Every result is shown, matched or not, copied into a new mutable list for the
            // adapter.
            delegationAdapter.setDataItems(data.data.toMutableList())
        }
    }

    /**
     * Success hides the hint and shows the list before the dynamic data arrives; an empty nearby
     * list sends an empty uuid list.
     */
    override fun onNearbySuccess(data: ResultBean<ArrayList<NearbyCustomLine>>) {
        if (data.code == 0) {
            view!!.findViewById<TextView>(R.id.tv_hint).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            val uuidList = ArrayList<String>()
            data.data.forEach {
                uuidList.add(it.lineUuid)
            }
            dynamicCarLinesPresenter.dynamicCarLines(DynamicCarLinesRequest(uuidList))

        } else {
            // A non-zero code shows the hint instead of the list.
            view!!.findViewById<TextView>(R.id.tv_hint).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        }
    }

    /**
     * A failure from any presenter in the chain replaces the list with the hint.
     */
    override fun onFail(presenter: Any?, msg: String?) {
        view!!.findViewById<TextView>(R.id.tv_hint).visibility = View.VISIBLE
        view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
    }

    override fun onRequestBegin(presenter: Any?) {

    }

    override fun onRequestFinish(presenter: Any?) {

    }
}
