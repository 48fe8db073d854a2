/*
 * Place record holding a name, an address and coordinates, which it turns into an AMap search
 * point on request.
 */
package com.vellarex.busintelligentonline.functional.amap.poi;

import com.amap.api.services.core.LatLonPoint;
import com.vellarex.busintelligentonline.model.EntryBean;

/**
 * 描述：地点信息（名称、地址、经纬度），以 JSON 形式保存到本地
 */
public class PoiInfo extends EntryBean {
    //名称
    private String name;
    //地址
    private String ads;
    /**
     * Latitude and longitude are primitive doubles, so they default to 0 until they are set.
     */
    private double lat;
    private double lng;

    public PoiInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAds() {
        return ads;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public LatLonPoint getLatLonPoint() {
        // Each call builds a new LatLonPoint, latitude first; changing that point does not change
        // this object.
        return new LatLonPoint(lat, lng);
    }
}
