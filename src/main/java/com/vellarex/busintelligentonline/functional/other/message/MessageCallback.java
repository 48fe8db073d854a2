/*
 * Extends the base callback with one hook that delivers the fetched message list to the view.
 */
package com.vellarex.busintelligentonline.functional.other.message;

import com.vellarex.datong.intelligence.travel.base.BaseCallback;

import java.util.ArrayList;

public interface  MessageCallback extends BaseCallback {

    /**
     * 返回消息列表
     * @param data
     */
    void onMessageSuccess(ArrayList<UserMessage> data);

}
