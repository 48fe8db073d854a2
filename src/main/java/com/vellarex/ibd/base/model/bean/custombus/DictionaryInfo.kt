package com.vellarex.ibd.base.model.bean.custombus

/**
 * code=CLOUD_DIRECTORY_CITY_VERSION  城市版本系统配置参数
 *
 * code=CLOUD_DIRECTORY_APP_VERSION App的版本信息，DictionaryInfo
 */
data class DictionaryInfo(
    /**
     * 对应CLOUD_DIRECTORY_CITY_VERSION参数中的英文城市标识, 如xiamen
     */
    val key: String,
    /**
     * json字符串,将实体 CityVersionBean 和 AppVersionBean解析出来
     */
    val value: String,
    val status: String,
    val remark: String
)
