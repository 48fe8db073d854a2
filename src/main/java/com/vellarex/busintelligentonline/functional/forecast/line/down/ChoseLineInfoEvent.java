/*
 * Holds the bus index and station index that are posted together on the EventBus when a ride
 * choice is confirmed.
 */
package com.vellarex.busintelligentonline.functional.forecast.line.down;

public class ChoseLineInfoEvent {
    private int busIndex;
    private int stationIndex;

    public ChoseLineInfoEvent(int busIndex, int stationIndex) {
        this.busIndex = busIndex;
        this.stationIndex = stationIndex;
    }

    public int getBusIndex() {
        return busIndex;
    }

    public int getStationIndex() {
        return stationIndex;
    }
}
