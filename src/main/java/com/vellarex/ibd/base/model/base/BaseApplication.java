package com.vellarex.ibd.base.model.base;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base: the subclass registers its module logics in initLogic, and each one's
 * onCreate runs, in that order, in the application's onCreate.
 */
public abstract class BaseApplication extends Application {
    private final List<BaseAppLogic> logics = new ArrayList<>();

    protected abstract void initLogic();

    public void registerApplicationLogic(Class<? extends BaseAppLogic> logicClass) {
        try {
            BaseAppLogic logic = logicClass.newInstance();
            logic.setApplication(this);
            logics.add(logic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initLogic();
        for (BaseAppLogic logic : logics) {
            logic.onCreate();
        }
    }
}
