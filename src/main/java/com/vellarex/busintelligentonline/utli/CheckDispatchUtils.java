/*
 * Tells whether the current time is before, within or after a line's service hours, returning
 * BEFORE, NORMAL or AFTER. The public checkStatus picks the up or down timetable from a
 * LineStation and passes the two times to the private one. The private one anchors both times to
 * today's date and compares them with the current time.
 */
package com.vellarex.busintelligentonline.utli;

import android.text.TextUtils;

import com.vellarex.baseapp.utlis.TimeUtils;
import com.vellarex.busintelligentonline.model.LineStation;

public class CheckDispatchUtils {


    public static final int BEFORE = 0;
    public static final int NORMAL = 1;
    public static final int AFTER = 2;

    //判断当前时间是否是工作时间
    private static final int checkStatus(String firstBusTime,String lastBusTime){

        if (firstBusTime != null) {
            firstBusTime =firstBusTime.trim();
        }
        if (lastBusTime != null) {
            lastBusTime =lastBusTime.trim();
        }
        // Missing times mean there is no timetable to check, so the line counts as running.
        if (TextUtils.isEmpty(firstBusTime)||TextUtils.isEmpty(lastBusTime)) {
            return NORMAL;
        }
        String currentTime = TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE);
        long currentTimeLong = TimeUtils.getCurrentTimeInLong();
        // Today's date, a space and the bus time are parsed together with DATE_TIME_MIN, so both
        // bounds fall on the current day.
        long firstTimeLong = TimeUtils.getTimeFormat(currentTime+" "+firstBusTime, TimeUtils.DATE_TIME_MIN);
        long lastTimeLong = TimeUtils.getTimeFormat(currentTime+" "+lastBusTime, TimeUtils.DATE_TIME_MIN);
        // With 06:00 and 22:00, 05:30 gives BEFORE, 12:00 gives NORMAL and 22:00 itself gives
        // AFTER, because the upper bound is exclusive.
        if(currentTimeLong<firstTimeLong)
            return BEFORE;
        else if(currentTimeLong<lastTimeLong)
            return NORMAL;
        else
            return AFTER;
    }

    public static final int checkStatus(LineStation lineStation) {

        String firstBusTime =lineStation.getFirstBusTime();
        String lastBusTime =lineStation.getLastBusTime();
        // For line type "2", each down time replaces its up time only when it is non-empty, so one
        // missing down time keeps the up value for that bound.
        if (lineStation.getLineType().equals("2")){
            String downFirstBusTime = lineStation.getDownFirstBusTime();
            String downLastBusTime = lineStation.getDownLastBusTime();
            if(!TextUtils.isEmpty(downFirstBusTime))
                firstBusTime =downFirstBusTime;
            if(!TextUtils.isEmpty(downLastBusTime))
                lastBusTime =downLastBusTime;
        }
        return checkStatus(firstBusTime,lastBusTime);
    }
}
