package com.vellarex.ibd.base.model.bean.custombus

/**
 * 城市版本系统配置参数
 */
data class CityVersionBean(
    val aMapAdministrativeCode: String,
    val aMapCode: String,
    val administrativeCode: String,
    val busCompanyTel: String,
    val city: String,
    val cityCode: String,
    val createdTime: String,
    val isFilterMapSearchLines: String,
    val isShowCrowded: String,
    val lat: String,
    val linkInfo: String,
    val linkType: String,
    val lng: String,
    val radius: String,
    val showPredictTime: String,
    val version: String
)
