/*
 * Stand-in for the AMap search SDK class com.amap.api.services.route.Path (not the real SDK): the
 * distance (metres) and duration (seconds) shared by the bus, walk and ride paths that the
 * RouteSearch stand-in computes.
 */
package com.amap.api.services.route;

public class Path {
    private float distance;
    private long duration;

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
