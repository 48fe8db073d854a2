/*
 * Wraps a single non-null station name string.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class SearchStationBean(
    val stationName: String
)
