/*
 * Reads the real-time bus service base URL from the app's manifest metadata and falls back to a
 * fixed test address when the key is absent. It also declares the relative endpoint paths for
 * stations, lines, search, gathering, notices, lost-and-found, bikes and tourism lines, plus a
 * fallback error text. None of these paths starts with a slash, so Retrofit appends them to the
 * base URL's path, which is why the fallback URL ends in "/".
 */
package com.vellarex.ibd.base.model.http

import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.util.getAppMetaDataValue

/**
 * Looks up the "com.vellarex.realtime.bus.service" metadata entry through the application context;
 * a null result falls through to the test URL.
 */
fun getRealTimeBusBaseUrl(): String {
    val context = BaseModelApplication.getContext()
    val baseUrl = getAppMetaDataValue(context, "com.vellarex.realtime.bus.service")
    return baseUrl ?: getRealTimeBusTestUrl()
}

/**
 * Used only when the metadata lookup returns null.
 */
fun getRealTimeBusTestUrl(): String {
    return "http://realtime.example:8788/"
}

/**
 * Chinese text for "unknown error", used when no better message is available.
 */
const val UNKNOWN_ERROR = "未知错误"//未知错误

/**
 * service
 */
const val PHONE_REGISTER = "user/register/phone"//手机注册账号
const val MESSAGE_NUMBER = "user/message/sms"//验证码发送
const val MODIFY_PASSWORD = "user/modify/password"//修改密码
const val RETRIEVE_PASSWORD = "user/modify/findPassword"//找回密码
const val NEAR_STATION_QUERY = "line/station/nearby"//附近站点

const val MAP_NEAR_STATION_QUERY = "line/map/nearby"//地图附近站点
const val LINE_STATION_POSITION = "line/bus/lineStationPosition"//线路站点信息
const val GATHERING_LINE_STATION = "gathering/lineStation"//召集令所有招募线路点
const val APPLY_LAUCH = "api/author/crowdInfo/v1/joinCrowd"//加入招募线路
const val GATHERING_NOTICE = "gathering/notice/bus"//我要拼车需要的公告
const val LAUNCH_RECRUIT = "api/author/crowdInfo/v1/saveCrowdLine"//我要发起，车必招
const val BUS_TRAVE_INFO = "line/bus/position"//公交车出行信息人车市场
const val SEARCH_STATION = "search/accurate/station"//精确查找用户输入的站点
/**
 * Pairs with SEARCH_FONT_LIBRARY below, just as BASE_LINE_INFO_MD5 pairs with BASE_LINE_INFO: one
 * path ends in md5, the other fetches the data itself.
 */
const val SEARCH_FONT_LIBRARY_MD5 = "search/basic/libmd5"//最新更换的下发
const val REVERING = "search/accurate/exchange"//精确换乘/直达
const val FUZZY_QUERY = "search/vague/keyword"//模糊查询
const val SEARCH_LINES = "search/accurate/line"//精确查找用户输入的线路
const val SEARCH_FONT_LIBRARY = "search/basic/lib"//基础库版本
const val TICKE_STATUS = "api/notAuthor/ticket/v1/ticketInfo"//车票的属性
const val HEAD_NEWS = "api/notAuthor/notice/v1/busHeadlines"//根据线路公交公司查询线路公告最新一条
const val SATISFIED_TRAVELING = "my/follow/travel"//我的关注出行时间
const val BASE_LINE_INFO_MD5 = "line/basic/infomd5"//最新的线路基础信息
const val BASE_LINE_INFO = "line/basic/info"//获取全部线路基础信息
const val LINE_MESSAGE = "line/message/list"//获取线路公告
const val SUB_LOST = "api/author/user/v1/lostSubmit"//失物提交
const val LOST_AND_FOUND = "api/notAuthor/user/lostList"//失物招领广播
const val ANNOUNCEMENT_MESSAGE = "api/notAuthor/notice/v1/bus/Company"//公交公司公告

const val BIKE_NEARBY = "bicycle/nearby/dots"//获取附近站点
const val BIKE_CHOSE = "bicycle/dot/info"//获取选中站点
const val EVALUATION = "api/author/user/v1/complaintSubmit"//投诉意见

const val TOURISM_LINE = "line/travel/list"//旅游专线列表
