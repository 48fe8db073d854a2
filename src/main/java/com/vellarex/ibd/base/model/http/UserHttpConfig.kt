/*
 * Relative endpoint paths for user features (photo upload, profile, passengers, avatar, points,
 * invoices, version check and login), consumed by the @POST annotations in UserApiService.
 */
package com.vellarex.ibd.base.model.http

/**
 * 用户相关链接
 */
const val UPLOAD_PHOTO = "user/order/photo"//上传图片
const val BASIC_INFO = "api/author/user/v1/modifyInfo"//编辑基本信息(用户信息)
/**
 * Unlike the paths around it, this one starts with "/". Retrofit therefore resolves it from the
 * host root and drops any path segment of the base URL.
 */
const val PASSENGER_AUTH = "/passenger/authent/passengerAuth"//乘客证件认证
const val PASSENGER_LIST = "user/passenger/passengerList"//查询乘客证件认证列表
const val ADD_PASSENGER = "user/passenger/addNewPassenger"//新增乘客信息
const val DELETE_PASSENGER = "passenger/authent/deletePassenger"//删除乘客信息
const val UPDATE_PASSENGER = "user/passenger/modifyPassenger"//修改乘客信息
const val MODIFY_AVATAR = "api/author/user/v1/modifyPhoto"//修改用户头像
const val INTEGRAL = "api/author/integral/user/v1/outline"//获取用户积分
const val INTEGRA_HISTORY = "api/author/integral/user/v1/integralDetail"//历史积分
const val INVOICE_ADD_NEW_COMPANY = "api/invoice/addNewCompany"//新增发票信息
const val INVOICE_DELETE_COMPANY = "api/invoice/deleteCompany"//删除发票信息
const val INVOICE_MODIFY_COMPANY = "api/invoice/modifyCompany"//修改发票信息
const val INVOICE_COMPANY_LIST = "api/invoice/companyList"//查询公司信息列表
const val VERSION_UPDATE = "api/notAuthor/android/v1/version"//版本更新
const val LOGIN_USER = "user/login"//手机登录
