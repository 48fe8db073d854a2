/*
 * Stand-in for the UiStatus library's retry listener (not served): called when the retry view of a
 * status layout is clicked.
 */
package com.fengchen.uistatus.listener;

import android.view.View;

public interface OnRetryListener {
    void onUiStatusRetry(Object target, View trigger);
}
