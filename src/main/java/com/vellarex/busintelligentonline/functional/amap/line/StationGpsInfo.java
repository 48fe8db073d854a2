/*
 * One station on a bus line, holding its name, a line-station id, two coordinate pairs
 * (stationLat/stationLng and sourceLat/sourceLng) and a seq value. There are no setters, so fields
 * are filled by deserialization or by reading a Parcel. As a Parcelable, a station can be passed
 * between Android components.
 */
package com.vellarex.busintelligentonline.functional.amap.line;

import android.os.Parcel;
import android.os.Parcelable;

public class StationGpsInfo implements Parcelable {
    private String stationName;
    private String lineStationId;
    private double stationLat;
    private double stationLng;
    private double sourceLat;
    private double sourceLng;
    private int seq;

    public int getSeq() {
        return seq;
    }

    public String getStationName() {
        return stationName;
    }

    public String getLineStationId() {
        return lineStationId;
    }

    public double getStationLat() {
        return stationLat;
    }

    public double getStationLng() {
        return stationLng;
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
        // Writes two strings, then four doubles, then one int. The Parcel constructor must read
        // them in this same order, or every later value shifts into the wrong field.
        dest.writeString(this.stationName);
        dest.writeString(this.lineStationId);
        dest.writeDouble(this.stationLat);
        dest.writeDouble(this.stationLng);
        dest.writeDouble(this.sourceLat);
        dest.writeDouble(this.sourceLng);
        dest.writeInt(this.seq);
    }

    public StationGpsInfo() {
    }

    /**
     * Reads fields back in the order writeToParcel wrote them: the name and id strings, the four
     * coordinates, then seq.
     */
    protected StationGpsInfo(Parcel in) {
        this.stationName = in.readString();
        this.lineStationId = in.readString();
        this.stationLat = in.readDouble();
        this.stationLng = in.readDouble();
        this.sourceLat = in.readDouble();
        this.sourceLng = in.readDouble();
        this.seq = in.readInt();
    }

    /**
     * Parcel calls createFromParcel to rebuild one station and newArray to allocate arrays when
     * unparcelling lists.
     */
    public static final Parcelable.Creator<StationGpsInfo> CREATOR = new Parcelable.Creator<StationGpsInfo>() {
        @Override
        public StationGpsInfo createFromParcel(Parcel source) {
            return new StationGpsInfo(source);
        }

        @Override
        public StationGpsInfo[] newArray(int size) {
            return new StationGpsInfo[size];
        }
    };
}
