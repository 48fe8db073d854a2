/*
 * Immutable event holding one station index, fixed in the constructor and only read back
 * afterwards.
 */
package com.vellarex.busintelligentonline.functional.forecast.near;

/**
 * 附近站点列表中某个常用站点展开/收起了它的线路，position 为该站点的序号
 */
public class StationShowModelChangedEvent {
    private int position;

    public StationShowModelChangedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
