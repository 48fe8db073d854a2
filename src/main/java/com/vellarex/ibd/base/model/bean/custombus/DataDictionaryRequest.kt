/*
 * Carries the one dictionary code that picks which set of configuration entries a request asks
 * for.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class DataDictionaryRequest(
    val code: String //CLOUD_DIRECTORY_APP_VERSION:App版本,CLOUD_DIRECTORY_CITY_VERSION:城市版本
)
