/*
 * Holds the bound view from bindView until unBindView; in between, instance is non-null, and each
 * presenter owns its own NetExecute.
 */
package com.vellarex.ibd.base.model.base;

import com.vellarex.ibd.base.model.http.NetExecute;

public abstract class BasePresenter<I> {
    public I instance;

    public void bindView(I instance) {
        this.instance = instance;
    }

    public void unBindView() {
        this.instance = null;
    }

    protected NetExecute netExecuteHelper = new NetExecute();
}
