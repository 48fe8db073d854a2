/*
 * Extends the shared BaseCallback contract with one success callback that receives a message.
 */
package com.vellarex.busintelligentonline.functional.user.info;

import com.vellarex.datong.intelligence.travel.base.BaseCallback;

public interface ModifyUserInfoCallback extends BaseCallback{
    /**
     * 修改成功
     */
    void onModifySuccess(String msg);
}
