/*
 * Stand-in for the AMap search SDK class com.amap.api.services.route.RidePath (not the real SDK):
 * the riding path the RouteSearch stand-in computes (distance, duration and steps). Parcelable
 * (as JSON), since the app passes it in Bundles.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.StandInData;

import java.util.ArrayList;
import java.util.List;

public class RidePath extends Path implements Parcelable {
    private List<RideStep> steps = new ArrayList<>();

    public List<RideStep> getSteps() {
        return steps;
    }

    public void setSteps(List<RideStep> steps) {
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

    public static final Creator<RidePath> CREATOR = new Creator<RidePath>() {
        @Override
        public RidePath createFromParcel(Parcel source) {
            return StandInData.readJson(source, RidePath.class);
        }

        @Override
        public RidePath[] newArray(int size) {
            return new RidePath[size];
        }
    };
}
