/*
 * Extends BaseCallback with a single success callback that takes no arguments.
 */
package com.vellarex.busintelligentonline.functional.user.verification;

import com.vellarex.datong.intelligence.travel.base.BaseCallback;

public interface VerificationCallback extends BaseCallback {
    /**
     * 校验码发送成功
     */
    void onSuccess();
}
