/*
 * Carries one bus's predicted arrival data, read from a SurveillanceResultBean. The data includes
 * an arrival time text, a line name, a status code, the stop and bus identifiers, two sequence
 * values and a relative position. It implements Parcelable so Android can pass it between
 * components. writeToParcel and the Parcel constructor must use the same field order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.vellarex.busintelligentonline.functional.forecast.surveillance;

import android.os.Parcel;
import android.os.Parcelable;

public class ForecastInfo implements Parcelable {

    private String arrivalTime;
    private String lineName;
    private int busStatus;
    private String lineStationId;
    private String busNum;
    private int seq;
    private int diffSeq;

    public String getBusNum() {
        return busNum;
    }

    public void setBusNum(String busNum) {
        this.busNum = busNum;
    }

    private double relativeposition;

    public double getRelativeposition() {
        return relativeposition;
    }

    public void setRelativeposition(double relativeposition) {
        this.relativeposition = relativeposition;
    }

    public int getDiffSeq() {
        return diffSeq;
    }

    public void setDiffSeq(int diffSeq) {
        this.diffSeq = diffSeq;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public int getBusStatus() {
        return busStatus;
    }

    public void setBusStatus(int busStatus) {
        this.busStatus = busStatus;
    }

    public String getLineStationId() {
        return lineStationId;
    }

    public void setLineStationId(String lineStationId) {
        this.lineStationId = lineStationId;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the only layout the Parcel has: four strings (arrivalTime, lineName,
     * busNum, lineStationId), then ints busStatus, seq and diffSeq, then the double. Adding or
     * reordering a field needs the same change in ForecastInfo(Parcel), or later values land in
     * the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.arrivalTime);
        dest.writeString(this.lineName);
        dest.writeString(this.busNum);
        dest.writeString(this.lineStationId);
        dest.writeInt(this.busStatus);
        dest.writeInt(this.seq);
        dest.writeInt(this.diffSeq);
        dest.writeDouble(this.relativeposition);
    }

    /**
     * Leaves the strings null and the numbers zero until the setters fill them.
     */
    public ForecastInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, because a Parcel has no field names to
     * match on.
     */
    protected ForecastInfo(Parcel in) {
        this.arrivalTime = in.readString();
        this.lineName = in.readString();
        this.busNum = in.readString();
        this.lineStationId = in.readString();
        this.busStatus = in.readInt();
        this.seq = in.readInt();
        this.diffSeq = in.readInt();
        this.relativeposition = in.readDouble();
    }

    /**
     * Parcelable requires this field, and Android uses it to recreate single instances and arrays
     * when reading a Parcel.
     */
    public static final Parcelable.Creator<ForecastInfo> CREATOR = new Parcelable.Creator<ForecastInfo>() {
        @Override
        public ForecastInfo createFromParcel(Parcel source) {
            return new ForecastInfo(source);
        }

        @Override
        public ForecastInfo[] newArray(int size) {
            return new ForecastInfo[size];
        }
    };
}
