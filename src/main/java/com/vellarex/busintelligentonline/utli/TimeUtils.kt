/*
 * Converts a yyyy-MM-dd date into how many days it lies before today.
 */
package com.vellarex.busintelligentonline.utli

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun daysBeforeToday(day: String): Int {
    try {
        val pre = Calendar.getInstance()
        val predate = Date(System.currentTimeMillis())
        pre.time = predate
        val cal = Calendar.getInstance()
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day)
        cal.time = date
        // Only dates in the current year are counted; a later date this year gives a negative
        // number, while other years and parse failures give -1.
        if (cal[Calendar.YEAR] == pre[Calendar.YEAR]) {
            return pre[Calendar.DAY_OF_YEAR] - cal[Calendar.DAY_OF_YEAR]
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return -1
}
