/*
 * Holds fixed city values and ad placement ids for the travel app, plus the mutable canShow flag.
 * cityCenter stores latitude first, then longitude.
 */
package com.vellarex.datong.intelligence.travel.config

const val cityName = "大同市"

const val headerCode = "140200"

const val requestIds = "YOUR_REQUEST_IDS"

const val cityCode = "0352"

/**
 * 市中心经纬度
 */
val cityCenter = doubleArrayOf(40.093475, 113.302382)

/**
 * 用来判断聚合页是否可以展示
 */
var canShow = false

const val AD_FLOW_ID = "5fbc7b083d8c910840717290"

/**
 * 路况资讯页面混排广告 ID
 */
const val AD_ALERT_ID = "6482f6d6b0d01ee40a70a8e8"

/**
 * 实时热搜阅读混排广告 ID
 */
const val AD_HOT_ID = "6482f6e2b0d01ee40a70a8e9"
