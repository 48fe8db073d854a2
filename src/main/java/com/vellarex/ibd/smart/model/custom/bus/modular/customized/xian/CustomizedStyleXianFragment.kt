/*
 * Shows a list of custom bus lines and a search button that opens the line recruitment screen. The
 * two presenters are bound in onCreate and unbound in onDestroy. initChildView sets up the list
 * and asks for the page configuration. A successful config response is stored, its cards of type
 * "1" are filtered and their line entries collected, and dynamic data is requested for those line
 * ids. The dynamic response is matched back to the stored entries and shown through the adapter,
 * so the line request only ever follows a successful page request.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.xian

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesRequest
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.vellarex.ibd.base.model.bean.custombus.PageCard
import com.vellarex.ibd.base.model.bean.custombus.PageInfo
import com.vellarex.ibd.base.model.bean.custombus.PageLineInfo
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.http.DynamicCarLinesPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.line.PageListPresenter
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.recruit.RecruitLineFragment
import com.google.gson.Gson
import com.kevin.delegationadapter.DelegationAdapter

class CustomizedStyleXianFragment :
    BaseFragment(), PageListPresenter.PageListCallback, DynamicCarLinesPresenter.DynamicCarLinesCallback {
    /**
     * Both presenters are lateinit, so any call before onCreate throws.
     */
    private lateinit var pageListPresenter: PageListPresenter
    private lateinit var dynamicCarLinesPresenter: DynamicCarLinesPresenter
    private lateinit var delegationAdapter: DelegationAdapter
    /**
     * Last successful page configuration; it stays null until pageListSuccess gets code 0, and
     * until then the search button does nothing.
     */
    private var uiConfig: PageInfo? = null
    /**
     * Cards accepted by the filter in the latest successful page response; it is cleared before
     * each refill.
     */
    private val pageMenuList = ArrayList<PageCard>()

    /* 数据 */
    private val linePageInfoList = ArrayList<PageLineInfo>()
    /**
     * Binding here, before the view is built, means this fragment is already bound when
     * initChildView calls getPageList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageListPresenter = PageListPresenter()
        pageListPresenter.bindView(this)
        dynamicCarLinesPresenter = DynamicCarLinesPresenter()
        dynamicCarLinesPresenter.bindView(this)
    }

    /**
     * Reverses the bindView calls made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        pageListPresenter.unBindView()
        dynamicCarLinesPresenter.unBindView()
    }

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater is forced non-null; attachToRoot is false because the fragment's returned
        // view is added to the container by the framework.
        return inflater!!.inflate(R.layout.custom_fragment_home_customized_xian, container, false)
    }

    override fun initChildView() {
        // Only one delegate is registered, so every item handed to the adapter must be a
        // DynamicCarLinesResponse.
        delegationAdapter = DelegationAdapter()
        delegationAdapter.addDelegate(LineInfoXiAnStyleAdapter())
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setAdapter(delegationAdapter)
        view!!.findViewById<RecyclerView>(R.id.recyclerView)
            .setLayoutManager(LinearLayoutManager(context))
        // Starts the chain: pageListSuccess then sends the dynamic line request.
        pageListPresenter.getPageList()
    }

    override fun initListener() {
        view!!.findViewById<Button>(R.id.btn_custom_search_line)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Searches every card of the stored trip page, not the filtered pageMenuList.
                    val pageCards = uiConfig?.uiConfig?.tripPage?.pageCard
                    if (pageCards != null) {
                        for (pageCard in pageCards) {
                            // 线路招募卡片
                            if (pageCard.cardType == "8") {
                                val bundle = Bundle()
                                bundle.putString("cardName", "线路招募")
                                bundle.putString(
                                    "pageCard",
                                    Gson().toJson(pageCard)
                                )
                                val context: Context = this@CustomizedStyleXianFragment.context!!
                                val className = RecruitLineFragment::class.java.name
                                // These returns leave onClick entirely, so no later card is
                                // examined.
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return
                                }
                                // When login is needed, only the login screen opens and nothing is
                                // launched.
                                if (ActiveCache.needLogin(className)) {
                                    UserLoginCache.openLogin(context)
                                    return
                                }
                                // The host activity receives the target fragment class name and
                                // title in the extras, along with the card as JSON.
                                bundle.putString("className", className)
                                bundle.putString("title", "线路招募")
                                val intent = Intent(context, EasyMainActivity::class.java)
                                intent.putExtras(bundle)
                                context.startActivity(intent)
                                // Only the first card of type "8" is ever launched.
                                break
                            }
                        }
                    }
                }
            })
    }

    /**
     * 页面配置数据
     */
    override fun pageListSuccess(data: ResultBean<PageInfo>) {
        // Non-zero codes are ignored, so uiConfig and both lists keep their previous contents.
        if (data.code == 0) {
            uiConfig = data.data
            pageMenuList.clear()
            // The filter passed in accepts only cards of type "1"; any other filtering is done
            // inside the presenter.
            val routeList = pageListPresenter.filterPageFromLogin(
                data.data,
                object : PageListPresenter.PageFilter {
                    override fun filter(pageCard: PageCard): Boolean {
                        return pageCard.cardType == "1"
                    }
                })
            pageMenuList.addAll(routeList)

            // 请求数据
            val lineIdList = ArrayList<String>()
            linePageInfoList.clear()
            for (pageCard in pageMenuList) {
                val tagArray = pageCard.tagArray
                if (tagArray != null) {
                    for (pageTagInfo in tagArray) {
                        val lineArray = pageTagInfo.lineArray
                        if (lineArray != null) {
                            for (pageLineInfo in lineArray) {
                                val lineId = pageLineInfo.lineId
                                if (lineId != null) {
                                    linePageInfoList.add(pageLineInfo)
                                    lineIdList.add(lineId)
                                }
                            }
                        }
                    }
                }
            }
            // The request is sent even when no ids were collected.
            dynamicCarLinesPresenter.dynamicCarLines(DynamicCarLinesRequest(lineIdList))
        }
    }

    /**
     * Each returned line gets the first stored entry whose lineId equals its lineUuid. A returned
     * line with no match keeps its existing lineCardInfo.
     */
    override fun dynamicCarLinesSuccess(data: ResultBean<List<DynamicCarLinesResponse>>) {
        if (data.code == 0) {
            for (lineInfo in data.data) {
                for (pageLineInfo in linePageInfoList) {
                    if (pageLineInfo.lineId == lineInfo.lineUuid) {
                        lineInfo.lineCardInfo = pageLineInfo
                        break
                    }
                }
            }
            // Replaces the adapter's items with a new mutable copy of the response list.
            delegationAdapter.setDataItems(data.data.toMutableList())
        }
    }

    /**
     * Failures and request start and finish are ignored, so no error is shown and the list stays
     * unchanged.
     */
    override fun onFail(presenter: Any?, msg: String?) {}
    override fun onRequestBegin(presenter: Any?) {}
    override fun onRequestFinish(presenter: Any?) {}
}
