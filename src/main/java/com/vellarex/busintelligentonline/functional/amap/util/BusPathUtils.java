/*
 * Filters and formats bus transfer plans from the route search. filter keeps only paths whose bus
 * steps can each be served by a line known locally for the current city, and it narrows each
 * step's line choices in place. The text helpers then build display strings from the paths that
 * are kept. getLineName is the shared name normalizer used both when matching lines against the
 * local store and when building labels, so both see the same short names. The friendly time and
 * length helpers feed getBusDetails.
 */
package com.vellarex.busintelligentonline.functional.amap.util;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.dao.KeywordDaoUtils;
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineForecastBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 转乘辅助类
 */

public class BusPathUtils {

    /**
     * 校验是否包含在本地线路中
     */
    public static List<BusPath> filter(List<BusPath> busPaths) {
        List<BusPath> result = new ArrayList<>();
        for (BusPath busPath : busPaths) {
            // Steps without bus lines, such as walking legs, leave the flag untouched; one bus
            // step with no local line rejects the whole path.
            boolean isContains = true;
            for (BusStep busStep : busPath.getSteps()) {
                if (busStep.getBusLines() != null && !busStep.getBusLines().isEmpty()) {
                    List<RouteBusLineItem> busLineItems = busStep.getBusLines();
                    List<RouteBusLineItem> itemList = new ArrayList<>();
                    for (RouteBusLineItem item : busLineItems) {

                        // Matching uses the normalized name, so the local store is queried with
                        // names like "1" rather than "1路(A--B)".
                        if (KeywordDaoUtils.isExitsLine(getLineName(item.getBusLineName()), LocationConfig.getCityCode())) {
                            itemList.add(item);
                        }
                    }
                    if (!itemList.isEmpty()) {
                        // The step's lines are replaced in place as soon as it is checked, so
                        // earlier steps of a path that a later step rejects have already been
                        // narrowed.
                        busStep.setBusLines(itemList);
                    } else {
                        isContains = false;
                        break;
                    }
                }
            }
            if (isContains) {
                result.add(busPath);
            }
        }
        return result;
    }

    /**
     * 返回 "时间 . 距离 . 步行距离 . 费用"
     */
    public static String getBusDetails(BusPath mBusPath) {
        // Duration and distances are cast to int, dropping any fractional part before formatting.
        String time = getFriendlyTime((int) mBusPath.getDuration());
        String distance = getFriendlyLength((int) mBusPath.getDistance());
        String distanceWalk = getFriendlyLength((int) mBusPath.getWalkDistance());

        // Cost is appended as the path returns it, followed by the currency unit.
        return new StringBuilder(32)
                .append(time)
                .append("•")
                .append(distance)
                .append("•")
                .append("步行").append(distanceWalk)
                .append("•")
                .append(mBusPath.getCost())
                .append("元")
                .toString();
    }

    /***得到转车信息*/
    public static String getBusLineName(BusPath busPath) {
        List<BusStep> busSteps = busPath.getSteps();
        StringBuilder busLine = new StringBuilder(64);
        boolean newBusLine = false;
        // Example: steps walk, ["1路(A--B)", "2路"], walk, ["5路"] give "1/2→5"; walking steps add
        // nothing and the arrow only separates bus steps.
        for (BusStep busStep : busSteps) {
            if (busStep.getBusLines() != null && !busStep.getBusLines().isEmpty()) {
                if (newBusLine == true) {
                    busLine.append('→');
                }
                newBusLine = true;
                busLine.append(getBusLineName(busStep));
            }
        }
        return busLine.toString();
    }

    /**
     * Joins every alternative line of one step with "/", each shortened by getLineName.
     */
    public static String getBusLineName(BusStep busStep) {
        List<RouteBusLineItem> busLines = busStep.getBusLines();
        StringBuilder busLineName = new StringBuilder(64);
        boolean appended = false;
        for (RouteBusLineItem item : busLines) {
            if (appended) {
                busLineName.append("/");
            }
            appended = true;
            busLineName.append(getLineName(item.getBusLineName()));
        }
        return busLineName.toString();
    }

    /**
     * 去掉括号部分及每个线路名末尾的"路"
     */
    public static String getLineName(String busLineName) {
        // Everything from the first "(" on is dropped, e.g. "1路/2路(A--B)" becomes "1/2"; a name
        // without "(" is kept whole.
        int index = busLineName.indexOf("(");
        if (index >= 0) busLineName = busLineName.substring(0, index);
        // After the cut at "(", each "/"-separated part loses one trailing "路" if present, e.g.
        // "K1路/2路" becomes "K1/2".
        String[] busName = busLineName.split("/");
        StringBuilder busNameSuf = new StringBuilder(12);
        boolean appended = false;
        for (int i = 0; i < busName.length; i++) {
            if (appended) {
                busNameSuf.append("/");
            }
            if (busName[i].endsWith("路")) {
                busNameSuf.append(busName[i].substring(0, busName[i].length() - 1));
            } else {
                busNameSuf.append(busName[i]);
            }
            appended = true;
        }
        return busNameSuf.toString();
    }

    /***得到预测信息*/
    public static String getForecastInfo(LineForecastBean info) {
        StringBuilder bulder = new StringBuilder(32);
        // Only statuses 1, 2, 4 and 5 produce text; any other status returns an empty string.
        // Status 2 shows the stop gap, e.g. diffSeq 3 gives "3站".
        switch (info.getBusStatus()) {
            case 1:
                bulder.append("即将到站");
                break;
            case 2:
                bulder.append(info.getDiffSeq());
                bulder.append("站");
                break;
            case 4:
                bulder.append("等待发车");
                break;
            case 5:
                bulder.append("暂未获取到车辆信息");
                break;
        }
        return bulder.toString();
    }

    /**
     * 友好计算时间
     *
     * @param second 秒数
     * @return 友好时间
     */
    public static String getFriendlyTime(int second) {
        // Exactly 3600 seconds is not above the threshold and shows as "60分钟"; 3725 gives 1 hour
        // and 2 minutes, with leftover seconds dropped.
        if (second > 3600) {
            int hour = second / 3600;
            int miniate = (second % 3600) / 60;
            return hour + "小时" + miniate + "分钟";

        }
        // Minutes are truncated, e.g. 125 seconds gives "2分钟"; under 60 seconds the raw count is
        // shown.
        if (second >= 60) {
            int miniate = second / 60;
            return miniate + "分钟";
        }
        return second + "秒";
    }

    /**
     * 友好的计算路程
     *
     * @param distance 米
     * @return 友好的距离
     */
    public static String getFriendlyLength(int distance) {
        // Above 10000 m the kilometres are truncated to whole numbers, e.g. 12345 gives "12公里";
        // exactly 10000 falls to the next branch and gives "10.0公里".
        if (distance > 10000) {
            int dis = distance / 1000;
            return dis + "公里";
        }
        // Shown with one decimal place, e.g. 2360 gives "2.4公里".
        if (distance > 1000) {
            float dis = (float) distance / 1000;
            DecimalFormat fnum = new DecimalFormat("##0.0");
            String dstring = fnum.format(dis);
            return dstring + "公里";
        }
        // Rounded down to a multiple of 50, e.g. 237 gives "200米"; exactly 1000 also lands here
        // and stays "1000米".
        if (distance > 100) {
            return distance / 50 * 50 + "米";
        }

        // Rounded down to a multiple of 10, e.g. 87 gives "80米"; a result of 0 is raised to 10 so
        // a tiny distance never shows as zero.
        int dis = distance / 10 * 10;
        if (dis == 0) {
            dis = 10;
        }

        return dis + "米";
    }

}
