/*
 * Stand-in for the AMap search SDK class com.amap.api.services.geocoder.RegeocodeQuery (not the
 * real SDK): the point and search radius (metres) of a reverse geocode; the coordinate
 * type is taken as AMap's own.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private LatLonPoint point;
    private final float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }

    public float getRadius() {
        return radius;
    }
}
