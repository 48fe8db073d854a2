/*
 * Immutable event that reports how a version download ended: a success flag and a message for the
 * user, both fixed when it is created.
 */
package com.vellarex.busintelligentonline.event;

/**
 * 新版本下载结束，success 表示是否成功，msg 为给用户的提示
 */
public class UpVersionEvent {
    private boolean success;
    private String msg;

    public UpVersionEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
