package com.vellarex.busintelligentonline.app;

import com.vellarex.busintelligentonline.dao.DbHelper;
import com.vellarex.ibd.base.model.base.BaseAppLogic;

/**
 * The real-time bus module's start-up under the host application: opens its greenDAO database
 * (favourites, common lines, keywords, search history, notice read marks), as the standalone
 * MyApp does.
 */
public class BusIntelligentApplication extends BaseAppLogic {

    @Override
    public void onCreate() {
        super.onCreate();
        DbHelper.initDb(mApplication);
    }
}
