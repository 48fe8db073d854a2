/*
 * Builds the Retrofit services the app calls and turns request failures into user-facing messages.
 * The five top-level service properties are set when this file's class is first loaded, so
 * touching any function here, getExceptionMsg included, builds all five, each with its own
 * Retrofit and its own OkHttpClient from getClient. That client adds device, version, location,
 * channel and login headers to each request. It reads them fresh on every call, so a new token or
 * position needs no rebuild. Downloads use a separate client that carries only the caller's
 * interceptor, and getExceptionMsg maps any throwable to a message.
 */
package com.vellarex.ibd.base.model.http

import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.cache.UserLocationCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.config.ChannelConfig
import com.vellarex.ibd.base.model.util.getAppMetaDataValue
import com.vellarex.ibd.base.model.util.getDeviceBrand
import com.vellarex.ibd.base.model.util.getSystemModel
import com.vellarex.ibd.base.model.util.getSystemVersion
import com.vellarex.ibd.base.model.util.getVersionCode
import com.vellarex.ibd.base.model.util.getVersionName
import com.vellarex.ibd.base.model.http.download.DownloadApiService
import com.vellarex.ibd.base.model.http.download.DownloadInterceptor
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import java.net.BindException
import java.net.ConnectException
import java.net.HttpRetryException
import java.net.MalformedURLException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URISyntaxException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Built once at class load, so this instance keeps whatever base URL getRealTimeBusBaseUrl
 * returned at that moment.
 */
val apiService: RealTimeBusApiService = getDefaultRetrofit().create(RealTimeBusApiService::class.java)

val customBusApiService: CustomBusApiService = getCustomBusRetrofit().create(CustomBusApiService::class.java)

val userApiService: UserApiService = getUserRetrofit().create(UserApiService::class.java)

val payApiService: PayApiService = getPayRetrofit().create(PayApiService::class.java)

val busCardService: BusCardService = getBusCardUrlRetrofit().create(BusCardService::class.java)

fun getDefaultRetrofit(): Retrofit {
    return Retrofit.Builder()
            .baseUrl(getRealTimeBusBaseUrl())
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
}

fun getCustomBusRetrofit(): Retrofit {
    return Retrofit.Builder()
            .baseUrl(getCustomBustBaseUrl())
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
}

/**
 * Uses the same base URL as getCustomBusRetrofit, but calls getClient again, so user requests run
 * on a separate client and connection pool.
 */
fun getUserRetrofit(): Retrofit {
    return Retrofit.Builder()
            .baseUrl(getCustomBustBaseUrl())
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
}


/**
 * Also resolves against the custom-bus base URL, so a PayConfig path such as WX_PAY is appended to
 * that base; Retrofit requires the base to end in '/'.
 */
fun getPayRetrofit(): Retrofit {
    return Retrofit.Builder()
            .baseUrl(getCustomBustBaseUrl())
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
}

fun getBusCardUrlRetrofit(): Retrofit {
    return Retrofit.Builder()
            .baseUrl(getBusCardBaseUrl())
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
}

private fun getSSLSocketFactory(): SSLSocketFactory {
    val sslContext = SSLContext.getInstance("TLS")
    // null trust managers: the platform's default certificate checks apply
    sslContext.init(null, null, SecureRandom())
    return sslContext.socketFactory
}

/**
 * Builds a fresh Retrofit and client on every call and returns the service itself. The download
 * client has no header interceptor, so these requests carry none of getClient's headers.
 */
fun getDownloadRetrofit(downloadInterceptor: DownloadInterceptor):DownloadApiService{
    return Retrofit.Builder()
            .baseUrl(getRealTimeBusBaseUrl())
            .client(getDownloadClient(downloadInterceptor))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(DownloadApiService::class.java)
}

/**
 * Only the connect timeout is set; the read and write timeouts stay at OkHttp's defaults.
 */
fun getDownloadClient(downloadInterceptor: DownloadInterceptor):OkHttpClient{
    return OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(downloadInterceptor)
            .build()
}

/**
 * Each call returns a new client with its own connection pool. The interceptor is
 * application-level, so it runs once per call even when OkHttp follows redirects or retries.
 */
fun getClient(): OkHttpClient {
    return OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(object : Interceptor {
                // When chain is null, request and builder are null too, every addHeader call and
                // its arguments are skipped, and null is returned; only UserLocationCache is still
                // read.
                override fun intercept(chain: Interceptor.Chain?): Response? {
                    val request = chain?.request()
                    val builder = request?.newBuilder()
                    val realPosition = UserLocationCache.getRealPosition()
                    // addHeader appends rather than replaces, so a request that already sets one
                    // of these names goes out with two values for it.
                    builder?.addHeader("osType", "1")
                    builder?.addHeader("versionName", getVersionName(BaseModelApplication.getContext()))
                    builder?.addHeader("versionCode", getVersionCode(BaseModelApplication.getContext()).toString())
                    // Index 0 is sent as latitude and index 1 as longitude, so getRealPosition
                    // must return at least two elements or the interceptor throws.
                    builder?.addHeader("realLatitude", realPosition[0].toString())
                    builder?.addHeader("realLongitude", realPosition[1].toString())
                    builder?.addHeader("deviceBrand", getDeviceBrand())
                    builder?.addHeader("systemVersion", getSystemVersion())
                    builder?.addHeader("channel", ChannelConfig.getChannelCode(getAppMetaDataValue(BaseModelApplication.getContext(), "UMENG_CHANNEL")))
                    builder?.addHeader("systemModel", getSystemModel())
                    // OkHttp throws on a null header value or one with characters outside
                    // printable ASCII, and that exception fails the request, so every getter here
                    // must return such text.
                    builder?.addHeader("Authorization", UserLoginCache.getToken())
                    builder?.addHeader("deviceId", BaseModelApplication.getDeviceId())
                    val newRequest = builder?.build()
                    // The !! holds whenever chain is non-null, because request() then returns a
                    // request and every builder step has run.
                    return chain?.proceed(newRequest!!)
                }

            })
            .build()
}


/**
 * Prints the stack trace, then returns the message of the first check that matches. A null
 * argument skips printing, falls through every is-check and gets the unknown-error message.
 */
@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
fun getExceptionMsg(e: Throwable?):String{
    // Through java.lang.Throwable: kotlinc's old class-file reader (pom.xml) can't call it on kotlin.Throwable.
    (e as java.lang.Throwable?)?.printStackTrace()
    // JsonSyntaxException and JsonIOException both extend JsonParseException, so this branch takes
    // every Gson parse failure, for example a JSON object where a String was declared.
    if (e is JsonSyntaxException || e is JsonIOException || e is JsonParseException) {
        return "查询数据错误"
    }
    // BindException, ConnectException, NoRouteToHostException and PortUnreachableException all
    // extend SocketException, so their checks must stay above the SocketException check or they
    // would get its generic message.
    if (e is BindException) {
        return "网络访问端口被占用"
    }
    if (e is HttpRetryException) {
        return "网络访问失败"
    }
    if (e is ConnectException) {
        return "无法连接服务器，请检查您的网络"
    }
    if (e is UnknownHostException) {
        return "无法解析的域名，请检查网络配置"
    }
    if (e is MalformedURLException) {
        return "网络访问地址错误，请检查网络配置"
    }
    if (e is NoRouteToHostException) {
        return "网络访问被拦截，请检查路由器配置"
    }
    if (e is PortUnreachableException) {
        return "端口异常错误"
    }
    if (e is ProtocolException) {
        return "网络访问失败"
    }
    if (e is UnknownServiceException) {
        return "网络访问失败"
    }
    if (e is URISyntaxException) {
        return "网络访问失败"
    }
    // SocketTimeoutException extends InterruptedIOException, not SocketException, so its place
    // relative to the SocketException check does not change the result.
    if (e is SocketTimeoutException) {
        return "网络链接超时，请检查您的网络"
    }
    if (e is SocketException) {
        return "网络访问失败"
    }
    // Any IllegalArgumentException, whatever threw it, gets the configuration message.
    if (e is IllegalArgumentException) {
        return "配置文件参数错误，请检查网络配置"
    }
    // Reached for null and for every type not listed above, for example the HttpException the
    // RxJava2 adapter emits on a non-2xx response.
    return "未知错误"
}
