/*
 * Request body for the station line queries. It carries the login token in userId, the station's
 * id, line type and name, its source coordinates as strings, and the city code.
 */
package com.vellarex.busintelligentonline.functional.forecast.stations;

public class MapLineStationBean {
    private String userId;
    private String stationId;
    private String lineType;
    private String cityCode;
    private String stationName;
    private String sourceLat;
    private String sourceLng;

    public MapLineStationBean(String userId,
                              String stationId,
                              String lineType,
                              String cityCode,
                              String stationName,
                              String sourceLat,
                              String sourceLng) {
        this.userId = userId;
        this.stationId = stationId;
        this.lineType = lineType;
        this.cityCode = cityCode;
        this.stationName = stationName;
        this.sourceLat = sourceLat;
        this.sourceLng = sourceLng;
    }

    /**
     * Read by MapStationServiceFactory to decide which endpoint receives this bean.
     */
    public String getCityCode() {
        return cityCode;
        }

}
