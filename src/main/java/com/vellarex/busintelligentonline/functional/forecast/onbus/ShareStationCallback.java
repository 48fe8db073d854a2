/*
 * View callback that receives the ShareBean when the share request succeeds, in addition to
 * BaseCallback's hooks.
 */
package com.vellarex.busintelligentonline.functional.forecast.onbus;

import com.vellarex.busintelligentonline.functional.user.home.ShareBean;
import com.vellarex.datong.intelligence.travel.base.BaseCallback;

public interface ShareStationCallback extends BaseCallback {

    void onShareInfoSuccess(ShareBean data);

}
