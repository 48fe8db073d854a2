/*
 * Event naming, by list position, which custom line item to refresh; the position is fixed at
 * construction.
 */
package com.vellarex.busintelligentonline.functional.custom.home;

/**
 * 描述：定制线路列表某一项需要刷新，position 为列表中的位置
 */
public class BusCustomRefreshEvent {
    private int position;

    public BusCustomRefreshEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
