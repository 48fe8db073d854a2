package com.vellarex.ibd.base.model.base;

/**
 * What every presenter reports to its view: a request began, finished, or failed with a message.
 */
public interface BaseCallback {
    void onRequestBegin(Object presenter);

    void onRequestFinish(Object presenter);

    void onFail(Object presenter, String msg);
}
