package com.vellarex.ibd.base.model.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time pickers that report their choice as numbers and as text: dates as "yyyy-MM-dd",
 * times as "HH:mm".
 */
public class TimePickerHelper {

    public interface DatePickerCallback {
        /**
         * @param month 1..12
         */
        void callback(int year, int month, int day, String date);
    }

    public interface TimePickerCallback {
        void callback(int hour, int minute, String time);
    }

    private TimePickerHelper() {
    }

    /**
     * A date picker starting at today, with no bounds.
     */
    public static void showDatePicker(Context context, DatePickerCallback callback) {
        showDatePicker(context, 0L, 0L, callback);
    }

    /**
     * A date picker starting at today, bounded by max and min (ms; 0 for no bound).
     */
    public static void showDatePicker(Context context, long max, long min, DatePickerCallback callback) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            String date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
            if (callback != null) {
                callback.callback(year, month + 1, dayOfMonth, date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (min > 0) {
            dialog.getDatePicker().setMinDate(min);
        }
        if (max > 0) {
            dialog.getDatePicker().setMaxDate(max);
        }
        dialog.show();
    }

    /**
     * A 24-hour time picker starting at the current time.
     */
    public static void showTimePicker(Context context, TimePickerCallback callback) {
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog dialog = new TimePickerDialog(context, (view, hourOfDay, minute) -> {
            String time = String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute);
            if (callback != null) {
                callback.callback(hourOfDay, minute, time);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.show();
    }
}
