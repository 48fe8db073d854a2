/*
 * Declares the real-time bus, search, bike and aggregation endpoints as a Retrofit interface,
 * bound by HttpHelper's apiService to the real-time bus base URL. Every request therefore passes
 * through getClient's header interceptor, and Gson converts each request body and response. Each
 * response arrives wrapped in ResultBean. All methods except download return an Observable that
 * issues its request when subscribed, and download returns a Call that the caller must run itself.
 */
package com.vellarex.ibd.base.model.http

import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.BasicLineInfoBean
import com.vellarex.ibd.base.model.bean.realtimebus.BikeNearBy
import com.vellarex.ibd.base.model.bean.realtimebus.BikeNearStation
import com.vellarex.ibd.base.model.bean.realtimebus.BikeRequest
import com.vellarex.ibd.base.model.bean.realtimebus.BikeStation
import com.vellarex.ibd.base.model.bean.realtimebus.BusLineStationPositionBean
import com.vellarex.ibd.base.model.bean.realtimebus.BusTravelInfo
import com.vellarex.ibd.base.model.bean.realtimebus.BusTravelInfoBean
import com.vellarex.ibd.base.model.bean.realtimebus.FuzzyQueryLineBean
import com.vellarex.ibd.base.model.bean.realtimebus.GatheringLineStationBean
import com.vellarex.ibd.base.model.bean.realtimebus.GatheringNoticeBusBean
import com.vellarex.ibd.base.model.bean.realtimebus.GatheringSearchLineBean
import com.vellarex.ibd.base.model.bean.realtimebus.LineBasicInfo
import com.vellarex.ibd.base.model.bean.realtimebus.LineStation
import com.vellarex.ibd.base.model.bean.realtimebus.LineStationPosition
import com.vellarex.ibd.base.model.bean.realtimebus.LineStationPositionBean
import com.vellarex.ibd.base.model.bean.realtimebus.MapNearStation
import com.vellarex.ibd.base.model.bean.realtimebus.MapNearStationQueryBean
import com.vellarex.ibd.base.model.bean.realtimebus.NearStation
import com.vellarex.ibd.base.model.bean.realtimebus.NearStationQueryBean
import com.vellarex.ibd.base.model.bean.realtimebus.Reversing
import com.vellarex.ibd.base.model.bean.realtimebus.SatisfiedTraveling
import com.vellarex.ibd.base.model.bean.realtimebus.SatisfiedTravelingRequest
import com.vellarex.ibd.base.model.bean.realtimebus.SearchFontLibraryResponse
import com.vellarex.ibd.base.model.bean.realtimebus.SearchLineBean
import com.vellarex.ibd.base.model.bean.realtimebus.SearchStationBean

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface RealTimeBusApiService {

    /**
     * 附近站点查询
     */
    @POST("line/station/nearby")
    fun nearStatusQuery(@Body bean: NearStationQueryBean): Observable<ResultBean<List<NearStation>>>

    /**
     * 站点范围查询
     */
    @POST("line/map/nearby")
    fun mapNearStatusQuery(@Body bean: MapNearStationQueryBean): Observable<ResultBean<List<MapNearStation>>>

    /**
     * 模糊查询
     */
    @POST("search/vague/keyword")
    fun fuzzyQuery(@Body bean: FuzzyQueryLineBean): Observable<ResultBean<List<LineStation>>>

    /**
     * 车辆位置
     */
    @POST("line/bus/position")
    fun busTraveInfo(@Body bean: BusTravelInfoBean): Observable<ResultBean<ArrayList<BusTravelInfo>>>

    /**
     * 基本线路信息查询
     */
    @POST("line/basic/info")
    fun lineBasicInfo(@Body bean: BasicLineInfoBean): Observable<ResultBean<LineBasicInfo>>

    /**
     * 基本线路MD5
     */
    @POST("line/basic/infomd5")
    fun lineBasicInfoMd5(@Body bean: BasicLineInfoBean): Observable<ResultBean<String>>

    /**
     * 搜索线路
     */
    @POST("search/accurate/line")
    fun searchLines(@Body bean: SearchLineBean): Observable<ResultBean<LineStation>>

    /**
     * 搜索字库
     */
    @POST("search/basic/lib")
    fun searchFontLibrary(): Observable<ResultBean<List<SearchFontLibraryResponse>>>

    /**
     * 搜索字库md5
     */
    @POST("search/basic/libmd5")
    fun searchFontLibraryMd5(): Observable<ResultBean<String>>

    /**
     * 搜索站点
     */
    @POST("search/accurate/station")
    fun searchStation(@Body bean: SearchStationBean): Observable<ResultBean<List<LineStation>>>

    /**
     * 周边查询
     */
    @POST("bicycle/nearby/dots")
    fun getBikeNearby(@Body bean: BikeNearBy): Observable<ResultBean<List<BikeStation>>>

    /**
     * 站点详情
     */
    @POST("bicycle/dot/info")
    fun getBikeChose(@Body bean: BikeRequest): Observable<ResultBean<List<BikeNearStation>>>

    /**
     * 满意度评价
     */
    @POST("my/follow/travel")
    fun getTrave(@Body bean: SatisfiedTravelingRequest): Observable<ResultBean<SatisfiedTraveling>>

    /**
     * 反向查询
     */
    @POST("search/accurate/exchange")
    fun revering(@Body bean: Reversing): Observable<ResultBean<LineStation>>

    /**
     * 车辆位置+站点位置
     */
    @POST("line/bus/lineStationPosition")
    fun busLineStationPosition(@Body bean: ArrayList<BusLineStationPositionBean>): Observable<ResultBean<List<LineStationPosition>>>

    /**
     * Overloads the previous method on the same path, and the declared parameter type picks the
     * overload. The response is read here as LineStation objects rather than LineStationPosition,
     * and Gson fills the fields whose names match and ignores the rest.
     */
    @POST("line/bus/lineStationPosition")
    fun busLineStationPosition(@Body bean: List<LineStation>): Observable<ResultBean<List<LineStation>>>

    /**
     * 聚合线路到站信息查询
     */
    @POST("gathering/transfer")
    fun gatheringSearchLine(@Body bean: GatheringSearchLineBean): Observable<ResultBean<String>>

    /**
     * 聚合线路站点查询
     */
    @POST("gathering/lineStation")
    fun gatheringLineStation(@Body bean: GatheringLineStationBean): Observable<ResultBean<String>>

    /**
     * This is the third method on the line/bus/lineStationPosition path. It differs from the
     * others only in the body element type, LineStationPositionBean.
     */
    @POST("line/bus/lineStationPosition")
    fun forecastBus(@Body bean: List<LineStationPositionBean>): Observable<ResultBean<List<LineStationPosition>>>

    /**
     * The data is declared as String, like the other gathering calls. If the server sends a JSON
     * object there, Gson fails with JsonSyntaxException, which getExceptionMsg reports as a data
     * error.
     */
    @POST("gathering/notice/bus")
    fun gatheringNotice(@Body bean: GatheringNoticeBusBean): Observable<ResultBean<String>>

    @GET
    @Streaming
    fun download(@Url url: String): Call<ResponseBody>

    /**
     * With only GsonConverterFactory registered, the String body is serialized as a JSON string
     * literal. For example, {"a":1} goes out as "{\"a\":1}", quoted and escaped, not as raw text.
     */
    @POST("line/travel/list")
    fun getTourismLine(@Body body: @JvmSuppressWildcards String): Observable<ResultBean<List<LineStation>>>
}
