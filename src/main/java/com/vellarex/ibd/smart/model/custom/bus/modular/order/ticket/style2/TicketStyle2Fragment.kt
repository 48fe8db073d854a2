/*
 * Shows the user's unused tickets as a swipeable pager, with the same tickets listed in a bottom
 * sheet. onCreate binds the ticket presenter. initChildView shows the loading state, hides the
 * sheet, requests tickets and attaches an empty pager adapter. The presenter's unusedTicket result
 * fills the sheet list and the pager from one list in the same order, so a tap on a sheet item can
 * jump straight to the matching page. onDestroy unbinds the presenter, pairing with the bind in
 * onCreate.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import com.vellarex.ibd.base.model.adapter.TabFragmentAdapter
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.UserTicketsResponse
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.http.ticket.UnusedTicketPresenter
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * 未使用车票（样式2）页面
 */
class TicketStyle2Fragment : BaseFragment(),
        UnusedTicketPresenter.UnusedTicketCallback{

    private lateinit var adapter: TabFragmentAdapter
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<NestedScrollView>
    private lateinit var unusedTickets: UnusedTicketPresenter

    private var currentItem = ""

    companion object {
        /**
         * Stores the tab title under "cardName", the key getTabName reads back.
         */
        fun newInstance(cardName: String): TicketStyle2Fragment {
            val fragment = TicketStyle2Fragment()
            val bundle = Bundle()
            bundle.putString("cardName", cardName)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getTabName(): String {
        // Missing arguments throw NullPointerException; arguments without the key give an empty
        // title.
        return arguments?.getString("cardName", "") ?: throw NullPointerException()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        unusedTickets = UnusedTicketPresenter()
        unusedTickets.bindView(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.custom_fragment_style2, container, false)
    }

    override fun initChildView() {
        showPageLoadingStatus()
        // The sheet starts hidden and only appears once ticket data arrives in setBottomSheet.
        bottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view))
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        unusedTickets.getUnusedTicket()
        adapter = TabFragmentAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        requireView().findViewById<ViewPager>(R.id.viewpager).setPageTransformer(false, LoopTransformer())
    }

    private fun setViewPage(data: ArrayList<UserTicketsResponse>) {
        if (data.isNotEmpty()) {
            val fragments = ArrayList<BaseFragment>()
            data.forEach { card ->
                val info = BaseModelApplication.getGson().toJson(card)
                fragments.add(ViewPageStyle2Fragment.newInstance(info))
            }
            // The limit equals the page count, so every page stays alive off screen; with 5
            // tickets the limit is 5.
            requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = fragments.size
            adapter.setNewData(fragments)
        }
    }

    private fun setBottomSheet(data: ArrayList<UserTicketsResponse>) {
        // Collapsing moves the sheet out of the hidden state so its list becomes visible.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        requireView().findViewById<ItemBottomSheetView>(R.id.list_item).setItemClickListener(object : ItemBottomSheetView.ItemBottomSheetClickCallBack {
            override fun itemClick(index: Int, card: UserTicketsResponse) {
                // Both the sheet and the pager are built from the same list, so the reported index
                // is a valid page. The sheet skips unknown types but still reports list positions,
                // so the index still matches the page.
                requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = index
                // The sheet is collapsed again after each pick, so the chosen page is not covered.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        })
        requireView().findViewById<ItemBottomSheetView>(R.id.list_item).setData(data)
    }

    override fun unusedTicket(data: ResultBean<ArrayList<UserTicketsResponse>>) {
        // A code of 0 with tickets is treated as success. No tickets shows the empty state; any
        // other code shows the server message and the empty state too.
        if (data.code == 0 && !data.data.isNullOrEmpty()) {
            showPageContentStatus()
            setBottomSheet(data.data!!)
            setViewPage(data.data)
        } else {
            if (data.code != 0) showLongToast(data.message)
            showPageEmptyStatus()
        }
    }

    /**
     * Any request failure shows the error state; the message is not shown to the user.
     */
    override fun onFail(presenter: Any?, msg: String?) {
        showPageErrorStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        unusedTickets.unBindView()
    }

    /**
     * No action here; the loading state is already shown from initChildView.
     */
    override fun onRequestBegin(presenter: Any?) {

    }

    override fun onRequestFinish(presenter: Any?) {

    }

}
