/*
 * Carries an upId, set at construction and replaceable later through its setter.
 */
package com.vellarex.busintelligentonline.functional.user.info;

/**
 * 退出登陆
 */
public class ExitsUserEvent {

    private String upId;

    public ExitsUserEvent(String upId) {
        this.upId = upId;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }
}
