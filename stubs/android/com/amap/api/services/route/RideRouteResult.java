/*
 * Stand-in for the AMap search SDK class com.amap.api.services.route.RideRouteResult (not the
 * real SDK): the single riding path the RouteSearch stand-in computes.
 */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class RideRouteResult {
    private List<RidePath> paths = new ArrayList<>();

    public List<RidePath> getPaths() {
        return paths;
    }

    public void setPaths(List<RidePath> paths) {
        this.paths = paths;
    }
}
