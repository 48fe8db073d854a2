/*
 * Wraps one nullable shift time string in a data class.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class ShiftsTime(val shiftTime:String?)
