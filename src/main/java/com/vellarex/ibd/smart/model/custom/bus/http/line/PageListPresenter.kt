/*
 * Loads the page configuration for the custom bus feature and decides which page cards the current
 * user should see. getPageList fetches a PageInfo through this presenter's NetExecute and hands it
 * to pageListSuccess. The caller then passes that PageInfo, together with a PageFilter, to
 * filterPageFromLogin, which combines a per-card organisation restriction with the login state
 * from UserLoginCache and the caller's own test.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.line

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.PageCard
import com.vellarex.ibd.base.model.bean.custombus.PageInfo
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService

/**
 * @Description 功能页配置
 */

class PageListPresenter : BasePresenter<PageListPresenter.PageListCallback>() {

    /**
     * Created once and reused by getPageList.
     */
    private val netExecute = NetExecute()

    /**
     * Takes no arguments, so the request carries nothing beyond what the service method adds.
     */
    fun getPageList() {
        netExecute
            .execute(getCustomBusApiService()
                .pageList(), object :

                NetExecute.Callback<ResultBean<PageInfo>>() {

                override fun onSuccess(data: ResultBean<PageInfo>) {
                    instance?.pageListSuccess(data)
                }

                override fun onStart() {
                    instance?.onRequestBegin(this@PageListPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@PageListPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@PageListPresenter, e)
                }

            })
    }

    /**
     * 从登录信息中过滤需要呈现的页面
     */
    fun filterPageFromLogin(uiConfig: PageInfo, filter: PageFilter): ArrayList<PageCard> {
        // Collects the kept cards in the same order as pageCard.
        val findPage = ArrayList<PageCard>()

        // Throws NullPointerException if uiConfig, tripPage or pageCard is null, so only a fully
        // populated PageInfo may be passed in.
        for (page in uiConfig.uiConfig!!.tripPage!!.pageCard!!) {

            // A card with no useOrg is unrestricted: only the caller's filter decides.
            if (page.useOrg.isNullOrEmpty()) {
                if (filter.filter(page)) {
                    findPage.add(page)
                }
            } else {
                val useOrg = page.useOrg
                // A restricted card is never shown to a logged-out user, whatever the filter says.
                if (UserLoginCache.isIsLogin()) {
                    // Scans the user's orgs in order until one orgId is in useOrg. For example,
                    // with orgs B, A, C and a useOrg that holds A, the check fails on B, succeeds
                    // on A and stops before C.
                    outer@ for (org in UserLoginCache.getUserInfo().org) {
                        if (useOrg != null && useOrg.contains(org.orgId)) {
                            if (filter.filter(page)) {
                                findPage.add(page)
                            }
                            // Breaking after the first matching org means the card is added at
                            // most once, even if several of the user's orgs match; if the filter
                            // rejects it, later orgs are not tried.
                            break@outer
                        }
                    }
                }
            }
        }
        return findPage
    }

    interface PageListCallback : BaseCallback {

        fun pageListSuccess(data: ResultBean<PageInfo>)

    }

    /**
     * Supplied by the caller to apply its own test after the organisation check; returning false
     * leaves the card out.
     */
    interface PageFilter {
        fun filter(pageCard: PageCard): Boolean
    }

}
