/*
 * Wraps a single tagName String; data class equality compares only that value.
 */
package com.vellarex.ibd.base.model.bean.buscard

data class SpecialMark(
    val tagName: String
)
