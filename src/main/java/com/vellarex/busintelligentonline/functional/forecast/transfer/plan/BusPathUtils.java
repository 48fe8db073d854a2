/*
 * Turns AMap bus route plans into short display strings. One string summarises a route's duration,
 * distance, walking distance and fare. Another chains the line names of each ride step. Numbers go
 * through getFriendlyTime and getFriendlyLength, and each line name goes through getLineName.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.plan;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;

import java.text.DecimalFormat;
import java.util.List;

public class BusPathUtils {
    public static String getBusDetails(BusPath busPath) {
        // Duration is treated as seconds and distances as metres; the int casts drop any fraction
        // before formatting.
        String time = getFriendlyTime((int)busPath.getDuration());
        String distance = getFriendlyLength((int)busPath.getDistance());
        String walk = getFriendlyLength((int)busPath.getWalkDistance());
        StringBuilder template = new StringBuilder(32);
        template.append(time).append("•").append(distance).append("•").append("步行");
        template.append(walk).append("•");
        // The fare is added only when it is nonzero. Without it the text ends on the separator,
        // for example 1500 s, 3200 m and 500 m walking give 25分钟•3.2公里•步行500米•.
        if (busPath.getCost() != 0) {
            template.append(busPath.getCost()).append("元");
        }
        return template.toString();
    }

    public static String getBusLineName(BusPath busPath) {
        List<BusStep> busPaths = busPath.getSteps();
        StringBuilder lineName = new StringBuilder(64);
        boolean start = false;
        for (BusStep step : busPaths) {
            // Steps whose bus line list is null or empty are skipped. An arrow goes only between
            // printed steps, so there is never a leading or doubled arrow.
            if (step.getBusLines() == null) {
                continue;
            }

            if (step.getBusLines().isEmpty()) {
                continue;
            }

            if (start) {
                lineName.append('→');
            }
            start = true;
            lineName.append(getBusLineName(step));
        }
        return lineName.toString();
    }

    public static String getBusLineName(BusStep step) {
        List<RouteBusLineItem> busLineItems = step.getBusLines();
        StringBuilder lineName = new StringBuilder(64);
        boolean start = false;
        // Lines within one step are joined with '/', with no separator before the first.
        for (RouteBusLineItem item : busLineItems) {
            if (start) {
                lineName.append("/");
            }
            start = true;
            lineName.append(getLineName(item.getBusLineName()));
        }
        return lineName.toString();
    }

    public static String getLineName(String name) {
        // Keeps the text before the first "(". A name without "(" is returned
        // whole.
        int index = name.indexOf("(");
        return index < 0 ? name : name.substring(0, index);
    }



    /**
     * Above 3600 s the result shows hours and minutes and drops the leftover seconds: 3725 gives
     * 1小时2分钟. Exactly 3600 falls to the minute branch as 60分钟, and anything under 60 is shown in
     * seconds.
     */
    public static String getFriendlyTime(int second) {
        if (second > 3600) {
            int hour = second / 3600;
            int miniate = (second % 3600) / 60;
            return hour + "小时" + miniate + "分钟";
        }
        if (second >= 60) {
            int miniate = second / 60;
            return miniate + "分钟";
        }
        return second + "秒";
    }

    public static String getFriendlyLength(int lenMeter) {
        // Above 10000 m the value is shown as whole kilometres, truncated: 12800 gives 12公里.
        if (lenMeter > 10000) {
            return lenMeter / 1000 + "公里";
        }

        // From 1001 to 10000 m the value keeps one decimal: 2345 gives 2.3公里.
        if (lenMeter > 1000) {
            float dis = (float) lenMeter / 1000;
            DecimalFormat fnum = new DecimalFormat("##0.0");
            String distanceString = fnum.format(dis);
            return distanceString + "公里";
        }
        // From 101 to 1000 m the value is rounded down to a multiple of 50: 537 gives 500米 and
        // 1000 stays 1000米.
        if (lenMeter > 100) {
            int dis = lenMeter / 50 * 50;
            return dis + "米";
        }

        // At 100 m or below the value is rounded down to a multiple of 10. A result of 0, from 7
        // or from negative input, is shown as 10米.
        int dis = lenMeter / 10 * 10;
        if (dis == 0) {
            dis = 10;
        }

        return dis + "米";
    }
}
