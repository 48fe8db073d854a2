/*
 * Request body for HKCustomCancelService.cancel: the line id and the login token, empty when
 * logged out.
 */
package com.vellarex.busintelligentonline.functional.custom.home;

public class BusCustomCancelBean {

    private String custId;
    private String userId;

    public BusCustomCancelBean(String custId, String userId) {
        this.custId = custId;
        this.userId = userId;
    }
}
