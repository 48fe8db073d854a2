/*
 * Static in-memory state for the active arrival reminder, with separate field groups for boarding
 * and alighting. remindType decides which group getLineName tries first. Each reset method clears
 * only its own group and sets remindType to 0 only if that group was the current one, so clearing
 * the inactive group leaves the other reminder in place. Nothing here is synchronized or saved.
 */
package com.vellarex.busintelligentonline.cache;

import com.vellarex.busintelligentonline.functional.forecast.surveillance.ForecastInfo;
import com.vellarex.busintelligentonline.model.LineStation;

import java.util.ArrayList;

/**
 * 到站提醒的状态（内存）。remindType：0 无提醒，1 上车提醒，2 下车提醒。
 * 上车提醒记录要上车的站；下车提醒记录线路的站点列表、上车站与下车站（站点列表里从 0 开始的下标）和车牌。
 */
public class RemindCache {

    /**
     * 0 means none, 1 boarding, 2 alighting. setRemindType does not check that the value stays in
     * this range.
     */
    private static int remindType = 0;

    // ------------------------------ 上车提醒 ------------------------------
    private static LineStation upStation;
    private static boolean upRemind;
    private static long upLastInfoTime;

    // ------------------------------ 下车提醒 ------------------------------
    private static int starStation;
    /**
     * This is an index into stations, not a station id; getDownStation checks it against the list
     * bounds.
     */
    private static int endStation;
    /**
     * The alighting line's stations in order; starStation and endStation are indices into this
     * list.
     */
    private static ArrayList<LineStation> stations;
    private static String carNum;
    private static boolean downRemind;
    private static ForecastInfo downCarInfo;
    private static long downLastInfoTime;

    public static int getRemindType() {
        return remindType;
    }

    public static void setRemindType(int remindType) {
        RemindCache.remindType = remindType;
    }

    /**
     * 当前提醒的线路名：下车提醒取下车站的线路，上车提醒取上车站的线路，没有时为 null
     */
    public static String getLineName() {
        // The current type picks the first candidate; if that is null, the other reminder's
        // station is tried. For example, with type 0 and only an alighting reminder set, upStation
        // is null, so the alighting station's line name is returned.
        LineStation station = remindType == 2 ? getDownStation() : upStation;
        if (station == null) {
            station = upStation != null ? upStation : getDownStation();
        }
        return station == null ? null : station.getLineName();
    }

    // ------------------------------ 上车提醒 ------------------------------

    public static LineStation getUpStation() {
        return upStation;
    }

    public static void setUpStation(LineStation upStation) {
        RemindCache.upStation = upStation;
    }

    public static boolean isUpRemind() {
        return upRemind;
    }

    public static void setUpRemind(boolean upRemind) {
        RemindCache.upRemind = upRemind;
    }

    /**
     * 上车提醒最近一次收到车辆信息的时间，0 表示还没有
     */
    public static long getUpLastInfoTime() {
        return upLastInfoTime;
    }

    public static void setUpLastInfoTime(long upLastInfoTime) {
        RemindCache.upLastInfoTime = upLastInfoTime;
    }

    /**
     * 清除上车提醒；当前是上车提醒时提醒类型回到 0
     */
    public static void resetUpInfo() {
        upStation = null;
        upRemind = false;
        upLastInfoTime = 0;
        // Only a current boarding reminder resets the type; calling this while the type is 2
        // leaves the alighting reminder active.
        if (remindType == 1) {
            remindType = 0;
        }
    }

    // ------------------------------ 下车提醒 ------------------------------

    public static int getStarStation() {
        return starStation;
    }

    public static void setStarStation(int starStation) {
        RemindCache.starStation = starStation;
    }

    public static int getEndStation() {
        return endStation;
    }

    public static void setEndStation(int endStation) {
        RemindCache.endStation = endStation;
    }

    public static ArrayList<LineStation> getStations() {
        return stations;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show up through
     * getDownStation and getLineName.
     */
    public static void setStations(ArrayList<LineStation> stations) {
        RemindCache.stations = stations;
    }

    /**
     * 下车站：站点列表中下标为 endStation 的站，没有时为 null
     */
    public static LineStation getDownStation() {
        // Missing or out-of-range data gives null instead of throwing; for example, endStation 5
        // with a five-station list returns null.
        if (stations == null || endStation < 0 || endStation >= stations.size()) {
            return null;
        }
        return stations.get(endStation);
    }

    public static String getCarNum() {
        return carNum;
    }

    public static void setCarNum(String carNum) {
        RemindCache.carNum = carNum;
    }

    public static boolean isDownRemind() {
        return downRemind;
    }

    public static void setDownRemind(boolean downRemind) {
        RemindCache.downRemind = downRemind;
    }

    public static ForecastInfo getDownCarInfo() {
        return downCarInfo;
    }

    public static void setDownCarInfo(ForecastInfo downCarInfo) {
        RemindCache.downCarInfo = downCarInfo;
    }

    /**
     * 下车提醒最近一次收到车辆信息的时间，0 表示还没有
     */
    public static long getDownLastInfoTime() {
        return downLastInfoTime;
    }

    public static void setDownLastInfoTime(long downLastInfoTime) {
        RemindCache.downLastInfoTime = downLastInfoTime;
    }

    /**
     * 清除下车提醒；当前是下车提醒时提醒类型回到 0
     */
    public static void resetDownInfo() {
        // The indices go back to 0, not -1. After a reset, getDownStation returns null only
        // because stations is null.
        starStation = 0;
        endStation = 0;
        stations = null;
        carNum = null;
        downRemind = false;
        downCarInfo = null;
        downLastInfoTime = 0;
        if (remindType == 2) {
            remindType = 0;
        }
    }
}
