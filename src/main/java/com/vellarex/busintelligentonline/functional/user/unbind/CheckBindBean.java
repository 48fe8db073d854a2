/*
 * Request body for the unbind verification call: a phone number, a check code and a user id, set
 * once in the constructor with no getters.
 */
package com.vellarex.busintelligentonline.functional.user.unbind;

/**
 * 校验解绑
 */
public class CheckBindBean {

    private String mobilePhone;
    private String checkCode;
    private String userId;

    public CheckBindBean(String mobilePhone, String checkCode, String userId) {
        this.mobilePhone = mobilePhone;
        this.checkCode = checkCode;
        this.userId = userId;
    }
}
