/*
 * Holds one city configuration in memory for the whole process. On first use it reads the built-in
 * JSON from assets and any copy saved in preferences under the same key, then keeps whichever copy
 * wins the version check. Every getter reads that single cached value. refreshCache changes only
 * memory, while refreshLocal changes only preferences; the saved copy is read back only by the
 * initializer, so it takes effect the next time this object is initialized.
 */
package com.vellarex.busintelligentonline.functional.forecast.city

import android.text.TextUtils
import com.vellarex.baseapp.utlis.FileUtils
import com.vellarex.baseapp.utlis.PreferencesUtils
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.ibd.base.model.bean.custombus.CityVersionBean
import kotlin.jvm.JvmStatic

object CityConfigHelper {

    /**
     * Set once by the initializer and replaced only by refreshCache, which may set it to null.
     */
    private var cityVersionBean: CityVersionBean? = null

    /**
     * One name serves as both the asset file name and the preferences key.
     */
    private const val CITY_CONFIG_KEY = "AreaConfig.json"

    init {

        val defaultJson = FileUtils.getAssets(MyApp.getContext(), CITY_CONFIG_KEY)

        val defaultConfig: CityVersionBean = MyApp.getGson().fromJson(defaultJson, CityVersionBean::class.java)

        var localSaveConfig: CityVersionBean? = null

        try {

            // A missing or empty saved string skips parsing, so localSaveConfig stays null and the
            // built-in config is used.
            val local =
                PreferencesUtils.getString(MyApp.getContext(), CITY_CONFIG_KEY, null)

            if (!TextUtils.isEmpty(local)) {
                localSaveConfig = MyApp.getGson().fromJson(local, CityVersionBean::class.java)
            }

            // 本地缓存的配置仅在版本不低于内置配置时生效
            cityVersionBean = when {
                localSaveConfig == null -> defaultConfig

                defaultConfig.version.compareTo(localSaveConfig.version) > 0 -> defaultConfig

                else -> localSaveConfig
            }

        } catch (e: Exception) {
            // Any exception while reading or parsing the saved copy falls back to the built-in
            // config.
            cityVersionBean = defaultConfig
        }

    }

    /**
     * Returns the current cache, which may be the saved or refreshed copy rather than the built-in
     * asset.
     */
    @JvmStatic
    val defaultConfig: CityVersionBean?
        get() = cityVersionBean

    /**
     * Throws NullPointerException when the cache is null, for example after refreshCache(null).
     */
    @JvmStatic
    fun getCityVersionCode() = cityVersionBean!!.version.toInt()

    @JvmStatic
    fun refreshCache(cityVersionBean: CityVersionBean?) {
        CityConfigHelper.cityVersionBean = cityVersionBean
    }

    @JvmStatic
    fun refreshLocal(cityVersionBean: CityVersionBean?) {
        PreferencesUtils.putString(
            MyApp.getContext(), CITY_CONFIG_KEY,
            MyApp.getGson().toJson(cityVersionBean)
        )
    }

    @JvmStatic
    fun getCityConfigBeanFromCityCode(cityCode: String): CityVersionBean? {
        return cityVersionBean
    }

    /**
     * Returns true only when src is non-empty and exactly equals one element; a null or empty
     * array gives false.
     */
    private fun contains(src: String?, data: Array<String>?): Boolean {

        data?.let { dataList ->

            if (dataList.isNotEmpty() && !TextUtils.isEmpty(src)) {

                for (value in dataList) {
                    if (value == src) return true
                }

            }
        }

        return false
    }

    /**
     * 根据高德城市编码获取当前城市的配置，不匹配时返回null
     */
    fun getCityConfigFromAMapCode(aMapCode: String?): CityVersionBean? {

        // For example, "" or null gives null, and a code equal to the cached aMapCode returns the
        // cache.
        if (!aMapCode.isNullOrEmpty()) {
            if (aMapCode == cityVersionBean?.aMapCode) {
                return cityVersionBean
            }
        }
        return null
    }
}
