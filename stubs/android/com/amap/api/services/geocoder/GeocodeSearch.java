/*
 * Stand-in for the AMap search SDK class com.amap.api.services.geocoder.GeocodeSearch (not the
 * real SDK). Reverse geocoding (getFromLocationAsyn) answers from the stand-in place file
 * pois.json instead of AMap's server: the places within the query radius, nearest first (or the
 * single nearest place when none is that close), and an address (city, district, township,
 * street address) built from the nearest place that is not a bus stop.
 * The listener gets the result and code 1000 on the main looper.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInData;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    /** Coordinate type: AMap (GCJ-02) coordinates. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        if (target == null) {
            return;
        }
        RegeocodeResult result;
        int code;
        if (query == null || query.getPoint() == null) {
            result = null;
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        } else {
            try {
                result = new RegeocodeResult(query, reverse(query));
                code = AMapException.CODE_AMAP_SUCCESS;
            } catch (RuntimeException e) {
                System.err.println("AMap stand-in GeocodeSearch: " + e);
                result = null;
                code = AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR;
            }
        }
        final RegeocodeResult delivered = result;
        final int deliveredCode = code;
        StandInData.post(() -> target.onRegeocodeSearched(delivered, deliveredCode));
    }

    static RegeocodeAddress reverse(RegeocodeQuery query) {
        final double lat = query.getPoint().getLatitude();
        final double lng = query.getPoint().getLongitude();
        double radius = query.getRadius() > 0 ? query.getRadius() : 1000;
        List<StandInData.Poi> near = new ArrayList<>();
        StandInData.Poi closest = null;
        for (StandInData.Poi p : StandInData.pois()) {
            double d = StandInData.distance(lat, lng, p.lat, p.lng);
            if (d <= radius) {
                near.add(p);
            }
            if (closest == null || d < StandInData.distance(lat, lng, closest.lat, closest.lng)) {
                closest = p;
            }
        }
        near.sort((a, b) -> Double.compare(StandInData.distance(lat, lng, a.lat, a.lng),
                StandInData.distance(lat, lng, b.lat, b.lng)));
        if (near.isEmpty() && closest != null) {
            near.add(closest);
        }
        // The address is named after the nearest place that is not a bus stop.
        StandInData.Poi nearest = StandInData.nearestPoi(lat, lng);

        RegeocodeAddress address = new RegeocodeAddress();
        String city = StandInData.city().cityName;
        address.setCity(city);
        List<PoiItem> pois = new ArrayList<>();
        for (StandInData.Poi p : near) {
            PoiItem item = new PoiItem(p.id, new LatLonPoint(p.lat, p.lng), p.name, text(p.address));
            item.setAdName(text(p.adName));
            pois.add(item);
        }
        address.setPois(pois);
        if (nearest != null) {
            address.setDistrict(text(nearest.adName));
            address.setTownship(text(nearest.township));
            address.setFormatAddress(city + text(nearest.adName) + text(nearest.township) + text(nearest.address));
        } else {
            address.setFormatAddress(city);
        }
        return address;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
