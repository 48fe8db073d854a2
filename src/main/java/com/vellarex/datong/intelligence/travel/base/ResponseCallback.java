/*
 * Adds a typed success callback that receives the request task and its result.
 */
package com.vellarex.datong.intelligence.travel.base;

public interface ResponseCallback<T> extends BaseCallback  {
    void onResponseSuccess(Object requestTask, T result);
}
