/*
 * Base delegate for a delegation-style RecyclerView adapter that builds each view holder from
 * whatever layout id the subclass returns from getLayoutResId.
 */
package com.vellarex.ibd.base.model.base;

import android.view.ViewGroup;

import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder;
import com.kevin.delegationadapter.extras.ClickableAdapterDelegate;

abstract class BaseAdapterDelegate<T> extends ClickableAdapterDelegate<T, BaseRecyclerViewHolder> {
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent) {
        return BaseRecyclerViewHolder.getViewHolder(parent, getLayoutResId());
    }

    protected abstract int getLayoutResId();
}
