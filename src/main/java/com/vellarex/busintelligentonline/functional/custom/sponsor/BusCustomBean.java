/*
 * Carries one custom-bus request from SponsorPresenter.commitTask to HKSponsorService.sponsor as
 * the POST body. All eight fields are set once in the constructor and have no getters. The two
 * times arrive as decimal strings of the presenter's long values, and userId holds the login token
 * or an empty string.
 */
package com.vellarex.busintelligentonline.functional.custom.sponsor;

import com.vellarex.busintelligentonline.model.EntryBean;

public class BusCustomBean extends EntryBean {
    private String startPlace;
    private String dest;
    private String startTime;
    private String returnTime;
    private String mobilePhone;
    private String cityName;
    private String cityCode;
    private String userId;

    public BusCustomBean(String startPlace, String dest, String startTime, String returnTime, String mobilePhone, String cityName, String cityCode, String userId) {
        this.startPlace = startPlace;
        this.dest = dest;
        this.startTime = startTime;
        this.returnTime = returnTime;
        this.mobilePhone = mobilePhone;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.userId = userId;
    }
}
