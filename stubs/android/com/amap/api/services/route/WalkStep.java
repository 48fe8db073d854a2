/*
 * Stand-in for the AMap search SDK class com.amap.api.services.route.WalkStep (not the real SDK):
 * one walking segment of a plan made by the RouteSearch stand-in; its polyline is the straight
 * line between the segment's ends.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class WalkStep {
    private List<LatLonPoint> polyline = new ArrayList<>();

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public void setPolyline(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }
}
