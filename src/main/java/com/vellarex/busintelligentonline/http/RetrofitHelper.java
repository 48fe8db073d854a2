/*
 * Builds Retrofit clients for several service roots that share one OkHttp setup. Each getter
 * passes a base address to getDefaultRetrofit, which may swap the host from manifest metadata and
 * attaches a new client from getClient plus a Gson converter. The client's interceptor stamps
 * every request with device, version, channel and signing headers, and with location headers when
 * a location is known.
 */
package com.vellarex.busintelligentonline.http;

import com.vellarex.baseapp.utlis.AppUtils;
import com.vellarex.busintelligentonline.cache.LocationCache;
import com.vellarex.ibd.base.model.config.ChannelConfig;
import com.vellarex.busintelligentonline.config.HttpConfig;
import com.vellarex.datong.intelligence.travel.base.MyApp;
import com.vellarex.single.sign.SignAgint;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * retrofit
 */
public class RetrofitHelper {

    /**
     * A new Retrofit and a new OkHttpClient are built on each call; nothing here is cached.
     */
    public static Retrofit getEBusClient() {
        return getDefaultRetrofit("http://api-one.example:8789/bi/");
    }

    /**
     * 上传服务
     */
    public static Retrofit getUpLoadClient() {
        // Retrofit rejects a base address without a trailing slash. The host swap applies only if
        // this value starts with http or https.
        return getDefaultRetrofit(HttpConfig.UPLOAD_URL);
    }

    /**
     * 生活圈
     */
    public static Retrofit getLifeClient() {
        return getDefaultRetrofit("http://api-two.example:8787/life/");
    }

    public static Retrofit getDataClient() {
        return getDefaultRetrofit("http://api-three.example:8761/bi/");
    }

    /**
     * 广告
     */
    public static Retrofit getAdvertisementClient() {
        return getDefaultRetrofit("http://api-three.example:8789/ad/advertise/");
    }

    /**
     * 按基础地址创建 Retrofit
     *
     * @param baseUrl
     */
    public static Retrofit getDefaultRetrofit(String baseUrl) {
        // The manifest's com.vellarex.ebus.service, where set, replaces the host of these addresses.
        String host = AppUtils.getAppMetaDataValue(MyApp.getContext(), "com.vellarex.ebus.service");
        // The pattern matches the scheme, host, port and first slash, so the manifest value must
        // carry a scheme and end with a slash, while the path such as bi/ is kept. A dollar sign
        // or backslash in that value would be read as a replacement group reference.
        return new Retrofit.Builder()
                .baseUrl(host == null ? baseUrl : baseUrl.replaceFirst("^https?://[^/]+/", host))
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                // Android's Retrofit answers on the main thread; named here so a JVM host does too.
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
    }

    /**
     * 头信息
     */
    public static OkHttpClient getClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder();
                    builder.addHeader("osType", "1");//操作系统 1：Android， 2：IOS
                    // SignAgint supplies both the header name and its value. OkHttp rejects a null
                    // header name or value, so every value added in this block must be non-null.
                    builder.addHeader(SignAgint.getAuth(), SignAgint.getAuthValue());
                    builder.addHeader("versionName", AppUtils.getVersionName(MyApp.getContext()));//当前版本（比如1.0.0）
                    builder.addHeader("versionCode", String.valueOf(AppUtils.getVerCode(MyApp.getContext())));//当前版本号（比如1）
                    builder.addHeader("deviceId", MyApp.getDeviceId_2());//设备号
                    builder.addHeader("authCode", SignAgint.getNativeCode());
                    builder.addHeader("administrativeCode", "");//(客户地区编号（例如5100）
                    builder.addHeader("deviceBrand", AppUtils.getDeviceBrand());//手机品牌
                    builder.addHeader("systemModel", AppUtils.getSystemModel());//手机型号
                    builder.addHeader("systemVersion", AppUtils.getSystemVersion());//系统版本(5.0(安卓)或IOS10.1（苹果 ）)
                    builder.addHeader("channel", ChannelConfig.getChannelCode(AppUtils.getAppMetaDataValue(MyApp.getContext(), "UMENG_CHANNEL")));//包来源/渠道
                    // Location headers are sent only once a cached location exists, and the cache
                    // is read again for each of the three fields.
                    if (LocationCache.getaMapLocation() != null) {
                        builder.addHeader("realCityCode", LocationCache.getaMapLocation().getCityCode());//用户所在地
                        builder.addHeader("realLat", String.valueOf(LocationCache.getaMapLocation().getLatitude()));
                        builder.addHeader("realLng", String.valueOf(LocationCache.getaMapLocation().getLongitude()));
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        return client;
    }
}
