/*
 * Carries one line-and-station record: the line's ids and name, a station and its neighbours,
 * service times, prices, a line type, coordinates for a starting point and a boarding station,
 * plus collection type and city code. Because it extends EntryBean, toString yields Gson JSON of
 * its fields. It also implements Parcelable so Android can pass it through a Parcel. writeToParcel
 * and the Parcel constructor move 26 fields in one fixed order; id, userId and bean are not
 * written, so they are null after a round trip. getDistance and getHighestPrice replace empty
 * values with "0" and "-".
 */
package com.vellarex.busintelligentonline.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vellarex.busintelligentonline.functional.forecast.forecast.LineForecastBean;

public class LineStation extends EntryBean implements Parcelable {

    /**
     * Only set through setId or the full constructor; it is not written to the Parcel, so it is
     * null after unparcelling.
     */
    private Long id;

    /**
     * Like id, it is left out of the Parcel.
     */
    private String userId;

    private String lineId;

    private String lineName;//线路名称

    private String stationName;//站点名称

    private String stationId;//站点id

    /**
     * Kept as text. No setter or full-constructor argument assigns it, so in this class only the
     * Parcel constructor does; otherwise getDistance returns "0".
     */
    private String distance;

    private String firstStationName;//(初始站名称)

    private String lastStationName;//(终点站名称)

    private String busStatus;

    private String firstBusTime;//(上行首班时间)

    private String lastBusTime;//(上行末班时间)

    private String startPrice;//价格

    private String highestPrice;

    private String lineType;//线路上下行

    private String nextStationName;

    private String lineStationId;

    /**
     * Written and read as an int, so it is 0 when never set, not null.
     */
    private int seq;

    private String downFirstBusTime;//（下行首班时间）

    private String downLastBusTime;//（下行末班时间）

    private String previousStationName;//（上一站站名）

    private String previousStationId;//（上一站站ID）

    /**
     * The four coordinates are primitive doubles; an unset one reads as 0.0, which cannot be told
     * apart from a real 0 value.
     */
    private double sourceLat;//出发地纬度

    private double sourceLng;//出发地经度

    private double stationLat;//上车站点纬度

    private double stationLng;//上车站点经度

    private String collectionType;
    private String cityCode;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    /**
     * Not written to the Parcel, so a LineStation received through one has a null bean; Gson's
     * toString includes it only when it is non-null.
     */
    private LineForecastBean bean;

    public void setBean(LineForecastBean bean) {
        this.bean = bean;
    }

    public LineForecastBean getBean() {
        return bean;
    }

    public double getSourceLat() {
        return sourceLat;
    }

    public double getSourceLng() {
        return sourceLng;
    }

    public double getStationLat() {
        return stationLat;
    }

    public double getStationLng() {
        return stationLng;
    }

    public String getPreviousStationName() {
        return previousStationName;
    }

    public String getPreviousStationId() {
        return previousStationId;
    }

    public String getDownFirstBusTime() {
        return downFirstBusTime;
    }

    public String getDownLastBusTime() {
        return downLastBusTime;
    }

    public int getSeq() {
        return seq;
    }

    public String getLineStationId() {
        return lineStationId;
    }

    public void setLineStationId(String lineStationId) {
        this.lineStationId = lineStationId;
    }

    public String getDistance() {
        // TextUtils.isEmpty covers both null and "", and either returns "0".
        if (TextUtils.isEmpty(distance)) {
            return "0";
        } else {
            // Parsing and reformatting turns "007" into "7" and keeps "-3". Text that is not a
            // plain integer, such as "12.5" or " 12", throws NumberFormatException.
            return String.valueOf(Integer.valueOf(distance));
        }
    }

    public String getFirstStationName() {
        return firstStationName;
    }

    public void setFirstStationName(String firstStationName) {
        this.firstStationName = firstStationName;
    }

    public String getLastStationName() {
        return lastStationName;
    }

    public void setLastStationName(String lastStationName) {
        this.lastStationName = lastStationName;
    }

    public String getNextStationName() {
        return nextStationName;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getStationName() {
        return stationName;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getStationId() {
        return stationId;
    }

    public String getBusStatus() {
        return busStatus;
    }

    public String getFirstBusTime() {
        return firstBusTime;
    }

    public String getLastBusTime() {
        return lastBusTime;
    }

    public String getStartPrice() {
        return startPrice;
    }


    public String getHighestPrice() {
        // A null or empty value gives "-", so callers always get a non-empty string; a stored
        // value comes back unchanged.
        if (TextUtils.isEmpty(highestPrice)) {
            return "-";
        } else {
            return highestPrice;
        }
    }

    /**
     * Two records match when line id, line station id and line type are all equal; stationName,
     * seq and the other fields are ignored. This is not equals(), so List.contains and HashSet
     * still use object identity. A null argument, or a null in any of the three fields on this
     * object, throws NullPointerException.
     */
    public boolean isEquals(LineStation lineStation) {
        return lineId.equals(lineStation.getLineId()) && lineStationId.equals(lineStation.getLineStationId())
                && lineType.equals(lineStation.getLineType());
    }


    /**
     * Android uses CREATOR to rebuild LineStation objects and arrays from a Parcel; it delegates
     * to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<LineStation> CREATOR = new Creator<LineStation>() {
        @Override
        public LineStation createFromParcel(Parcel source) {
            return new LineStation(source);
        }

        @Override
        public LineStation[] newArray(int size) {
            return new LineStation[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: the Parcel constructor must read the same fields,
        // with the same types, in this exact order, or every later field is misread.
        dest.writeString(this.lineId);
        dest.writeString(this.lineName);
        dest.writeString(this.stationName);
        dest.writeString(this.stationId);
        dest.writeString(this.distance);
        dest.writeString(this.firstStationName);
        dest.writeString(this.lastStationName);
        dest.writeString(this.busStatus);
        dest.writeString(this.firstBusTime);
        dest.writeString(this.lastBusTime);
        dest.writeString(this.startPrice);
        dest.writeString(this.highestPrice);
        dest.writeString(this.lineType);
        dest.writeString(this.nextStationName);
        dest.writeString(this.lineStationId);
        // seq is the only int; it sits between lineStationId and downFirstBusTime in both methods.
        dest.writeInt(this.seq);
        dest.writeString(this.downFirstBusTime);
        dest.writeString(this.downLastBusTime);
        dest.writeString(this.previousStationName);
        dest.writeString(this.previousStationId);
        dest.writeDouble(this.sourceLat);
        dest.writeDouble(this.sourceLng);
        dest.writeDouble(this.stationLat);
        dest.writeDouble(this.stationLng);
        // New fields must be added at the same position in both methods; collectionType and
        // cityCode are last here and last in the reader.
        dest.writeString(this.collectionType);
        dest.writeString(this.cityCode);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setBusStatus(String busStatus) {
        this.busStatus = busStatus;
    }

    public void setFirstBusTime(String firstBusTime) {
        this.firstBusTime = firstBusTime;
    }

    public void setLastBusTime(String lastBusTime) {
        this.lastBusTime = lastBusTime;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public void setHighestPrice(String highestPrice) {
        this.highestPrice = highestPrice;
    }

    public void setNextStationName(String nextStationName) {
        this.nextStationName = nextStationName;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setDownFirstBusTime(String downFirstBusTime) {
        this.downFirstBusTime = downFirstBusTime;
    }

    public void setDownLastBusTime(String downLastBusTime) {
        this.downLastBusTime = downLastBusTime;
    }

    public void setPreviousStationName(String previousStationName) {
        this.previousStationName = previousStationName;
    }

    public void setPreviousStationId(String previousStationId) {
        this.previousStationId = previousStationId;
    }

    public void setSourceLat(double sourceLat) {
        this.sourceLat = sourceLat;
    }

    public void setSourceLng(double sourceLng) {
        this.sourceLng = sourceLng;
    }

    public void setStationLat(double stationLat) {
        this.stationLat = stationLat;
    }

    public void setStationLng(double stationLng) {
        this.stationLng = stationLng;
    }

    /**
     * Leaves every field at its default, so object getters return null and numeric ones 0, except
     * getDistance ("0") and getHighestPrice ("-").
     */
    public LineStation() {
    }

    protected LineStation(Parcel in) {
        // Reads in the exact order writeToParcel writes; id, userId and bean are not read and stay
        // null.
        this.lineId = in.readString();
        this.lineName = in.readString();
        this.stationName = in.readString();
        this.stationId = in.readString();
        this.distance = in.readString();
        this.firstStationName = in.readString();
        this.lastStationName = in.readString();
        this.busStatus = in.readString();
        this.firstBusTime = in.readString();
        this.lastBusTime = in.readString();
        this.startPrice = in.readString();
        this.highestPrice = in.readString();
        this.lineType = in.readString();
        this.nextStationName = in.readString();
        this.lineStationId = in.readString();
        this.seq = in.readInt();
        this.downFirstBusTime = in.readString();
        this.downLastBusTime = in.readString();
        this.previousStationName = in.readString();
        this.previousStationId = in.readString();
        this.sourceLat = in.readDouble();
        this.sourceLng = in.readDouble();
        this.stationLat = in.readDouble();
        this.stationLng = in.readDouble();
        this.collectionType = in.readString();
        this.cityCode = in.readString();
    }

    /**
     * Sets every field except distance and bean, so for objects built here distance stays null and
     * getDistance returns "0".
     */
    public LineStation(Long id, String userId, String lineId, String lineName, String stationName, String stationId, String firstStationName, String lastStationName, String busStatus, String firstBusTime, String lastBusTime, String startPrice, String highestPrice, String lineType, String nextStationName, String lineStationId, int seq, String downFirstBusTime, String downLastBusTime, String previousStationName, String previousStationId, double sourceLat, double sourceLng, double stationLat, double stationLng, String collectionType, String cityCode) {
        this.id = id;
        this.userId = userId;
        this.lineId = lineId;
        this.lineName = lineName;
        this.stationName = stationName;
        this.stationId = stationId;
        this.firstStationName = firstStationName;
        this.lastStationName = lastStationName;
        this.busStatus = busStatus;
        this.firstBusTime = firstBusTime;
        this.lastBusTime = lastBusTime;
        this.startPrice = startPrice;
        this.highestPrice = highestPrice;
        this.lineType = lineType;
        this.nextStationName = nextStationName;
        this.lineStationId = lineStationId;
        this.seq = seq;
        this.downFirstBusTime = downFirstBusTime;
        this.downLastBusTime = downLastBusTime;
        this.previousStationName = previousStationName;
        this.previousStationId = previousStationId;
        this.sourceLat = sourceLat;
        this.sourceLng = sourceLng;
        this.stationLat = stationLat;
        this.stationLng = stationLng;
        this.collectionType = collectionType;
        this.cityCode = cityCode;
    }
}
