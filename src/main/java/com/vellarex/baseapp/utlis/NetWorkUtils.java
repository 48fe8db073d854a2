/*
 * Sorts the active network into one of the four int codes defined here, based on the type of
 * ConnectivityManager's active NetworkInfo.
 */
package com.vellarex.baseapp.utlis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetWorkUtils {

    /** 没有网络 */
    public static final int NETWORK_NONE = 0;
    /** WIFI */
    public static final int NETWORK_WIFI = 1;
    /** 移动网络 */
    public static final int NETWORK_MOBILE = 2;
    /** 其它（以太网、蓝牙等） */
    public static final int NETWORK_OTHER = 3;

    private NetWorkUtils() {
    }

    /**
     * 当前网络类型：0 没有网络，1 WIFI，2 移动网络，3 其它
     */
    public static int getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        if (manager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // An active network that is not connected also counts as none, so callers see a connection
        // only when one is usable.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            // Every type other than WIFI and MOBILE maps to NETWORK_OTHER.
            default:
                return NETWORK_OTHER;
        }
    }
}
