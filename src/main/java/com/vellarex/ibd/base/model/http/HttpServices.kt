package com.vellarex.ibd.base.model.http

/**
 * Accessors of the services that HttpHelper builds once.
 */
fun getApiService(): RealTimeBusApiService = apiService

fun getCustomBusApiService(): CustomBusApiService = customBusApiService

fun getUserApiService(): UserApiService = userApiService

val customBustBaseUrl: String
    get() = getCustomBustBaseUrl()

fun getBusCardBaseUrl(): String = busCardBaseUrl
