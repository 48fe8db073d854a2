/*
 * Activity base that creates its presenter and binds itself as the view before the base onCreate
 * runs, then unbinds it after the base onDestroy; subclasses must implement I.
 */
package com.vellarex.ibd.base.model.base;

import android.os.Bundle;

public abstract class BaseMvpActivity<I, P extends BasePresenter<I>> extends BaseActivity {
    public P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = initPresenter();
        presenter.bindView((I) this);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unBindView();
    }

    public abstract P initPresenter();
}
