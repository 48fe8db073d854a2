/*
 * Creates a device UUID once and keeps it in preferences under "uuid". The "uuidFirst" flag is
 * written after the value, so later calls skip generation and the stored id stays the same across
 * launches.
 */
package com.vellarex.busintelligentonline.presenter;

import com.vellarex.baseapp.utlis.PreferencesUtils;
import com.vellarex.baseapp.utlis.UUIDUtils;
import com.vellarex.datong.intelligence.travel.base.MyApp;

public class UUIDPresenter {
    public void initUUID(){
        boolean b = PreferencesUtils.getBoolean(MyApp.getContext(), "uuidFirst", false);
        if (!b) {
            String uuid = UUIDUtils.getUUID();
            PreferencesUtils.putString(MyApp.getContext(), "uuid", uuid);
            PreferencesUtils.putBoolean(MyApp.getContext(), "uuidFirst", true);
        }
    }
}
