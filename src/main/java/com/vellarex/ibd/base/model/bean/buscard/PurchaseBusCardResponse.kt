/*
 * Carries orderId, isAdvance, realCost and totalPrice, all as Strings, so the costs need parsing
 * before any arithmetic.
 */
package com.vellarex.ibd.base.model.bean.buscard

data class PurchaseBusCardResponse(
    val orderId: String,
    val isAdvance: String,
    val realCost: String,
    val totalPrice: String
)
