/*
 * Wraps a single non-null order id; data-class equality compares only it.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class OrderInfoRequest (
    val orderId:String
)
