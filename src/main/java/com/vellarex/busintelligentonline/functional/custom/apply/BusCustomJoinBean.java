/*
 * Request body posted by HKJoinService.join: line id, start and return times as strings, phone
 * number, and the login token or an empty string.
 */
package com.vellarex.busintelligentonline.functional.custom.apply;

public class BusCustomJoinBean {

    private String custId;
    private String startTime;
    private String returnTime;
    private String mobilePhone;
    private String userId;

    public BusCustomJoinBean(String custId, String startTime, String returnTime, String mobilePhone, String userId) {
        this.custId = custId;
        this.startTime = startTime;
        this.returnTime = returnTime;
        this.mobilePhone = mobilePhone;
        this.userId = userId;
    }
}
