/*
 * Holds three non-nullable time strings, with equality and copying by value.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class DynamicShift(
    val downShiftTime  :String,
    val shiftTime   :String,
    val upShiftTime   :String
)
