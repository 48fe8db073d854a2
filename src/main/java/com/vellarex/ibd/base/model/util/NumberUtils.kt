package com.vellarex.ibd.base.model.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

/**
 * The number in this text, or default when it is empty or not a number.
 */
fun String?.toDoubleSafely(default: Double = 0.0): Double {
    return this?.trim()?.toDoubleOrNull() ?: default
}

/**
 * The whole number in this text, or default when it is empty or not a whole number.
 */
fun String?.toIntSafely(default: Int = 0): Int {
    return this?.trim()?.toIntOrNull() ?: default
}

@JvmName("toIntSafelyOf")
fun toIntSafely(text: String?, default: Int = 0): Int = text.toIntSafely(default)

/**
 * Rounded half up to two decimals, e.g. 12.345 -> 12.35.
 */
fun Double.saveOneBitTwoRound(): Double {
    if (isNaN() || isInfinite()) return this
    return BigDecimal(this.toString()).setScale(2, RoundingMode.HALF_UP).toDouble()
}

@JvmName("saveOneBitTwoRoundOf")
fun saveOneBitTwoRound(value: Double): Double = value.saveOneBitTwoRound()

/**
 * As money, e.g. 12.5 -> ¥12.50.
 */
fun Double.doubleToCurrency(): String {
    return NumberFormat.getCurrencyInstance(Locale.CHINA).format(this)
}

/**
 * "" in place of null.
 */
fun getEmptyReplaceNull(text: String?): String = text ?: ""

/**
 * 0 女, 1 男, otherwise 未知.
 */
fun getGenderString(gender: Int): String {
    return when (gender) {
        0 -> "女"
        1 -> "男"
        else -> "未知"
    }
}
