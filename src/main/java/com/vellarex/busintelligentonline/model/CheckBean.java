/*
 * Immutable once built: both values are fixed by the constructor and there are no setters, so a
 * new result needs a new instance.
 */
package com.vellarex.busintelligentonline.model;

/**
 * 表单检查结果：check 为是否通过，msg 为不通过时给用户的提示
 */
public class CheckBean {
    private boolean check;
    /**
     * Nothing here requires msg to be set or empty depending on check.
     */
    private String msg;

    public CheckBean(boolean check, String msg) {
        this.check = check;
        this.msg = msg;
    }

    public boolean isCheck() {
        return check;
    }

    public String getMsg() {
        return msg;
    }
}
