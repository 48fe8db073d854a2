/*
 * Event posted on the default EventBus after a sponsor request succeeds; upId holds the posting
 * class's simple name, set by SponsorPresenter.
 */
package com.vellarex.busintelligentonline.functional.custom.sponsor;

import com.vellarex.busintelligentonline.model.EntryBean;

public class SponsorSuccessEvent extends EntryBean {
    private String upId;

    public SponsorSuccessEvent(String upId) {
        this.upId = upId;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }
}
