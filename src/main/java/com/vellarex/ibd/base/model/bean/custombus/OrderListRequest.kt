/*
 * Holds nullable string parameters for querying one page of orders.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class OrderListRequest(
        val searchType: String?,//搜索类型
        val pagNumber: String?// 页数
)
