/*
 * One list shows either the saved history or the search results for the typed keyword. Empty text
 * shows the history and its bar; any other text asks the presenter to search, and onPoiSearched
 * swaps the results in. A tap on a row, or on the current-location view when a location is cached,
 * goes through chosePoi, which saves, posts and closes. The lateinit fields are set in
 * initChildView and read by initListener and onPoiSearched, so initChildView has to run first.
 */
package com.vellarex.ibd.base.model.poi

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.ibd.base.model.R
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewAdapter
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.adapter.RecyclerViewBindDataInterface
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.base.model.cache.UserLocationCache
import com.vellarex.ibd.base.model.poi.dao.PoiDao
import com.vellarex.ibd.base.model.poi.event.SearchPoiEvent
import org.greenrobot.eventbus.EventBus

/**
 * Picks a place by keyword (AMap POI search in the current city), from the places picked before,
 * or the current location. The pick is saved to the history and posted as SearchPoiEvent with the
 * "posMode" argument, then the page closes.
 */
class PoiSearchFragment : BaseMvpFragment<PoiSearchPresenter.PoiSearchCallback, PoiSearchPresenter>(),
    PoiSearchPresenter.PoiSearchCallback {

    private lateinit var searchEdt: EditText
    private lateinit var historyBar: View
    /**
     * One adapter serves both the history and the results, switched by setNewData.
     */
    private lateinit var adapter: BaseRecyclerViewAdapter<PoiInfo>

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.base_fragment_poi_search, container, false)
    }

    override fun initPresenter(): PoiSearchPresenter = PoiSearchPresenter()

    override fun initChildView() {
        super.initChildView()
        searchEdt = requireView().findViewById(R.id.poi_search_edt)
        historyBar = requireView().findViewById(R.id.poi_search_history_bar)
        adapter = BaseRecyclerViewAdapter(object : RecyclerViewBindDataInterface<PoiInfo> {
            override fun getItemLayoutId(viewType: Int): Int = R.layout.base_item_poi_search

            override fun onBindData(bean: PoiInfo?, holder: BaseRecyclerViewHolder?, position: Int, type: Int, size: Int) {
                // A null bean or holder binds nothing, and the row keeps whatever it showed
                // before.
                if (bean == null || holder == null) return
                holder.getSubView<TextView>(R.id.poi_item_name_tv).text = bean.name
                holder.getSubView<TextView>(R.id.poi_item_address_tv).text = bean.adress
                // The listener captures this row's bean, so a tap picks the place the row shows.
                holder.contentView.setOnClickListener { chosePoi(bean) }
            }
        })
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.poi_search_recycler)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // The page opens on the history, before any text is typed.
        showHistory()
    }

    override fun initListener() {
        super.initListener()
        searchEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Trimmed, so text of only spaces counts as empty and brings the history back.
                // Each change with text starts a new search; nothing here delays or cancels one.
                val key = s?.toString()?.trim() ?: ""
                if (key.isEmpty()) {
                    showHistory()
                } else {
                    presenter.searchPoi(key)
                }
            }
        })
        requireView().findViewById<View>(R.id.poi_search_current_tv).setOnClickListener {
            // With no cached location, a toast is shown and the page stays open.
            val location = UserLocationCache.getLocationPoiInfo()
            if (location == null) {
                showLongToast("暂未获取到当前位置，请稍后再试")
            } else {
                chosePoi(location)
            }
        }
        requireView().findViewById<View>(R.id.poi_search_clear_tv).setOnClickListener {
            // The list and the bar are rebuilt from the cleared store.
            PoiDao.clearHistory()
            showHistory()
        }
    }

    /**
     * The places picked before, latest first.
     */
    private fun showHistory() {
        // reversed() gives a new list with the latest first: stored [A, B, C] shows as C, B, A.
        val history = PoiDao.poiHistory.reversed()
        historyBar.visibility = if (history.isEmpty()) View.GONE else View.VISIBLE
        adapter.setNewData(history)
    }

    private fun chosePoi(poiInfo: PoiInfo) {
        // The place is saved first, so it shows in the history next time.
        PoiDao.savePoiHistory(poiInfo)
        // With no argument bundle, or a bundle without the key, posMode is 0.
        val posMode = arguments?.getInt("posMode") ?: 0
        EventBus.getDefault().post(SearchPoiEvent(posMode, poiInfo))
        finishThis()
    }

    override fun onPoiSearched(result: List<PoiInfo>?) {
        // A result that arrives after the text was cleared is dropped; the history stays.
        if (searchEdt.text.toString().trim().isEmpty()) return
        historyBar.visibility = View.GONE
        // A null result shows an empty list, and the history bar stays hidden.
        adapter.setNewData(result ?: emptyList())
    }

    /**
     * Begin and finish show nothing here; a failure's message is shown as a long toast.
     */
    override fun onRequestBegin(presenter: Any?) {
    }

    override fun onRequestFinish(presenter: Any?) {
    }

    override fun onFail(presenter: Any?, msg: String?) {
        showLongToast(msg)
    }
}
