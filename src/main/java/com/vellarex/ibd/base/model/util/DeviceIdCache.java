/*
 * Returns a per-installation ID kept in preferences, creating it on first use.
 */
package com.vellarex.ibd.base.model.util;

import android.text.TextUtils;

import com.vellarex.ibd.base.model.app.BaseModelApplication;

import java.util.UUID;

/**
 *
 * <b>Description:</b> 设备安装唯一ID<br/>
 */
public class DeviceIdCache {

    private static final String DEVICE_ID = "DEVICE_ID";

    public static String getDeviceId() {
        String deviceCache = PreferencesUtils.getString(BaseModelApplication.getContext(), DEVICE_ID, "");
        if (TextUtils.isEmpty(deviceCache)) {
            UUID uuid = UUID.randomUUID();
            // A random UUID with hyphens stripped and lowercased gives 32 hex characters, saved so
            // later calls return the same value.
            String deviceUuid = uuid.toString().replace("-", "").toLowerCase();
            deviceCache = deviceUuid;
            PreferencesUtils.putString(BaseModelApplication.getContext(), DEVICE_ID, deviceUuid);
        }
        return deviceCache;
    }
}
