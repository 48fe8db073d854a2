/*
 * Groups a display date with its shifts; toString returns showDate alone.
 */
package com.vellarex.ibd.smart.model.custom.bus.event

data class DynamicLineShiftPacking(val showDate:String,val showShift:List<DynamicLineShiftInfo>) {
    override fun toString(): String {
        return showDate
    }
}
