/*
 * Converts between the map SDK's LatLng and the search SDK's LatLonPoint, and turns search results
 * (bus paths, POIs) into the app's own beans for lists and display. Route results go through
 * convertTransitBean, which pairs each BusPath with a LineInfoBean built by getLineInfoBean.
 * convertStation later reads those stored beans back out. POI results become PoiInfo via
 * convertPoiItem, and getPoiInfo rebuilds a PoiInfo from JSON using the app-wide Gson.
 */
package com.vellarex.busintelligentonline.functional.amap.util;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.vellarex.busintelligentonline.functional.amap.plan.TransitBean;
import com.vellarex.busintelligentonline.functional.amap.poi.PoiInfo;
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineInfoBean;
import com.vellarex.datong.intelligence.travel.base.MyApp;

import java.util.ArrayList;
import java.util.List;

public class AMapUtils {
    public static LatLng convertPoint(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    public static LatLonPoint convertLatLng(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * Returns a two-element array ordered latitude first, then longitude; the overload below uses
     * the same order.
     */
    public static double[] getLatLng(LatLng latLng) {
        return new double[]{latLng.latitude, latLng.longitude};
    }

    public static double[] getLatLng(LatLonPoint latLonPoint) {
        return new double[]{latLonPoint.getLatitude(), latLonPoint.getLongitude()};
    }

    /**
     * Keeps the input order, so the result can be drawn as a polyline in the same point sequence.
     */
    public static ArrayList<LatLng> convertArrList(List<LatLonPoint> shapes) {
        ArrayList<LatLng> lineShapes = new ArrayList<>();
        for (LatLonPoint point : shapes) {
            lineShapes.add(convertPoint(point));
        }

        return lineShapes;
    }

    /**
     * Produces one TransitBean per path, in input order; every path must meet getLineInfoBean's
     * precondition or the whole conversion throws.
     */
    public static List<TransitBean> convertTransitBean(List<BusPath> busPaths) {
        List<TransitBean> beanList = new ArrayList<>();

        for (BusPath busPath : busPaths) {
            TransitBean bean = new TransitBean();
            bean.setBusPath(busPath);
            bean.setLineInfoBean(getLineInfoBean(busPath));
            beanList.add(bean);
        }

        return beanList;
    }

    /**
     * Summarizes only the first ride: it takes the first step and that step's first bus line, so
     * the path's first step must hold at least one bus line. The line name goes through
     * BusPathUtils.getLineName, e.g. "1路(A--B)" is stored as "1".
     */
    public static LineInfoBean getLineInfoBean(BusPath busPath) {
        LineInfoBean bean = new LineInfoBean();
        BusStep step = busPath.getSteps().get(0);
        RouteBusLineItem line = step.getBusLines().get(0);
        bean.setLineName(BusPathUtils.getLineName(line.getBusLineName()));
        bean.setStartStationName(line.getDepartureBusStation().getBusStationName());
        bean.setEndStationName(line.getArrivalBusStation().getBusStationName());
        return bean;
    }

    /**
     * Reuses the LineInfoBean already attached to each TransitBean rather than rebuilding it from
     * the path.
     */
    public static ArrayList<LineInfoBean> convertStation(ArrayList<TransitBean> lineFilterList) {
        ArrayList<LineInfoBean> infoBeanArrayList = new ArrayList<>();

        for (TransitBean transitBean : lineFilterList) {
            infoBeanArrayList.add(transitBean.getLineInfoBean());
        }
        return infoBeanArrayList;
    }

    public static ArrayList<PoiInfo> convertPoiItem(List<PoiItem> pois) {
        ArrayList<PoiInfo> infos = new ArrayList<>();
        // A null result list yields an empty list rather than null.
        if (pois == null) {
            return infos;
        }

        for (PoiItem item : pois) {
            PoiInfo poiInfo = new PoiInfo();
            poiInfo.setLat(item.getLatLonPoint().getLatitude());
            poiInfo.setLng(item.getLatLonPoint().getLongitude());
            poiInfo.setName(item.getTitle());
            poiInfo.setAds(item.getSnippet());
            infos.add(poiInfo);
        }
        return infos;
    }


    /**
     * Returns null both for null or empty text and when Gson fails to parse, so callers must check
     * for null.
     */
    public static PoiInfo getPoiInfo(String jsonInfo) {
        if (!TextUtils.isEmpty(jsonInfo)) {
            try {
                return MyApp.getGson().fromJson(jsonInfo, PoiInfo.class);
            } catch (Exception e) {

            }
        }
        return null;
    }


}
