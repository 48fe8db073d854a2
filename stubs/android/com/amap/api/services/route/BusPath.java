/*
 * Stand-in for the AMap search SDK class com.amap.api.services.route.BusPath (not the real SDK):
 * one bus plan made by the RouteSearch stand-in, with its fare (yuan), total and walking distance
 * (metres), duration (seconds) and steps. Parcelable (as JSON), since the app passes plans in
 * Bundles.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.StandInData;

import java.util.ArrayList;
import java.util.List;

public class BusPath extends Path implements Parcelable {
    private float cost;
    private float walkDistance;
    private List<BusStep> steps = new ArrayList<>();

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public void setWalkDistance(float walkDistance) {
        this.walkDistance = walkDistance;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    public void setSteps(List<BusStep> steps) {
        this.steps = steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        StandInData.writeJson(dest, this);
    }

    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        @Override
        public BusPath createFromParcel(Parcel source) {
            return StandInData.readJson(source, BusPath.class);
        }

        @Override
        public BusPath[] newArray(int size) {
            return new BusPath[size];
        }
    };
}
