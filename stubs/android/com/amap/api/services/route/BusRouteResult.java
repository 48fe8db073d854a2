/*
 * Stand-in for the AMap search SDK class com.amap.api.services.route.BusRouteResult (not the real
 * SDK): the bus plans the RouteSearch stand-in found (an empty list when no line joins the two
 * points). Parcelable (as JSON), since the app passes it in Bundles.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.StandInData;

import java.util.ArrayList;
import java.util.List;

public class BusRouteResult implements Parcelable {
    private List<BusPath> paths = new ArrayList<>();

    public List<BusPath> getPaths() {
        return paths;
    }

    public void setPaths(List<BusPath> paths) {
        this.paths = paths;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        StandInData.writeJson(dest, this);
    }

    public static final Creator<BusRouteResult> CREATOR = new Creator<BusRouteResult>() {
        @Override
        public BusRouteResult createFromParcel(Parcel source) {
            return StandInData.readJson(source, BusRouteResult.class);
        }

        @Override
        public BusRouteResult[] newArray(int size) {
            return new BusRouteResult[size];
        }
    };
}
