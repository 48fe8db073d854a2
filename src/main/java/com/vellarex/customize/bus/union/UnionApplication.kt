/*
 * Sets up the GDT ad SDK while the app starts. Global settings come first, so they are in place
 * before the SDK is initialized. Together they switch off install-status collection, shake
 * support, the four listed privacy reads and silent SO updates. Next the SDK is initialized
 * without starting, using the app id read from manifest meta-data. Finally it is started only when
 * the stored protocol flag allows it.
 */
package com.vellarex.customize.bus.union

import android.util.Log
import com.vellarex.ibd.base.model.base.BaseAppLogic
import com.vellarex.ibd.base.model.cache.AppConfig
import com.vellarex.ibd.base.model.util.getAppMetaDataValueAny
import com.qq.e.ads.cfg.MultiProcessFlag
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.setting.GlobalSetting
import java.util.HashMap

class UnionApplication : BaseAppLogic() {

    override fun onCreate() {
        super.onCreate()

        //关闭GDT下载成功后的安装状态采集
        GlobalSetting.setEnableCollectAppInstallStatus(false)

        //初始化前客户可自定义个性化设置
        //1.客户可以添加自定义信息
        val extraUserDataMap = HashMap<String, String>()
        extraUserDataMap["shakable"] = "0" //1 支持摇一摇，0 不支持摇一摇
        GlobalSetting.setExtraUserData(extraUserDataMap)

        //2.客户可以限制广点通SDK读取隐私信息
        val agreeReadPrivacyInfoMap = HashMap<String, Boolean>()
        agreeReadPrivacyInfoMap["cell_id"] = false //允许or不允许获取基站信息，true 允许，false 不允许
        agreeReadPrivacyInfoMap["android_id"] = false //允许or不允许获取安卓id，true 允许，false 不允许
        agreeReadPrivacyInfoMap["mipaddr"] = false //允许or不允许获取移动IP地址，true 允许，false 不允许
        agreeReadPrivacyInfoMap["wipaddr"] = false //允许or不允许获取无线网络ip地址，true 允许，false 不允许
        // Every entry in the map is false, so none of these four kinds of device data may be read.
        GlobalSetting.setAgreeReadPrivacyInfo(agreeReadPrivacyInfoMap)

        //3.客户可以限制广点通SDK提升转化率
        val optimizeInfoMap = HashMap<String, Boolean>()
        optimizeInfoMap["soate"] = false //允许or不允许对SO库进行静默更新，true 允许，false 不允许
        GlobalSetting.setConvOptimizeInfo(optimizeInfoMap)

        //4.客户初始化广点通SDK前必须初始化只在主进程调用
        MultiProcessFlag.setMultiProcess(false)

        //5.GDT初始化
        GDTAdSdk.initWithoutStart(mApplication, getAppMetaDataValueAny(mApplication, "com.vellarex.ibd.ad.app.id").toString())

        // Only the last character is checked, so a stored value such as "01" counts as agreed,
        // while "10" does not.
        val showProtocol = AppConfig.getIsShowProtocol(mApplication).endsWith("1")
        //6.客户合适的时机初始化广点通SDK
        if (showProtocol) {
            // If the flag does not allow it, this method leaves the SDK initialized but not
            // started. A start failure is only logged, and success does nothing, so startup goes
            // on either way.
            GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
                override fun onStartSuccess() {
                }

                override fun onStartFailed(e: Exception) {
                    Log.e("gdt onStartFailed:", e.toString())
                }
            })
        }
    }
}
