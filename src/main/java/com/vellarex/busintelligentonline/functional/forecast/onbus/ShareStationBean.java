/*
 * Response data for the share endpoint, holding a single ShareBean that ShareStationPresenter
 * hands to the view.
 */
package com.vellarex.busintelligentonline.functional.forecast.onbus;

import com.vellarex.busintelligentonline.functional.user.home.ShareBean;

public class ShareStationBean {

    private ShareBean share;

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

}
