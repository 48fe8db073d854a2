/*
 * Fragment base that creates and binds its presenter only after the base onCreate, unlike the
 * activity, and unbinds it after the base onDestroy; subclasses must implement I.
 */
package com.vellarex.ibd.base.model.base;

import android.os.Bundle;

public abstract class BaseMvpFragment<I, P extends BasePresenter<I>> extends BaseFragment {
    public P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        presenter.bindView((I) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unBindView();
    }

    public abstract P initPresenter();
}
