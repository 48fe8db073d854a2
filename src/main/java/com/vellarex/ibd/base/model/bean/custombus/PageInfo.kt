/*
 * Holds page configuration metadata; trip page cards are reached through uiConfig, then tripPage,
 * then pageCard, each nullable and needing its own null-check.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class PageInfo(
    val checkVersion: String?,
    val city: String?,
    val code: String?,
    val createTime: String?,
    val isEffective: String?,
    val project: String?,
    val uiConfig: UiConfig?
) {
    data class UiConfig(
        val tripPage: TripPage?
    ) {
        data class TripPage(
            /**
             * 开始行程页面卡片
             */
            val pageCard: List<PageCard>?
        )
    }
}
