package com.vellarex.ibd.base.model.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * "yyyy-MM-dd", e.g. 2021-06-01
 */
@get:JvmName("dateFormatDate")
val dateFormatDate = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

/**
 * "yyyy-MM-dd HH:mm", e.g. 2021-06-01 08:30
 */
val dateFormatDateAndMinute = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

/**
 * "yyyy-MM-dd HH:mm:ss", the default of getTimeToString / getTimeFromString
 */
val dateFormatDateAndSecond = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

/**
 * "MM月dd日", e.g. 06月01日
 */
val dateFormatMonthOfDay = SimpleDateFormat("MM月dd日", Locale.CHINA)

/**
 * "HH:mm", e.g. 08:30
 */
val dateFormatTimePoint = SimpleDateFormat("HH:mm", Locale.CHINA)

/**
 * A new "yyyy-MM-dd" format (not shared, so it may be used from any thread).
 */
fun getDateFormatDate(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

/**
 * time (ms) as text in format; now by default.
 */
fun getTimeToString(time: Long = System.currentTimeMillis(), format: DateFormat = dateFormatDateAndSecond): String {
    return format.format(Date(time))
}

/**
 * The time (ms) that text stands for in format; 0 when it is empty or doesn't match.
 */
fun getTimeFromString(time: String?, format: DateFormat = dateFormatDateAndSecond): Long {
    if (time.isNullOrEmpty()) return 0L
    return try {
        format.parse(time)?.time ?: 0L
    } catch (e: Exception) {
        e.printStackTrace()
        0L
    }
}

/**
 * The day num - 1 days from today as "yyyy-MM-dd": 1 is today, 2 tomorrow.
 */
fun getNewData(num: Int): String {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.DAY_OF_MONTH, num - 1)
    return getDateFormatDate().format(calendar.time)
}

@JvmName("getNewDataOf")
fun Int.getNewData(): String = getNewData(this)

/**
 * Today as "yyyy-MM-dd".
 */
fun getCurrentDate(): String = getDateFormatDate().format(Date())

/**
 * The day of the week of a "yyyy-MM-dd" date: 周日 .. 周六 ("" when it can't be read).
 */
fun dateToWeek(day: String): String {
    val weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    val date = try {
        getDateFormatDate().parse(day)
    } catch (e: Exception) {
        null
    } ?: return ""
    val calendar = Calendar.getInstance()
    calendar.time = date
    return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]
}

/**
 * Whole days from startDate's day to endDate's day (negative when endDate is earlier); the time of
 * day doesn't count.
 */
fun getGapCount(startDate: Date, endDate: Date): Int {
    val from = startOfDay(startDate)
    val to = startOfDay(endDate)
    return Math.round((to.timeInMillis - from.timeInMillis) / (24 * 60 * 60 * 1000.0)).toInt()
}

private fun startOfDay(date: Date): Calendar {
    val calendar = Calendar.getInstance()
    calendar.time = date
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar
}

/**
 * True when endDate is not before startDate (both in format); false when either can't be read.
 */
fun checkDateIsOverStart(startDate: String, endDate: String, format: DateFormat): Boolean {
    return try {
        val start = format.parse(startDate) ?: return false
        val end = format.parse(endDate) ?: return false
        !end.before(start)
    } catch (e: Exception) {
        false
    }
}

/**
 * Days from startDate to endDate ("yyyy-MM-dd"); 0 when either can't be read.
 */
fun dateDifferenceValue(startDate: String, endDate: String): Int {
    return try {
        val format = getDateFormatDate()
        getGapCount(format.parse(startDate)!!, format.parse(endDate)!!)
    } catch (e: Exception) {
        0
    }
}

/**
 * How long ago a "yyyy-MM-dd HH:mm:ss" time was: 刚刚, N分钟前, N小时前, N天前 (up to a week),
 * else the date itself. Text that can't be read comes back as it is.
 */
fun getTimeRange(time: String): String {
    val then = getTimeFromString(time)
    if (then == 0L) return time
    val diff = (System.currentTimeMillis() - then) / 1000
    return when {
        diff < 60 -> "刚刚"
        diff < 60 * 60 -> "${diff / 60}分钟前"
        diff < 24 * 60 * 60 -> "${diff / 3600}小时前"
        diff < 7 * 24 * 60 * 60 -> "${diff / 86400}天前"
        else -> time.substringBefore(" ")
    }
}

@JvmName("getTimeRangeOf")
fun String.getTimeRange(): String = getTimeRange(this)
