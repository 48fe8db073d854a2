/*
 * Event carrying the list position of the custom line that was joined.
 */
package com.vellarex.busintelligentonline.functional.custom.apply;

/**
 * 描述：加入定制线路成功，position 为列表中的位置
 */
public class JoinCustomEven {
    private int position;

    public JoinCustomEven(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
