/*
 * View contract for the help-question list: it adds delivery of the fetched problems to the
 * request hooks inherited from BaseCallback.
 */
package com.vellarex.busintelligentonline.functional.other.help;

import com.vellarex.datong.intelligence.travel.base.BaseCallback;

import java.util.ArrayList;

/**
 * helper接口
 */
public interface HelperCallback extends BaseCallback {
    void onHelperInfoSuccess(ArrayList<HelperInfoBean.Problem> problems);
}
