/*
 * Index lookups over a line's stations and buses. getNearStation finds which station in a list
 * lies closest to a given station by distance. getNearBusSeq finds which bus in a list sits just
 * before a given sequence position. Both return list indexes, with 0 or -1 when there is nothing
 * to search.
 */
package com.vellarex.busintelligentonline.utli;

import com.amap.api.maps.model.LatLng;
import com.vellarex.busintelligentonline.functional.amap.line.StationGpsInfo;
import com.vellarex.busintelligentonline.functional.amap.util.DistanceUtils;
import com.vellarex.busintelligentonline.functional.forecast.line.PositionBean;
import com.vellarex.busintelligentonline.model.LineStation;

import java.util.ArrayList;

public class LineStationUtils {

    /**
     * 获取最近站
     * @param stationList 站点列表
     * @param  curStation 当前站
     * @return
     */
    public static int getNearStation(ArrayList<?> stationList, LineStation curStation) {
        // Also the result for a null or empty list or a null station, so callers cannot tell that
        // case from index 0 being the closest.
        int nearIndex = 0;
        if (stationList == null || stationList.isEmpty() || curStation == null) {
            return nearIndex;
        }
        double maxDis = Double.MAX_VALUE;//最大初始值
        LatLng curLatLng = new LatLng(curStation.getSourceLat(), curStation.getSourceLng());
        LatLng latLng;
        double distance;
        int size = stationList.size();
        for (int i = 0; i < size; i++) {
            Object object = stationList.get(i);
            if (object instanceof LineStation) {
                LineStation station = (LineStation) object;
                latLng = new LatLng(station.getSourceLat(),station.getSourceLng());
            } else if (object instanceof StationGpsInfo){
                StationGpsInfo info = (StationGpsInfo) object;
                latLng = new LatLng(info.getSourceLat(),info.getSourceLng());
            } else {
                // Elements of any other type are measured as if at latitude and longitude 0, so
                // they still take part in the comparison.
                latLng = new LatLng(0,0);
            }
            distance = DistanceUtils.getDistance(curLatLng, latLng);
            //如果上一个和后一个距离小  就进去赋值，得到最近点
            if (distance < maxDis) {
                nearIndex = i;
                maxDis = distance;
            }
            // An exact match cannot be beaten, so the scan stops early.
            if (maxDis == 0) {
                break;
            }
        }
        return nearIndex;
    }


    /**
     * 获取当前车的最近一辆
     * @param busSeqs 车辆列表
     * @param  seq 公交车当前顺位
     * @return
     */
    public static int getNearBusSeq(ArrayList<PositionBean> busSeqs, int seq) {
        // Position 1 returns -1 at once, as there is no earlier position for a bus to hold.
        if(busSeqs == null || busSeqs.isEmpty() || seq == 1){
            return  -1;
        }
        int index = -1;
        int size = busSeqs.size();
        for (int i = 0; i<size; i++){
            // The loop stops at the first bus at or past seq and takes the one before it. With
            // seqs 2, 5, 9 and seq 6 it stops at 9 and returns 1. With seq 2 it stops at index 0
            // and leaves -1.
            if (seq<=busSeqs.get(i).getSeq()){
                if (i>0){
                    index = i-1;
                }
                break;
            }
        }

        //如果公交车在最后一辆  特殊处理
        if(index == -1 && busSeqs.size() >0){
            if(busSeqs.get(busSeqs.size()-1).getSeq() <seq){
                index = busSeqs.size() -1;
            }
        }

        return index;
    }



}
