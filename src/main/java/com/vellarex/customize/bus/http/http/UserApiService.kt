package com.vellarex.customize.bus.http.http

import com.vellarex.ibd.base.domain.request.DTRealNameAuthRequest
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.http.getClient
import com.vellarex.ibd.base.model.http.getCustomBustBaseUrl
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The coroutine form of the user API (suspend calls), on the custom-bus host with the same
 * headers as the other services.
 */
interface UserApiService {
    /** Sends the real-name service's result for the logged-in user. */
    @POST("api/author/user/v1/realNameAuth")
    suspend fun DTRealNameAuth(@Body request: DTRealNameAuthRequest): ResultBean<Any?>
}

val userApiService: UserApiService by lazy {
    Retrofit.Builder()
        .baseUrl(getCustomBustBaseUrl())
        .client(getClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(UserApiService::class.java)
}
