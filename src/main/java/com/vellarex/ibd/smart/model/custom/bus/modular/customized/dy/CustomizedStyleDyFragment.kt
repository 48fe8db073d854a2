/*
 * Shows a four-column grid of menu cards loaded through PageListPresenter. The presenter is
 * created and bound in onCreate and unbound in onDestroy. initChildView attaches a
 * DelegationAdapter holding CustomMenuAdapter, then requests the page list. When the result code
 * is 0, pageListSuccess clears pageMenu, refills it through loadPageConfig and loadPage, and hands
 * it to the adapter.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.dy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.PageCard
import com.vellarex.ibd.base.model.bean.custombus.PageInfo
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.http.line.PageListPresenter
import com.kevin.delegationadapter.DelegationAdapter

/**
 * 定制菜单页面
 */
class CustomizedStyleDyFragment : BaseFragment(), PageListPresenter.PageListCallback {

	private lateinit var pageListPresenter: PageListPresenter
	/**
	 * Shared list that is rebuilt on each successful response and given to the adapter as its
	 * items.
	 */
	private val pageMenu = arrayListOf<PageCard>()
	private lateinit var delegationAdapter: DelegationAdapter

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		pageListPresenter = PageListPresenter()
		pageListPresenter.bindView(this)
	}

	override fun onDestroy() {
		super.onDestroy()
		pageListPresenter.unBindView()
	}


	override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater!!.inflate(R.layout.custom_fragment_home_customized_dy, container, false)
	}

	override fun initChildView() {
		delegationAdapter = DelegationAdapter()
		delegationAdapter.addDelegate(CustomMenuAdapter())
		view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = delegationAdapter
		val gridLayoutManager = GridLayoutManager(context, 4)
		view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = gridLayoutManager
		// delegationAdapter must be initialized before pageListSuccess runs, because that callback
		// assigns its items.
		pageListPresenter.getPageList()
	}

	/**
	 * 加载页面配置
	 */
	private fun loadPageConfig(uiConfig: PageInfo) {
		//循环页面
		uiConfig.uiConfig!!.tripPage!!.pageCard!!.forEach { pageCard ->
			//判断权限
			if (pageCard.useOrg.isNullOrEmpty().not()) {
				//限定机构
				val org = pageCard.useOrg
				//未登录
				if (!UserLoginCache.isIsLogin()) {
					// A card limited to certain orgs is skipped when no user is logged in.
					return@forEach
				}
				//登录了
				val userOrg = UserLoginCache.getUserInfo().org
				// The labeled run stops at the first org match, so a user in two listed orgs still
				// adds the card only once.
				run outside@{
					//如果机构匹配
					userOrg.forEach {
						if (org != null) {
							if (org.contains(it.orgId)) {
								loadPage(pageCard)
								return@outside
							}
						}
					}
				}
			} else {
				loadPage(pageCard)
			}
		}
	}

	/**
	 * 加载页面卡片
	 */
	private fun loadPage(pageCard: PageCard) {
		// Only card types "0" and "1" are added; any other value or null is ignored.
		when (pageCard.cardType) {
			"0", "1" -> pageMenu.add(pageCard)
		}
	}

	override fun pageListSuccess(data: ResultBean<PageInfo>) {
		// A non-zero code leaves both pageMenu and the adapter unchanged.
		if (data.code == 0) {
			pageMenu.clear()
			loadPageConfig(data.data)
			delegationAdapter.dataItems = pageMenu
		}
	}

	/**
	 * Request start, finish and failure callbacks do nothing here.
	 */
	override fun onRequestBegin(presenter: Any?) {
	}

	override fun onRequestFinish(presenter: Any?) {
	}

	override fun onFail(presenter: Any?, msg: String?) {
	}


}
