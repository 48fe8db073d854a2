package com.vellarex.ibd.smart.model.custom.bus.event

import com.vellarex.ibd.base.model.bean.custombus.Station

/**
 * station 所选中站点
 */
data class DynamicMapStationChoseEvent(val type:Int,val station: Station) {
}
