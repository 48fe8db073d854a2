/*
 * Pairs a displayed shift time with trueShift; toString returns showShiftTime only.
 */
package com.vellarex.ibd.smart.model.custom.bus.event

data class DynamicLineShiftInfo(val showShiftTime:String,val trueShift:String) {
    override fun toString(): String {
        return showShiftTime
    }
}
