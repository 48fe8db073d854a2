/*
 * Converts between epoch milliseconds and date strings using shared SimpleDateFormat constants,
 * and reports the current time and weekday. All formatting goes through getTime(long,
 * SimpleDateFormat), which the current-time helpers reuse. Both parsing methods catch
 * ParseException and return -1 instead of throwing.
 */
package com.vellarex.baseapp.utlis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeUtils {

    /**
     * Each pattern is one static instance created with the default locale, shared by every caller
     * that passes it in.
     */
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 要转换的默认时间格式
    public final static SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
    public final static SimpleDateFormat DATE_TIME_MIN = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    public final static SimpleDateFormat FORMAT_NUM = new SimpleDateFormat("yyyyMMdd");
    /**
     * 24*60*60*1000 = 86,400,000 ms, computed in int arithmetic and small enough to fit in an int.
     */
    private static final long ONEDAY = 24 * 60 * 60 * 1000;

    /**
     * Throwing here also blocks creation through reflection, not only through ordinary code.
     */
    private TimeUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 方法摘要：时间到字符串，按给定格式转换
     *
     * @param milSecond
     * @return
     */
    public static String getTime(long milSecond, SimpleDateFormat simpleDateFormat) {
        Date date = new Date(milSecond);
        return simpleDateFormat.format(date); // 将给定的 毫秒数 转换成字符串
    }

    /**
     * The output depends on the default time zone: 0 gives 1970-01-01 00:00:00 only when that zone
     * is UTC.
     */
    public static String getTime(long milSecond) {
        return getTime(milSecond, DEFAULT_DATE_FORMAT); // 将给定的 毫秒数 转换成字符串
    }

    /**
     * 方法摘要：返回long型的时间
     *
     * @return long型的 时间
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis(); // 获取当前时间，并返回
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getCurrentTimeInString(SimpleDateFormat simpleDateFormat) {
        return getTime(getCurrentTimeInLong(), simpleDateFormat);
    }


    /**
     * Same as getTimeFormat with DEFAULT_DATE_FORMAT. A date-only string lacks the HH:mm:ss part,
     * fails to parse and yields -1.
     */
    public static long getTimeStampFormt(String time) {
        Date date;
        long timeStemp = -1;
        try {
            date = DEFAULT_DATE_FORMAT.parse(time);
            timeStemp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStemp; // 返回给定时间的时间戳，解析失败返回 -1
    }

    public static long getTimeFormat(String oldTime, SimpleDateFormat simpleDateFormat) {
        Date date;
        long timeStemp = -1;
        try {
            date = simpleDateFormat.parse(oldTime);
            timeStemp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStemp; // 返回给定时间的时间戳，解析失败返回 -1
    }

    /**
     * Calendar's DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7 and is computed in the default
     * time zone.
     */
    public static int getWeekNum() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

}
