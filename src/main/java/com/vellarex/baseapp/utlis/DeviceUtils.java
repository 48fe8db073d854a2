/*
 * Wraps the telephony and connectivity system services, obtained once from a Context, and exposes
 * device, SIM and network queries. Most methods pass a service value through unchanged.
 * getCurrentNetType reduces connectivity to the class's three constants, preferring Wi-Fi.
 * getProvidersName maps the subscriber ID prefix to a carrier-name string.
 */
package com.vellarex.baseapp.utlis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

public final class DeviceUtils {

    public final static int NETWORK_TYPE_NONE = -1;

    public final static int NETWORK_TYPE_WIFI = 1;

    public final static int NETWOKR_TYPE_MOBILE = 2;

    private TelephonyManager telephonyManager = null;
    private ConnectivityManager connManager = null;
    private String TAG = " PhoneManager";

    /**
     * Both services are looked up once here, and every later call reuses these references.
     */
    public DeviceUtils(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }


    public String getDeviceId() {
        return telephonyManager.getDeviceId();
    }


    public String getNativePhoneNumber() {
        return telephonyManager.getLine1Number();
    }


    public String getDeviceSoftwareVersion() {
        return telephonyManager.getDeviceSoftwareVersion();
    }


    /**
     * Builds one line of release name, API level and incremental build, in that order, e.g.
     * "Android:<release>,VersionCode:<sdk>,Equipment:<incremental>".
     */
    public String getSDKVersion() {

        StringBuilder phoneInfo = new StringBuilder("Android:");
        phoneInfo.append(Build.VERSION.RELEASE);
        phoneInfo.append(",VersionCode:");
        phoneInfo.append(Build.VERSION.SDK_INT);
        phoneInfo.append(",Equipment:");
        phoneInfo.append(Build.VERSION.INCREMENTAL);
        return phoneInfo.toString();
    }


    /**
     * Returns TelephonyManager's raw network-type code, not the NETWORK_TYPE_* constants of this
     * class that getCurrentNetType returns.
     */
    public int getNetworkType() {
        return telephonyManager.getNetworkType();
    }

    public String getSimSerialNumber() {
        return telephonyManager.getSimSerialNumber();
    }

    //获取当前手机网络状况
    public int getCurrentNetType() {
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Wi-Fi is checked first, so the result is NETWORK_TYPE_WIFI when both networks are
        // connected. A null NetworkInfo counts as not connected.
        if (mWifi != null && mWifi.getState() == NetworkInfo.State.CONNECTED) {
            Log.d(TAG, "Current net type:  WIFI.");
            return NETWORK_TYPE_WIFI;
        } else if (mMobile != null && mMobile.getState() == NetworkInfo.State.CONNECTED) {
            Log.d(TAG, "Current net type:  MOBILE.");
            return NETWOKR_TYPE_MOBILE;
        }
        Log.e(TAG, "Current net type:  NONE.");
        return NETWORK_TYPE_NONE;
    }

    //获取运营商名称
    public String getProvidersName() {
        String providerName = null;
        String iNum = telephonyManager.getSubscriberId();

        System.out.println(iNum);
        if (iNum == null) {
            return null;
        }
        // Only the prefix is compared. A non-null ID with none of these prefixes leaves
        // providerName null, which is the same result as a null ID.
        if (iNum.startsWith("46000") || iNum.startsWith("46002")) {
            providerName = "中国移动";
        } else if (iNum.startsWith("46001")) {
            providerName = "中国联通";
        } else if (iNum.startsWith("46003")) {
            providerName = "中国电信";
        }
        return providerName;
    }
}
