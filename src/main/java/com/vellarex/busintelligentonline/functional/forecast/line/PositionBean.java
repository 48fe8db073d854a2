/*
 * Parcelable record for one bus on a line, holding the server's encoded fields and the decoded
 * values written over them. BusPositionPresenter rewrites seq, busNum, position, lat and lng in
 * place after each request, and its filters compare those fields. Parcel writes and reads follow
 * one fixed field order, which differs from the declaration order.
 */
package com.vellarex.busintelligentonline.functional.forecast.line;

import android.os.Parcel;
import android.os.Parcelable;

public class PositionBean implements Parcelable {
    private String lineId, lineType;
    private String busNum, seqEncode;
    /**
     * position is decoded from relativePosition; the direction-0 filter adds it to seq to compare
     * how far along two buses are.
     */
    private double position,lat,lng;
    private String relativePosition, gpsTime;
    private boolean show;
    /**
     * The in-range filter drops any bus whose seq is 0 or below.
     */
    private int seq, loadRateStatus;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getPosition() {
        return position;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public String getSeqEncode() {
        return seqEncode;
    }

    public void setSeqEncode(String seqEncode) {
        this.seqEncode = seqEncode;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getLoadRateStatus() {
        return loadRateStatus;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getBusNum() {
        return busNum;
    }

    public void setBusNum(String busNum) {
        this.busNum = busNum;
    }

    public String getRelativePosition() {
        return relativePosition;
    }

    public void setRelativePosition(String relativePosition) {
        this.relativePosition = relativePosition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly. A field
     * added, removed or moved on one side only would shift every later value. show is sent as a
     * byte: 1 for true, 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lineId);
        dest.writeString(this.lineType);
        dest.writeString(this.busNum);
        dest.writeString(this.relativePosition);
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
        dest.writeString(this.gpsTime);
        dest.writeInt(this.seq);
        dest.writeInt(this.loadRateStatus);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.seqEncode);
        dest.writeDouble(this.position);
    }

    public PositionBean() {
    }

    protected PositionBean(Parcel in) {
        this.lineId = in.readString();
        this.lineType = in.readString();
        this.busNum = in.readString();
        this.relativePosition = in.readString();
        this.show = in.readByte() != 0;
        this.gpsTime = in.readString();
        this.seq = in.readInt();
        this.loadRateStatus = in.readInt();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.seqEncode = in.readString();
        this.position = in.readDouble();
    }

    /**
     * Android uses CREATOR to rebuild single beans and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<PositionBean> CREATOR = new Parcelable.Creator<PositionBean>() {
        @Override
        public PositionBean createFromParcel(Parcel source) {
            return new PositionBean(source);
        }

        @Override
        public PositionBean[] newArray(int size) {
            return new PositionBean[size];
        }
    };
}
