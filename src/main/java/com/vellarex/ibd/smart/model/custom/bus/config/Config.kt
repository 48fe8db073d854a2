/*
 * Shared constants and lookup helpers: integer codes for line classes and photo upload kinds,
 * label arrays for grade and class pickers, and mappings from string status codes to display text
 * or image resources. The label arrays are built once when the file's properties are initialised,
 * and each getter returns that same array instance.
 */
package com.vellarex.ibd.smart.model.custom.bus.config

import com.vellarex.ibd.smart.model.custom.bus.R

const val LINE_CLASS_NORMAL = 1
const val LINE_CLASS_OFFIICAL = 2
const val LINE_CLASS_MIDDLE = 3
const val LINE_CLASS_LITTLE = 4


const val SHIFTS_DATE = 7

const val UPlOAD_PHOTO_AVATAR = 0
const val UPlOAD_PHOTO_OFFICIAL_LETTER = 1
const val UPlOAD_PHOTO_DOCUMENT_PHOTO = 2
const val UPlOAD_PHOTO_OTHER = 3

private val middleInfoGrade = arrayOf("高一","高二","高三")

private val middleInfoClass = getClassInfo(40)

private val PAY_METHOD = arrayOf("微信")

fun getMiddleInfoGrade():Array<String>{
    return middleInfoGrade
}

fun getMiddleInfoClass():Array<String>{
    return middleInfoClass
}

/**
 * Labels start at 1, so num 3 gives 1班, 2班, 3班; zero or negative num still yields the single label
 * 1班.
 */
fun getClassInfo(num:Int):Array<String>{
    val classInfo = if(num <=1){
        arrayOf("1班")
    } else{
        Array(num){"${it+1}班"}
    }
    return classInfo
}

fun getNumList(num:Int):Array<String>{
    val classInfo = if(num <=1){
        arrayOf("1")
    } else{
        Array(num){"${it+1}"}
    }
    return classInfo
}

fun getPAY_METHOD():Array<String>{
    return PAY_METHOD
}

/**
 * Unknown codes give an empty string; codes 11 and 12 share one text.
 */
fun getOrderStatusText(status:String):String{
    return when(status){
        "0" -> "等待审核"
        "1" -> "等待付款"
        "2" -> "待使用"
        "3" -> "已完成"
        "10" -> "已失效"
        "11" -> "未通过审核"
        "12" -> "未通过审核"
        "13" -> "正在撤销"
        "14" -> "订单已撤销"
        else -> ""
    }
}

fun getTicketStatusText(status:String):String{
    return when(status){
        "0" -> "待审核"
        "1" -> "查看二维码"
        "2" -> "已消费"
        "10" -> "已过期"
        "11" -> "退款中"
        "12" -> "已退票"
        else -> ""
    }
}

/**
 * Any other code, including 1, falls back to R.drawable.space.
 */
fun getTicketStatusIcon(status:String):Int{
    return when(status){
        "0" -> R.mipmap.icon_charartered_ticket_audited
        "2" -> R.mipmap.icon_charatered_ticket_compelete
        "10" -> R.mipmap.icon_charatered_ticket_overdue
        "11" -> R.mipmap.icon_charatered_ticket_in_refund
        "12" -> R.mipmap.icon_charatered_ticket_refund
        else -> R.drawable.space
    }
}


/**
 * Keeps the text before the first dot, so 08:30:00.0 becomes 08:30:00; null or empty gives an
 * empty string.
 */
fun getTimeReplacePoint(time:String?):String{

    return if(time.isNullOrEmpty()){
        ""
    }else{
        time.split(".").first()
    }
}
