/*
 * Stateless helpers for the custom bus screens. One keeps the stations whose stationType code fits
 * a numeric selector. The other two turn raw seconds and meters into short Chinese display strings
 * with coarse rounding.
 */
package com.vellarex.ibd.smart.model.custom.bus.util

import com.vellarex.ibd.base.model.bean.custombus.Station

import java.text.DecimalFormat
import java.util.ArrayList

// 根据当前所在站点以及要乘坐的是上行车还是下行车, 得出一个站点列表
fun getUpOrDownStationList(currentStation: Int, stations: ArrayList<Station>): ArrayList<Station> {
    // A fresh list is filled, so the caller's list is left untouched. Any currentStation other
    // than 1 or 2 matches neither branch and returns an empty list.
    val list = ArrayList<Station>()
    for (station in stations) {
        if (currentStation == 1) {
            if (station.stationType == "0" || station.stationType == "2") {
                list.add(station)
            }
        } else if (currentStation == 2){
            if (station.stationType == "1" || station.stationType == "2") {
                list.add(station)
            }
        }
    }
    return list
}

fun getFriendlyTime(second: Int): String {
    // The test is strictly greater, so exactly 3600 prints "60分钟". Leftover seconds are dropped,
    // e.g. 3725 gives 1小时2分钟.
    if (second > 3600) {
        val hour = second / 3600
        val miniate = (second % 3600) / 60
        return hour.toString() +"小时" + miniate + "分钟"
    }
    if (second >= 60) {
        val miniate = second / 60;
        return miniate.toString() + "分钟";
    }
    return second.toString() + "秒";
}

fun getFriendlyLength(lenMeter: Int): String {
    // Exactly 10000 misses this branch and prints "10.0公里". Above it, kilometers are truncated,
    // e.g. 15600 gives "15公里".
    if (lenMeter > 10000) //10 公里
    {
        val dis = lenMeter / 1000
        return dis.toString() + "公里"
    }
    if (lenMeter > 1000) {
        val dis = lenMeter / 1000.toFloat()
        return DecimalFormat("##0.0").format(dis) + "公里"
    }
    // Values from 101 to 1000 round down to a multiple of 50 (349 gives 300). Smaller values round
    // down to 10, and 0 through 9 show as "10米".
    return if (lenMeter > 100) {
        val dis = lenMeter / 50 * 50
        dis.toString() + "米"
    } else {
        var dis = lenMeter / 10 * 10
        if (dis == 0) dis = 10
        dis.toString() + "米"
    }
}
