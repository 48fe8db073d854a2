/*
 * Groups a line's distance, duration, first and last times with its non-null station list.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class LineDetails(
    val distance: String?,
    val duration: String?,
    val firstTime: String?,
    val lastTime: String?,
    val stationList: ArrayList<Station>
)
