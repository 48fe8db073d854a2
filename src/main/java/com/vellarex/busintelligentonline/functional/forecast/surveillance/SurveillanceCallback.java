/*
 * View callback for a finished prediction. The begin, finish and failure hooks that the presenter
 * also calls come from BaseCallback.
 */
package com.vellarex.busintelligentonline.functional.forecast.surveillance;

import com.vellarex.datong.intelligence.travel.base.BaseCallback;

public interface SurveillanceCallback extends BaseCallback {
    void onSurveillanceSuccess(SurveillanceResultBean result);
}
