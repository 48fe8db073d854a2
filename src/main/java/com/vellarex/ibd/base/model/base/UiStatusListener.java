package com.vellarex.ibd.base.model.base;

/**
 * Told which page status (3 load error, 5 not logged in) the user tapped to retry.
 */
public interface UiStatusListener {
    void onUiStatusListener(int uiStatus);
}
