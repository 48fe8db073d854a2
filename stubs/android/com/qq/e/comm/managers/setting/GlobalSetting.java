/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e, not served, and an ad service is not rebuilt):
 * it loads no ad and says so through the SDK's own error callback (onNoAD). Called members only.
 */
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }

    public static void setExtraUserData(Map<String, String> data) {
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
    }
}
