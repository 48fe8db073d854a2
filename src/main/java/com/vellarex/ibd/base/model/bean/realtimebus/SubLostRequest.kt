package com.vellarex.ibd.base.model.bean.realtimebus

/**
 * 提交失物招领
 *
 * 参数
 * contactName string 是 失物人姓名【昵称】
 * contactTel string 是 失物人联系电话
 * goodsContent string 是 物品内容,问题描述
 * goodsType string 是 物品类型,代码来源于查询物品类型接口
 * lostImageUrlArray image 是 失物图片，图片转成Base64字符串放在请求体中
 * lostPlace string 是 具体丢失地点
 * lostTime string 是 失物时间
 * lostType string 是 寻找类型 0：失物招领、1：寻物启事
 */
data class SubLostRequest(
    val contactName: String,
    val contactTel: String,
    val goodsContent: String,
    val goodsType: String,
    val lostImageUrlArray: List<String>,
    val lostPlace: String,
    val lostTime: String,
    val lostType: String
)
