/*
 * Stand-in for the AMap search SDK class com.amap.api.services.route.WalkRouteResult (not the
 * real SDK): the single walking path the RouteSearch stand-in computes.
 */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteResult {
    private List<WalkPath> paths = new ArrayList<>();

    public List<WalkPath> getPaths() {
        return paths;
    }

    public void setPaths(List<WalkPath> paths) {
        this.paths = paths;
    }
}
