/*
 * Adds one success hook delivering the fetched notice list to the attached view.
 */
package com.vellarex.busintelligentonline.functional.other.notice;

import com.vellarex.datong.intelligence.travel.base.BaseCallback;

import java.util.ArrayList;

public interface NoticeCallback  extends BaseCallback{

    void onSuccess(ArrayList<NoticeBean> data);
}
