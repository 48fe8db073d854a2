/*
 * Holds total miles, price and seconds for a trip, all as nullable strings.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class PriceBudget(
    val sumMiles: String?,
    val sumPrice: String?,
    val sumSeconds: String?
)
