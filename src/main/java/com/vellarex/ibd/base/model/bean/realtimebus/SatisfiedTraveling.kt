/*
 * Pairs a distance held as text with a list of Travel entries, and either may be null.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class SatisfiedTraveling(
    val travelDistnance: String?,
    val travels: List<Travel>?
)
