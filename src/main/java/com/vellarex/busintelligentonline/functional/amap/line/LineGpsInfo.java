/*
 * One point on a bus line's path, carrying two coordinate pairs: lat/lng and sourceLat/sourceLng.
 * There are no setters, so values arrive through deserialization or from a Parcel. As a Parcelable
 * it can be passed between Android components. writeToParcel and the Parcel constructor must
 * handle the fields in the same order.
 */
package com.vellarex.busintelligentonline.functional.amap.line;

import android.os.Parcel;
import android.os.Parcelable;

public class LineGpsInfo implements Parcelable {
    private double lat;
    private double lng;
    private double sourceLat;
    private double sourceLng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getSourceLat() {
        return sourceLat;
    }

    public double getSourceLng() {
        return sourceLng;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is lat, lng, sourceLat, sourceLng; the Parcel constructor reads them back in
        // this exact order.
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeDouble(this.sourceLat);
        dest.writeDouble(this.sourceLng);
    }

    public LineGpsInfo() {
    }

    protected LineGpsInfo(Parcel in) {
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.sourceLat = in.readDouble();
        this.sourceLng = in.readDouble();
    }

    /**
     * Parcel uses CREATOR to rebuild instances, and newArray to create typed arrays of them.
     */
    public static final Parcelable.Creator<LineGpsInfo> CREATOR = new Parcelable.Creator<LineGpsInfo>() {
        @Override
        public LineGpsInfo createFromParcel(Parcel source) {
            return new LineGpsInfo(source);
        }

        @Override
        public LineGpsInfo[] newArray(int size) {
            return new LineGpsInfo[size];
        }
    };
}
