/*
 * Stand-in for the UiStatus library (com.fengchen:uistatus, not served): it keeps the page-status
 * configurations that the app registers (status id -> layout, and the id of the view that retries),
 * so the app's BaseFragment can show them. Only the members the app calls.
 */
package com.fengchen.uistatus;

import android.util.SparseArray;

import com.fengchen.uistatus.listener.OnRetryListener;

public class UiStatusManager {
    private static final UiStatusManager INSTANCE = new UiStatusManager();
    private final SparseArray<int[]> configs = new SparseArray<>();

    public static UiStatusManager getInstance() {
        return INSTANCE;
    }

    public UiStatusManager addUiStatusConfig(int status, int layoutId) {
        return addUiStatusConfig(status, layoutId, 0, null);
    }

    public UiStatusManager addUiStatusConfig(int status, int layoutId, int retryViewId, OnRetryListener listener) {
        configs.put(status, new int[]{layoutId, retryViewId});
        return this;
    }

    /** The layout registered for the status, or 0. */
    public int getLayoutId(int status) {
        int[] config = configs.get(status);
        return config == null ? 0 : config[0];
    }

    /** The id of the view that retries in the status layout, or 0. */
    public int getRetryViewId(int status) {
        int[] config = configs.get(status);
        return config == null ? 0 : config[1];
    }
}
