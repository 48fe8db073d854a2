/*
 * EventBus payload that NearStationsMapFragment posts when a station marker is tapped, carrying
 * that station's StationMarker.
 */
package com.vellarex.busintelligentonline.functional.amap.station;

public class StationsMarkerClickEvent {

    private StationMarker stationMarker;

    public StationMarker getStationMarker() {
        return stationMarker;
    }

    public void setStationMarker(StationMarker stationMarker) {
        this.stationMarker = stationMarker;
    }
}
