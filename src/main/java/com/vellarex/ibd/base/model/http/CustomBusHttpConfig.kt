/*
 * Resolves the base URL for the custom bus back end and holds the relative endpoint paths that the
 * @POST annotations in CustomBusApiService refer to. getCustomBustBaseUrl prefers a value from the
 * application's manifest meta-data and falls back to getTestUrl when none is found. Paths with a
 * leading "/" resolve from the host root of that base URL, and the others resolve under its path.
 */
package com.vellarex.ibd.base.model.http

import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.util.getAppMetaDataValue

/**
 *
 * 定制小巴接口网址
 */

/**
 * 定制小巴接口基础路径，未在 meta-data 中配置时使用测试地址
 *
 * @return String
 */
fun getCustomBustBaseUrl(): String {
    // The value is read from the application context returned by BaseModelApplication.getContext,
    // under the key "com.vellarex.ibd.service".
    val value = getAppMetaDataValue(BaseModelApplication.getContext(), "com.vellarex.ibd.service")
    // A null from the lookup, meaning the key could not be read, selects the fallback. A non-null
    // value is returned exactly as stored, with no check that it ends in "/", although Retrofit
    // rejects a base URL whose path does not.
    return if (value != null) {
        value
    } else {
        getTestUrl()
    }
}

/**
 * This is the fixed fallback used when no meta-data value is found. It ends in "/", as a Retrofit
 * base URL must. Because its path is only "/", relative and leading-slash endpoint paths resolve
 * to the same place here.
 */
fun getTestUrl(): String {
    return "http://203.0.113.21:7800/"
}

/**
 * 附近定制线路
 */
const val NEARBY_CUSTOM_LINE = "/api/notAuthor/trip/lines/v1/nearbyStation"
/**
 * 包车申请撤消
 */
const val ORDER_REVOKE = "trip/charteredCar/revoke"
/**
 * 获取站点方向
 */
const val LINE_STATION_DIRECTION = "/api/notAuthor/trip/lines/v1/stationArray"

/**
 * 获取站点轨迹点方向
 */
const val LINE_POINT_DIRECTION = "/api/notAuthor/trip/lines/v1/trackPoint"
/**
 * 用户提交发票信息
 */
const val INVOICE_SAVE = "api/author/invoice/v1/save"
/**
 * 获取发票列表
 */
const val INVOICE_List = "api/author/invoice/v1/orderlist"
/**
 * 排单信息
 */
const val SCHEDULING_INFO = "trip/charteredCar/schedulingInfo"
/**
 * 获取线路招募相关信息功能
 */
const val RECIUTE_LINE_INFO = "/api/notAuthor/crowdInfo/v1/crowdInfo"
/**
 * 包车价格预算
 */
const val TRIP_CHARTERED_CAR = "trip/charteredCar/budget"

/**
 * 动态小巴定制起点终点站点查询功能
 */
const val DYNAMIC_NEAR_STATION = "trip/dynamicCar/nearbyStation"


/**
 * 动态小巴定制车票信息功能
 */
const val DYMIC_LINE_TICKET = "trip/dynamicCar/lineTicket"

/**
 * 动态小巴定制车票订单购买功能
 */
const val CHANGELESS_ORDERBY = "trip/changeless/orderby"
/**
 * 动态小巴定制车票信息（按天时间查询）功能
 */
const val CHANGELESS_SHIFT_TICKET_FORM_DAY = "/api/notAuthor/trip/lines/v1/shiftTicket"

/**
 * 动态小巴定制车票信息（按班次选票）功能
 */
const val CHANGELESS_SHIFT_TICKET = "/api/notAuthor/trip/lines/v1/shiftTicketForDate"

/**
 * 线路长期车票信息查询
 */
const val CHANGELESS_LINE_TICKET = "/api/notAuthor/trip/lines/v1/lineLongTicket"

/**
 * 线路车票信息查询
 */
const val LINE_FLOW_SHIFT = "/api/notAuthor/trip/lines/v1/lineTicket"

/**
 * 动态小巴定制班次信息（按天查询）查询
 */
const val CHANGELESS_SHIFTS = "/api/notAuthor/trip/lines/v1/searchShift"

/**
 * 定制线路详情查询
 */
const val CHANGELESS_LINE_DETAILS = "trip/changeless/lineDetails"

/**
 * 动态小巴定制支付订单购票功能
 */
const val DYNAMIC_CAR_ORDER_BUY = "trip/dynamicCar/orderBuy"
/**
 *  动态小巴查询线路信息功能
 */
const val DYNAMIC_CAR_LINES = "/api/notAuthor/trip/lines/v1/basicInfo"

/**
 *  动态小巴定制线路详情功能（Jm）
 */
const val DYNAMIC_JM_LINE_DETAILS = "trip/dynamicCar/lineDetailsJm"
/**
 *  动态小巴定制线路详情功能
 */
const val DYNAMIC_CAR_LINE_DETATLS = "trip/dynamicCar/lineDetails"

/**
 *  包车申请购票功能
 */
const val CHARTERDE_CAR_ORDER = "trip/charteredCar/purchase"

/**
 *  Bus IC 的卡信息
 */
const val PAGE_LIST = "trip/card/pageList"

/**
 *  上传官方信件
 */
const val UPLOAD_OFFICIAL_LETTER = "/user/order/photo"

/**
 *  在线充值滚筒上传
 */
const val TRIP_CARD_MD5 = "trip/card/md5"

/**
 * 预设轨迹查询
 */
const val ORBIT_PREORDAIN = "track/preconceived"

/**
 * 车辆类型列表
 */
const val USER_CAR_TYPE = "user/car/type"
/**
 *  退票详细信息
 */
const val TICKET_REFUND_INFO = "user/order/refundInfo"
/**
 *  退票订单信息
 */
const val TICKET_REFUND_ORDER = "user/order/refundOrder"

/**
 * 获取字典数据
 */
const val DICTIONARY_CODE = "service/other/dictionary"

/**
 *  订单列表
 */
const val ORDER_LIST = "user/order/list"

/**
 *  动态小巴定制拼车班次查询
 */
const val SHIFTS_LIST = "trip/dynamicCar/shiftsList"

/**
 *  动态小巴车票购票（拼车）
 */
const val DYNAMIC_CAR_SHIFITS_BUS = "trip/dynamicCar/shifitsBuy"

/**
 *  查询生成订单的 车票信息
 */
const val ORDER_TICKET = "user/order/tickets"

/**
 *  获取订单详情
 */
const val ORDER_INFO = "user/order/details"
/**
 *  用户车票查询（历史车票信息）
 */
const val HISTORY_TICKET = "trip/ticket/history"
/**
 *  用户车票查询（待使用的车票）
 */
const val UNUSED_TICKET = "trip/ticket/unused"

/**
 *  乘客使用二维码生成扫描
 */
const val OR_CODE = "trip/ticket/refresh"
/**
 *  移动端配置
 */
const val CONFIG = "api/notAuthor/mobile/v1/config"
