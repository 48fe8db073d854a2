/*
 * Stand-in for the AMap search SDK class com.amap.api.services.route.RouteBusWalkItem (not the
 * real SDK): the walk of a bus plan step (to the boarding station, or on from the alighting
 * station), with its two ends.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class RouteBusWalkItem extends WalkPath {
    private LatLonPoint origin;
    private LatLonPoint destination;

    public LatLonPoint getOrigin() {
        return origin;
    }

    public void setOrigin(LatLonPoint origin) {
        this.origin = origin;
    }

    public LatLonPoint getDestination() {
        return destination;
    }

    public void setDestination(LatLonPoint destination) {
        this.destination = destination;
    }
}
