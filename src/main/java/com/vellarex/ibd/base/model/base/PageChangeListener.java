/*
 * Callback that receives a page's name and index when a page change is reported.
 */
package com.vellarex.ibd.base.model.base;

public interface PageChangeListener {
    void onPageChanged(String mPageName, int mPageIndex);
}
