package com.vellarex.ibd.base.model.bean.custombus

/**
 * 特殊处理属性，供参考使用
 */
data class DynamicAttribute(
    /** 单次查询最大天数 */
    val allowSearchMaxDay: String,
    /** 行车运行图区分的集控中心 */
    val centerStation: String,
    /** 下行标志 */
    val downDirection: String,
    /** 运营班次列表 */
    val shiftArray: List<DynamicShift>,
    /** 上行标志 */
    val upDirection: String
)
