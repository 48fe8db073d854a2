/*
 * Immutable event carrying the list position of the station picked on the line map.
 */
package com.vellarex.busintelligentonline.functional.forecast.line;

/**
 * 线路图上点选了另一个站，position 为该站在站点列表中的位置
 */
public class StationChangeEvent {
    private int position;

    public StationChangeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
