package com.vellarex.ibd.base.model.base;

import android.app.Application;

/**
 * One module's start-up logic, run by the host application in its onCreate.
 */
public class BaseAppLogic {
    protected Application mApplication;

    public void setApplication(Application application) {
        mApplication = application;
    }

    public void onCreate() {
    }
}
