/*
 * Carries a list of line identifiers, so one request can cover several lines at once.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class DynamicCarLinesRequest(
    val lineUuid: List<String>//线路号数组
)
