/*
 * Declares the Retrofit contract for the custom bus, chartered car, ticket, order, invoice, notice
 * and lost-and-found calls. Every method is an HTTP POST. When a method takes a request object,
 * that object is serialized as the body, and each reply is parsed into a ResultBean and delivered
 * through an RxJava 2 Observable. Most paths come from the constants in CustomBusHttpConfig.kt in
 * this package, and the later endpoints carry literal paths. Calling a method only builds the
 * Observable; with Retrofit's RxJava adapter the request is sent on subscription, and each new
 * subscription sends it again. Some request types serve several endpoints, so changing one of
 * their fields changes every one of those request bodies.
 */
package com.vellarex.ibd.base.model.http

import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.ApplyLaunchQRequest
import com.vellarex.ibd.base.model.bean.custombus.CarType
import com.vellarex.ibd.base.model.bean.custombus.ChangelessLineDetailsResponse
import com.vellarex.ibd.base.model.bean.custombus.ChangelessOrderByRequest
import com.vellarex.ibd.base.model.bean.custombus.CharteredCarOrderRevokeRequest
import com.vellarex.ibd.base.model.bean.custombus.CityVersionBean
import com.vellarex.ibd.base.model.bean.custombus.DataDictionaryRequest
import com.vellarex.ibd.base.model.bean.custombus.DictionaryInfo
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesRequest
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.vellarex.ibd.base.model.bean.custombus.DynamicLineDetailsResponse
import com.vellarex.ibd.base.model.bean.custombus.DynamicLineTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.DynamicNearStation
import com.vellarex.ibd.base.model.bean.custombus.DynamicTicketResponse
import com.vellarex.ibd.base.model.bean.custombus.FlowScheduleLineTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.HistoryTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.InvoiceListRequest
import com.vellarex.ibd.base.model.bean.custombus.InvoiceRequest
import com.vellarex.ibd.base.model.bean.custombus.InvoiceTicketInfo
import com.vellarex.ibd.base.model.bean.custombus.LaunchRecruitRequest
import com.vellarex.ibd.base.model.bean.custombus.LineDirectionRequest
import com.vellarex.ibd.base.model.bean.custombus.LineUuidRequest
import com.vellarex.ibd.base.model.bean.custombus.LocationRequest
import com.vellarex.ibd.base.model.bean.custombus.NearbyCustomLine
import com.vellarex.ibd.base.model.bean.custombus.OrbitPreordainRequest
import com.vellarex.ibd.base.model.bean.custombus.OrbitPreordainResponse
import com.vellarex.ibd.base.model.bean.custombus.OrderBuyRequest
import com.vellarex.ibd.base.model.bean.custombus.OrderByResponse
import com.vellarex.ibd.base.model.bean.custombus.OrderInfoRequest
import com.vellarex.ibd.base.model.bean.custombus.OrderInfoResponse
import com.vellarex.ibd.base.model.bean.custombus.OrderListRequest
import com.vellarex.ibd.base.model.bean.custombus.OrderListResponse
import com.vellarex.ibd.base.model.bean.custombus.OrderTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.PageInfo
import com.vellarex.ibd.base.model.bean.custombus.PointLatLng
import com.vellarex.ibd.base.model.bean.custombus.PriceBudget
import com.vellarex.ibd.base.model.bean.custombus.PriceBudgetRequest
import com.vellarex.ibd.base.model.bean.custombus.QRCodeRequest
import com.vellarex.ibd.base.model.bean.custombus.RecruitLineInfoResponse
import com.vellarex.ibd.base.model.bean.custombus.RecruitLineRequest
import com.vellarex.ibd.base.model.bean.custombus.SchedulingListRequest
import com.vellarex.ibd.base.model.bean.custombus.SchedulingListResponse
import com.vellarex.ibd.base.model.bean.custombus.ShiftSectionTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketFromDayRequest
import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketInfo
import com.vellarex.ibd.base.model.bean.custombus.ShiftsBuyRequest
import com.vellarex.ibd.base.model.bean.custombus.ShiftsListRequest
import com.vellarex.ibd.base.model.bean.custombus.ShiftsListResponse
import com.vellarex.ibd.base.model.bean.custombus.ShiftsRequest
import com.vellarex.ibd.base.model.bean.custombus.ShiftsTime
import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.base.model.bean.custombus.TicketRefundInfo
import com.vellarex.ibd.base.model.bean.custombus.TicketRefundRequest
import com.vellarex.ibd.base.model.bean.custombus.TicketStatusRequest
import com.vellarex.ibd.base.model.bean.custombus.TicketStatusResponse
import com.vellarex.ibd.base.model.bean.custombus.UserTicketsResponse
import com.vellarex.ibd.base.model.bean.realtimebus.AnnouncementMessage
import com.vellarex.ibd.base.model.bean.realtimebus.AnnouncementMessageBean
import com.vellarex.ibd.base.model.bean.realtimebus.EvaluationRequest
import com.vellarex.ibd.base.model.bean.realtimebus.LineMessageRequest
import com.vellarex.ibd.base.model.bean.realtimebus.LostAndFound
import com.vellarex.ibd.base.model.bean.realtimebus.LostAndFoundRequest
import com.vellarex.ibd.base.model.bean.realtimebus.SubLostRequest

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.POST

interface CustomBusApiService {

    /**
     * 退票订单
     * @param bean TicketRefundRequest
     * @return Observable<ResultBean<String>>
     */
    @POST(TICKET_REFUND_ORDER)
    fun ticketRefundOrder(
            @Body bean: TicketRefundRequest): Observable<ResultBean<String>>

    /**
     * 获取附近的定制线路
     *
     * @return Observable<ResultBean<ArrayList<NearbyCustomLine>>>
     */
    @POST(NEARBY_CUSTOM_LINE)
    fun nearbyCustomLine(
            @Body bean: LocationRequest): Observable<ResultBean<java.util.ArrayList<NearbyCustomLine>>>


    /**
     * 退票详细信息
     * @param bean TicketRefundRequest
     * @return Observable<ResultBean<TicketRefundInfo>>
     */
    @POST(TICKET_REFUND_INFO)
    fun ticketRefundInfo(
            @Body bean: TicketRefundRequest): Observable<ResultBean<TicketRefundInfo>>

    /**
     * 获取路线站点方向数据
     *
     * @return Observable<ResultBean<ArrayList<Station>>>
     */
    @POST(LINE_STATION_DIRECTION)
    fun getLineStationDirection(
            @Body request: LineDirectionRequest): Observable<ResultBean<java.util.ArrayList<Station>>>


    /**
     * 获取路线轨迹点及方向数据
     *
     * @return Observable<ResultBean<ArrayList<PointLatLng>>>
     */
    @POST(LINE_POINT_DIRECTION)
    fun getLineTracePointDirection(
            @Body request: LineDirectionRequest): Observable<ResultBean<java.util.ArrayList<PointLatLng>>>


    /**
     * 用户提交发票信息
     *
     * @return Observable<ResultBean<String>>
     */
    @POST(INVOICE_SAVE)
    fun submitInvoice(
            @Body bean: InvoiceRequest): Observable<ResultBean<String>>

    /**
     * 获取发票列表
     *
     * @return Observable<ResultBean<ArrayList<InvoiceTicketInfo>>>
     */
    @POST(INVOICE_List)
    fun invoiceList(
            @Body bean: InvoiceListRequest): Observable<ResultBean<java.util.ArrayList<InvoiceTicketInfo>>>

    /**
     * 获取线路招募相关信息
     *
     * @return Observable<ResultBean<ArrayList<RecruitLineInfoResponse>>>
     */
    @POST(RECIUTE_LINE_INFO)
    fun recruitLineInfo(
            @Body bean: RecruitLineRequest): Observable<ResultBean<java.util.ArrayList<RecruitLineInfoResponse>>>

    /**
     * 获取配置信息
     * @return Observable<ResultBean<CityVersionBean>>
     */
    @POST(CONFIG)
    fun getCofing(): Observable<ResultBean<CityVersionBean>>


    /**
     * 获取BUS IC卡的页面中的项
     * @return Observable<ResultBean<PageInfo>>
     */
    @POST(PAGE_LIST)
    fun pageList(): Observable<ResultBean<PageInfo>>


    /**
     * 在线充值滚筒码数据上传
     * @return Observable<ResultBean<String>>
     */
    @POST(TRIP_CARD_MD5)
    fun cardMd5(@Body body: String): Observable<ResultBean<String>>


    /**
     * 获取地图上可定制的Bus画轨迹功能
     * @return Observable<ResultBean<ArrayList<OrbitPreordainResponse>>>
     */
    @POST(ORBIT_PREORDAIN)
    fun orbitPreordain(
            @Body bean: OrbitPreordainRequest): Observable<ResultBean<java.util.ArrayList<OrbitPreordainResponse>>>


    /**
     * 定制小巴（动态线路）详情功能
     * @return Observable<ResultBean<DynamicLineDetailsResponse>>
     */
    @POST(DYNAMIC_CAR_LINE_DETATLS)
    fun lineDetails(
            @Body lineUuid: LineUuidRequest): Observable<ResultBean<DynamicLineDetailsResponse>>


    /**
     * 定制小巴（动态线路）详情功能（Jm）
     * @return Observable<ResultBean<DynamicLineDetailsResponse>>
     */
    @POST(DYNAMIC_JM_LINE_DETAILS)
    fun dynamicLineDetailsJm(
            @Body bean: LineUuidRequest): Observable<ResultBean<DynamicLineDetailsResponse>>

    /**
     * 动态小巴定制线路查询
     * @return Observable<ResultBean<List<DynamicCarLinesResponse>>>
     */
    @POST(DYNAMIC_CAR_LINES)
    fun dynamicCarLines(@Body bean: DynamicCarLinesRequest): Observable<ResultBean<List<DynamicCarLinesResponse>>>


    /**
     * 动态小巴定制购票功能
     * @return Observable<ResultBean<OrderByResponse>>
     */
    @POST(DYNAMIC_CAR_ORDER_BUY)
    fun orderBuy(
            @Body bean: OrderBuyRequest): Observable<ResultBean<OrderByResponse>>


    /**
     * 线路车票信息查询
     * @return Observable<ResultBean<ArrayList<ShiftTicketInfo>>>
     */

    @POST(LINE_FLOW_SHIFT)
    fun getFlowSheduleLineTicket(
            @Body request: FlowScheduleLineTicketRequest): Observable<ResultBean<ArrayList<ShiftTicketInfo>>>

    /**
     * 定制线路详情查询
     * @return Observable<ResultBean<ChangelessLineDetailsResponse>>
     */
    @POST(CHANGELESS_LINE_DETAILS)
    fun changelessLineDetails(
            @Body bean: LineUuidRequest): Observable<ResultBean<ChangelessLineDetailsResponse>>


    /**
     * 动态小巴定制车票信息
     * @return Observable<ResultBean<ArrayList<ShiftTicketInfo>>>
     */
    @POST(CHANGELESS_LINE_TICKET)
    fun changelessLineTicket(
            @Body bean: FlowScheduleLineTicketRequest): Observable<ResultBean<java.util.ArrayList<ShiftTicketInfo>>>

    /**
     * 动态小巴定制车票信息（按班次选票）
     * @return Observable<ResultBean<ArrayList<ShiftTicketInfo>>>
     */
    @POST(CHANGELESS_SHIFT_TICKET)
    fun changelessShiftTicket(
            @Body bean: ShiftSectionTicketRequest): Observable<ResultBean<java.util.ArrayList<ShiftTicketInfo>>>

    /**
     * 动态小巴定制车票信息（按天查询）
     * @return Observable<ResultBean<ArrayList<ShiftTicketInfo>>>
     */
    @POST(CHANGELESS_SHIFT_TICKET_FORM_DAY)
    fun changelessLineShiftTicketFromDay(
            @Body bean: ShiftTicketFromDayRequest): Observable<ResultBean<java.util.ArrayList<ShiftTicketInfo>>>

    /**
     * 动态小巴定制班次信息（按天查询）
     * @return Observable<ResultBean<List<ShiftsTime>>>
     */
    @POST(CHANGELESS_SHIFTS)
    fun changelessShifts(
            @Body lineUuid: ShiftsRequest): Observable<ResultBean<List<ShiftsTime>>>

    /**
     * 动态小巴定制车票购买
     * @return Observable<ResultBean<OrderByResponse>>
     */
    @POST(CHANGELESS_ORDERBY)
    fun changelessOrderby(
            @Body bean: ChangelessOrderByRequest): Observable<ResultBean<OrderByResponse>>


    /**
     * 动态小巴定制车票信息
     * @return Observable<ResultBean<List<DynamicTicketResponse>>>
     */
    @POST(DYMIC_LINE_TICKET)
    fun dynamicLineTickets(
            @Body bean: DynamicLineTicketRequest): Observable<ResultBean<List<DynamicTicketResponse>>>


    /**
     * 动态小巴定制站点查询
     * @return Observable<ResultBean<List<Station>>>
     */
    @POST(DYNAMIC_NEAR_STATION)
    fun dynamicNearStation(
            @Body bean: DynamicNearStation): Observable<ResultBean<List<Station>>>

    /**
     * 车辆类型列表
     * @return Observable<ResultBean<List<CarType>>>
     */
    @POST(USER_CAR_TYPE)
    fun userCarType(): Observable<ResultBean<List<CarType>>>

    /**
     * 包车价格预算
     * @return Observable<ResultBean<PriceBudget>>
     */
    @POST(TRIP_CHARTERED_CAR)
    fun tripCharteredCar(
            @Body bean: PriceBudgetRequest): Observable<ResultBean<PriceBudget>>

    /**
     * 包车申请
     * @return Observable<ResultBean<String>>
     */
    @POST(CHARTERDE_CAR_ORDER)
    fun charteredCarOrder(
            @Body bean: PriceBudgetRequest): Observable<ResultBean<String>>


    /**
     *  包车申请撤消
     * @return Observable<ResultBean<String>>
     */
    @POST(ORDER_REVOKE)
    fun charteredCarOrderRevoke(
            @Body bean: CharteredCarOrderRevokeRequest): Observable<ResultBean<String>>


    /**
     *  排单信息
     * @return Observable<ResultBean<List<SchedulingListResponse>>>
     */
    @POST(SCHEDULING_INFO)
    fun schedulingList(
            @Body bean: SchedulingListRequest): Observable<ResultBean<List<SchedulingListResponse>>>


    /**
     * 获取字典数据
     *
     * @param bean DataDictionaryRequest
     * @return Observable<ResultBean<ArrayList<DictionaryInfo>>>
     */
    @POST(DICTIONARY_CODE)
    fun getDictionary(
            @Body bean: DataDictionaryRequest): Observable<ResultBean<ArrayList<DictionaryInfo>>>

    /**
     * 订单列表
     * @return Observable<ResultBean<ArrayList<OrderListResponse>>>
     */
    @POST(ORDER_LIST)
    fun orderList(
            @Body bean: OrderListRequest): Observable<ResultBean<ArrayList<OrderListResponse>>>

    /**
     *
     *动态小巴定制拼车班次查询
     * @return Observable<ResultBean<List<ShiftsListResponse>>>
     */
    @POST(SHIFTS_LIST)
    fun shiftsList(
            @Body bean: ShiftsListRequest): Observable<ResultBean<List<ShiftsListResponse>>>


    /**
     *动态小巴车票购票（拼车）
     * @return Observable<ResultBean<OrderByResponse>>
     */
    @POST(DYNAMIC_CAR_SHIFITS_BUS)
    fun shiftsBuy(
            @Body bean: ShiftsBuyRequest): Observable<ResultBean<OrderByResponse>>

    /**
     * 查询生成订单的 车票信息
     * @return Observable<ResultBean<ArrayList<UserTicketsResponse>>>
     */
    @POST(ORDER_TICKET)
    fun orderTicket(
            @Body bean: OrderTicketRequest): Observable<ResultBean<java.util.ArrayList<UserTicketsResponse>>>


    /**
     *获取订单详情
     * @return Observable<ResultBean<OrderInfoResponse>>
     */
    @POST(ORDER_INFO)
    fun orderInfo(
            @Body bean: OrderInfoRequest): Observable<ResultBean<OrderInfoResponse>>


    /**
     *用户车票查询（历史车票信息）
     * @return Observable<ResultBean<ArrayList<UserTicketsResponse>>>
     */
    @POST(HISTORY_TICKET)
    fun ticketHistory(
            @Body bean: HistoryTicketRequest): Observable<ResultBean<java.util.ArrayList<UserTicketsResponse>>>


    /**
     *用户车票查询（待使用的车票）
     * @return Observable<ResultBean<ArrayList<UserTicketsResponse>>>
     */
    @POST(UNUSED_TICKET)
    fun unusedTicket(): Observable<ResultBean<java.util.ArrayList<UserTicketsResponse>>>


    /**
     *乘客使用二维码生成扫描
     * @return Observable<ResultBean<String>>
     */
    @POST(OR_CODE)
    fun getORCode(
            @Body bean: QRCodeRequest): Observable<ResultBean<String>>


    /**
     *获取车票状态
     * @return Observable<ResultBean<ArrayList<TicketStatusResponse>>>
     */
    @POST("api/notAuthor/ticket/v1/ticketInfo")
    fun getTicketStatus(@Body bean: TicketStatusRequest): Observable<ResultBean<java.util.ArrayList<TicketStatusResponse>>>


    /**
     * 获取线路报站信息
     * @return Observable<ResultBean<List<AnnouncementMessage>>>
     */
    @POST("line/message/list")
    fun getLineMessage(@Body bean:LineMessageRequest): Observable<ResultBean<List<AnnouncementMessage>>>

    //公告信息
    @POST("api/notAuthor/notice/v1/bus/Company")
    fun announcementMessage(@Body bean: AnnouncementMessageBean): Observable<ResultBean<List<AnnouncementMessage>>>


    /**
     * 获取失物招领信息
     * @return Observable<ResultBean<ArrayList<LostAndFound>>>
     */
    @POST("api/notAuthor/user/lostList")
    fun getLostAndFound(@Body bean:LostAndFoundRequest): Observable<ResultBean<ArrayList<LostAndFound>>>

    /**
     * 头版头条
     * @return Observable<ResultBean<ArrayList<AnnouncementMessage>>>
     */
    @POST("api/notAuthor/notice/v1/busHeadlines")
    fun todayHead(): Observable<ResultBean<ArrayList<AnnouncementMessage>>>

    /**
     * As with getTicketStatus through todayHead above, this path and the three below are literals
     * in the annotation rather than constants, so editing CustomBusHttpConfig.kt does not move
     * them. None of them starts with a slash, so each resolves under the base URL's path.
     * applyLaunch sends an ApplyLaunchQRequest and returns ResultBean<String>. With the standard
     * RxJava 2 adapter, a body-typed Observable emits one value and completes, and a non-2xx HTTP
     * status arrives as an HttpException error. Any status carried inside ResultBean has to be
     * checked by the subscriber.
     */
    @POST("api/author/crowdInfo/v1/joinCrowd")
    fun applyLaunch(@Body bean:ApplyLaunchQRequest):Observable<ResultBean<String>>

    @POST("api/author/crowdInfo/v1/saveCrowdLine")
    fun launchRecruit(@Body bean: LaunchRecruitRequest):Observable<ResultBean<String>>

    @POST("api/author/user/v1/complaintSubmit")
    fun evaluation(@Body body: EvaluationRequest): Observable<ResultBean<String>>

    /**
     * This sends a SubLostRequest to api/author/user/v1/lostSubmit. The matching list call,
     * getLostAndFound, reads api/notAuthor/user/lostList, which has no v1 segment. The two paths
     * are independent strings, so changing one does not change the other.
     */
    @POST("api/author/user/v1/lostSubmit")
    fun subLost(@Body bean: SubLostRequest): Observable<ResultBean<String>>
}
