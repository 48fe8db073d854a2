/*
 * Shows an information screen with a swipeable row of up to five announcement pages, a dot
 * indicator for them and a four-column menu grid. onCreate creates the presenter and binds it, and
 * onDestroy unbinds it. initChildView sets up the pager adapter, requests announcements and fills
 * the menu grid from an assets JSON file. announcementMessageSuccess then builds the pages and
 * dots. The page listener moves the highlighted dot and records the selection. onPageChanged uses
 * that recorded index to tell each child page which page is current.
 */
package com.vellarex.user.infomation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.vellarex.ibd.base.model.adapter.TabFragmentAdapter
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.base.PageChangeListener
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.AnnouncementMessage
import com.vellarex.ibd.base.model.bean.realtimebus.AnnouncementMessageBean
import com.vellarex.ibd.base.model.util.dp2px
import com.vellarex.ibd.base.model.util.getAssetsContent
import com.vellarex.user.R
import com.vellarex.user.event.InfomationMenu
import com.vellarex.user.http.notice.AnnouncementMessagePresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kevin.delegationadapter.DelegationAdapter
import kotlinx.android.synthetic.main.user_fragment_information_zq.*

class InformationManagerZQFragment : BaseFragment(), PageChangeListener,
    AnnouncementMessagePresenter.AnnouncementMessageCallback {

    // Assigned only in initChildView. onPageChanged and announcementMessageSuccess read it, so
    // they must not run before that.
    private lateinit var adapter: TabFragmentAdapter
    // Selected page index, written only in onPageSelected. onPageChanged reads it to pick which
    // child page to announce.
    private var index: Int = 0
    // Index of the highlighted dot, kept equal to index by onPageSelected.
    // announcementMessageSuccess reuses it so a rebuilt dot row keeps the same highlight.
    private var position = 0
    private lateinit var presenter: AnnouncementMessagePresenter

    override fun onPageChanged(obj: String, index: Int) {
        // Acts only when the event names this fragment (matched by toString) and pages exist. For
        // example, with index 2, every PageChangeListener child receives pageList[2].toString()
        // and 2.
        if (obj == this.toString() && adapter.pageList.size > 0) {
            val changeFragment = adapter.pageList[this.index]
            for (fragment in adapter.pageList) {
                if (fragment is PageChangeListener) {
                    fragment.onPageChanged(changeFragment.toString(), this.index)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created and bound in onCreate, before initChildView sends its request, so the callback
        // has a bound view.
        presenter = AnnouncementMessagePresenter()
        presenter.bindView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.unBindView()
    }

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater!!.inflate(R.layout.user_fragment_information_zq, container, false)

    override fun initChildView() {
        adapter = TabFragmentAdapter(childFragmentManager)
        vp_information.adapter = adapter
        // Sent after the pager adapter is assigned, because the success callback passes the new
        // pages to adapter.setNewData.
        presenter.announcementMessage(AnnouncementMessageBean("1"))
        // Parses the asset file into the menu entries. Each entry's action later picks its icon
        // and click behaviour in ItemInformationMenu.
        val menuList = Gson().fromJson(
            context!!.getAssetsContent("infomation_menu.json"),
            object : TypeToken<ArrayList<InfomationMenu>>() {}.type
        ) as ArrayList<InfomationMenu>
        val delegationAdapter = DelegationAdapter()
        delegationAdapter.addDelegate(InformationMenuAdapter())
        rv_user_information_menu.adapter = delegationAdapter
        // Four items per row, so nine menu entries lay out as rows of 4, 4 and 1.
        val gridLayoutManager = GridLayoutManager(context, 4)
        rv_user_information_menu.layoutManager = gridLayoutManager
        delegationAdapter.setDataItems(menuList)
    }

    override fun initListener() {

        vp_information.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Reads the old position first to reset that dot to the start drawable, then stores
            // the new position and marks its dot. Swapping these steps would leave the old dot
            // highlighted.
            override fun onPageSelected(position: Int) {
                point_ll.getChildAt(this@InformationManagerZQFragment.position)
                    .setBackgroundResource(R.drawable.icon_custom_oval_start)
                this@InformationManagerZQFragment.position = position
                this@InformationManagerZQFragment.index = position
                point_ll.getChildAt(this@InformationManagerZQFragment.position)
                    .setBackgroundResource(R.drawable.icon_custom_oval_end)
            }
        })
    }

    override fun onFail(presenter: Any?, msg: String) {

    }

    override fun onRequestBegin(presenter: Any?) {

    }

    override fun onRequestFinish(presenter: Any?) {

    }


    override fun getTabName(): String {
        return "资讯页面"
    }

    override fun announcementMessageSuccess(data: ResultBean<List<AnnouncementMessage>>) {
        if (data.code == 0) {
            val tabList = mutableListOf<BaseFragment>()
            // Converts 8dp to pixels once. The same value sets each dot's width and height and its
            // left and right margins, and all dots share one params object.
            val size = dp2px(context!!, 8f).toInt()
            val params = LinearLayout.LayoutParams(size, size)
            params.setMargins(size, 0, size, 0)
            // Clears the old dots so a repeated success call does not stack extra indicators.
            point_ll.removeAllViews()
            // Only the first five messages become pages and dots. Each message is serialised to
            // JSON, and TodayHeadFragment parses it back from its arguments.
            data.data!!.forEachIndexed { index, bean ->
                if (index < 5) {
                    val json = BaseModelApplication.getGson().toJson(bean)
                    tabList.add(TodayHeadFragment.getInstance(json))
                    val view = View(context!!)
                    if (index == position) {
                        view.setBackgroundResource(R.drawable.icon_custom_oval_end)
                    } else {
                        view.setBackgroundResource(R.drawable.icon_custom_oval_start)
                    }
                    point_ll.addView(view, params)
                }
            }
            // Replaces the pager's pages only when code is 0. Any other code leaves the current
            // pages and dots unchanged.
            adapter.setNewData(tabList)
        }
    }
}
