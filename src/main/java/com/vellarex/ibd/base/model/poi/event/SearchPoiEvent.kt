/*
 * Carries a PoiInfo together with an integer type as a single event.
 */
package com.vellarex.ibd.base.model.poi.event

import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo

data class SearchPoiEvent(val type: Int, val poiInfo: PoiInfo)
