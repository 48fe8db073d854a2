/*
 * Every field is nullable, so any absent value becomes null.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class OrderByResponse(
    val isAdvance: String?,
    val orderId: String?,
    val realCost: String?,
    val totalPrice: String?
)
