/*
 * Stand-in for the AMap search SDK class com.amap.api.services.route.WalkPath (not the real SDK):
 * a walking path made by the RouteSearch stand-in (distance, duration and its steps).
 */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkPath extends Path {
    private List<WalkStep> steps = new ArrayList<>();

    public List<WalkStep> getSteps() {
        return steps;
    }

    public void setSteps(List<WalkStep> steps) {
        this.steps = steps;
    }
}
