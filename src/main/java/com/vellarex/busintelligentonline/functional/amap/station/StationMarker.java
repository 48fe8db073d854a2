/*
 * Holds one station shown on the map, passed around both as a Serializable and as a Parcelable.
 * Besides names and ids it keeps two coordinate pairs as strings, plus an index the overlay uses
 * to select it. Only index has a setter; in the code here the other fields are filled only by the
 * Parcel constructor.
 */
package com.vellarex.busintelligentonline.functional.amap.station;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StationMarker implements Serializable, Parcelable {
    private String stationName;
    private String stationId;
    private String stationLat;
    private String stationLng;
    private String lineStationId;
    private String lineType;
    /**
     * sourceLng and sourceLat are the pair NearStationsMapFragment parses to pan the camera to
     * this station.
     */
    private String sourceLng;
    private String sourceLat;
    /**
     * Position passed to NearStationsOverlay.choseMarker when this station is tapped.
     */
    private int index;

    public StationMarker() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationId() {
        return stationId;
    }

    public String getStationLat() {
        return stationLat;
    }

    public String getStationLng() {
        return stationLng;
    }

    public String getLineStationId() {
        return lineStationId;
    }

    public String getLineType() {
        return lineType;
    }

    public String getSourceLng() {
        return sourceLng;
    }

    public String getSourceLat() {
        return sourceLat;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly; a new field
        // has to go in the same position in both.
        dest.writeString(this.stationName);
        dest.writeString(this.stationId);
        dest.writeString(this.stationLat);
        dest.writeString(this.stationLng);
        dest.writeString(this.lineStationId);
        dest.writeString(this.lineType);
        dest.writeString(this.sourceLng);
        dest.writeString(this.sourceLat);
        dest.writeInt(this.index);
    }

    protected StationMarker(Parcel in) {
        this.stationName = in.readString();
        this.stationId = in.readString();
        this.stationLat = in.readString();
        this.stationLng = in.readString();
        this.lineStationId = in.readString();
        this.lineType = in.readString();
        this.sourceLng = in.readString();
        this.sourceLat = in.readString();
        this.index = in.readInt();
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild single instances and arrays.
     */
    public static final Creator<StationMarker> CREATOR = new Creator<StationMarker>() {
        @Override
        public StationMarker createFromParcel(Parcel source) {
            return new StationMarker(source);
        }

        @Override
        public StationMarker[] newArray(int size) {
            return new StationMarker[size];
        }
    };
}
