/*
 * Stand-in for the AMap search SDK class com.amap.api.services.route.BusStep (not the real SDK):
 * one step of a bus plan made by the RouteSearch stand-in, a walk (null when there is nothing to
 * walk) followed by a ride on the listed lines (empty for the final walk-only step).
 */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusStep {
    private RouteBusWalkItem walk;
    private List<RouteBusLineItem> busLines = new ArrayList<>();

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    public void setWalk(RouteBusWalkItem walk) {
        this.walk = walk;
    }

    public List<RouteBusLineItem> getBusLines() {
        return busLines;
    }

    public void setBusLines(List<RouteBusLineItem> busLines) {
        this.busLines = busLines;
    }
}
