/*
 * Shows a 24-hour time picker that starts at the current hour and minute, and hands the picked
 * time, joined to a date, to the caller's callback. The choice is rebuilt as a date-time string,
 * parsed to epoch milliseconds with TimeUtils.DATE_TIME_MIN, then formatted back with
 * TimeUtils.TIME_FORMAT for display.
 */
package com.vellarex.busintelligentonline.functional.custom;

import android.app.TimePickerDialog;
import android.content.Context;

import com.vellarex.baseapp.utlis.TimeUtils;

import java.util.Calendar;

// 时间选择控件
public class TimePickerHelper {

    public interface TimePickerCallback {
        void callback(int hour, int minute, String dateFormat, long dateMillis);
    }

    public static void showPicker(Context context, TimePickerCallback callback) {
        // This Calendar is captured once, when the dialog opens, so its date, not the date at the
        // moment of selection, is combined with the picked hour and minute.
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog dialog = new TimePickerDialog(context, (view, hourOfDay, minute) -> {
            StringBuilder stb = new StringBuilder(20);
            stb.append(calendar.get(Calendar.YEAR)).append('-');
            // Calendar months are zero-based, hence the +1; no field is zero-padded, so picking
            // 9:05 in March appends "3" for the month and "9:5" for the time.
            stb.append((calendar.get(Calendar.MONTH) + 1)).append('-');
            stb.append(calendar.get(Calendar.DATE)).append(' ');
            stb.append(hourOfDay).append(':').append(minute);
            long timeMillis = TimeUtils.getTimeFormat(stb.toString(), TimeUtils.DATE_TIME_MIN);
            callback.callback(hourOfDay, minute, TimeUtils.getTime(timeMillis, TimeUtils.TIME_FORMAT), timeMillis);
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.show();
    }
}
