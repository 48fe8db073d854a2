/*
 * Carries a reassignable page number and a fixed search type, both non-null strings.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class OrderList(
    var pagNumber: String,
    val searchType: String
)
