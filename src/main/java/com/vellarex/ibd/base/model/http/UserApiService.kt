/*
 * Declares the Retrofit interface for account, profile, passenger, points and invoice calls. Each
 * method POSTs to a path constant from the config files in this package and returns an RxJava
 * Observable of ResultBean wrapping the payload type. Bean parameters become the JSON body through
 * the converter, and methods without parameters send an empty POST. The Observable is cold, so no
 * request leaves until it is subscribed; UploadPhotoPresenter gets an instance from
 * getUserApiService and passes the Observable to NetExecute.execute. deletePassenger sends the
 * whole PassengerInfoResponse as its body, not a bare id.
 */
package com.vellarex.ibd.base.model.http

import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.buscard.IntegralHistoryRequest
import com.vellarex.ibd.base.model.bean.buscard.IntegralHistoryResponse
import com.vellarex.ibd.base.model.bean.buscard.IntegralResponse
import com.vellarex.ibd.base.model.bean.realtimebus.MessageMsmBean
import com.vellarex.ibd.base.model.bean.realtimebus.ModifyAvatarBean
import com.vellarex.ibd.base.model.bean.realtimebus.ModifyPasswordBean
import com.vellarex.ibd.base.model.bean.realtimebus.RegisterAccountBean
import com.vellarex.ibd.base.model.bean.realtimebus.RetrievePasswordBean
import com.vellarex.ibd.base.model.bean.realtimebus.UserBasicInfoBean
import com.vellarex.ibd.base.model.bean.realtimebus.UserPhoneLoginBean
import com.vellarex.ibd.base.model.bean.user.InvoiceCompanyInfo
import com.vellarex.ibd.base.model.bean.user.ModifyAvatarRequest
import com.vellarex.ibd.base.model.bean.user.ModifyPassengerInfo
import com.vellarex.ibd.base.model.bean.user.NewPassengerInfo
import com.vellarex.ibd.base.model.bean.user.PassengerAuthRequest
import com.vellarex.ibd.base.model.bean.user.PassengerAuthResponse
import com.vellarex.ibd.base.model.bean.user.PassengerInfoResponse
import com.vellarex.ibd.base.model.bean.user.UpDataVersion
import com.vellarex.ibd.base.model.bean.user.UploadPhotoResponse
import com.vellarex.ibd.base.model.bean.user.UserInfo

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

//retrofit 接口方法
interface UserApiService {

    /**
     * 版本更新
     */
    @POST(VERSION_UPDATE)
    fun versionUpdate(): Observable<ResultBean<UpDataVersion>>

    /**
     * 手机登录
     */
    @POST(LOGIN_USER)
    fun userLogin(@Body bean: UserPhoneLoginBean): Observable<ResultBean<UserInfo>>

    /**
     * 手机注册账号
     */
    @POST(PHONE_REGISTER)
    fun register(@Body bean: RegisterAccountBean): Observable<ResultBean<String>>

    /**
     * 获取验证码
     */
    @POST(MESSAGE_NUMBER)
    fun messageNumber(@Body bean: MessageMsmBean): Observable<ResultBean<String>>

    /**
     * 找回密码
     */
    @POST(RETRIEVE_PASSWORD)
    fun retrievePassword(@Body bean: RetrievePasswordBean): Observable<ResultBean<String>>

    /**
     * 修改密码
     */
    @POST(MODIFY_PASSWORD)
    fun modifyPassword(@Body bean: ModifyPasswordBean): Observable<ResultBean<String>>

    /**
     * 修改头像
     */
    @POST(MODIFY_AVATAR)
    fun modifyAvatar(@Body bean: ModifyAvatarRequest): Observable<ResultBean<String>>

    /**
     * Overload of the method above, hitting the same MODIFY_AVATAR path. Kotlin picks the version
     * by the argument's static type, so the request body is shaped by whichever bean is passed.
     * The upload call below is multipart, and its image part name embeds a quoted filename so the
     * part header reports image.png.
     */
    @POST(MODIFY_AVATAR)
    fun modifyAvatar(@Body bean: ModifyAvatarBean): Observable<ResultBean<String>>

    /**
     * 上传图片
     */
    @Multipart
    @POST(UPLOAD_PHOTO)
    fun uploadPhoto(@Part("uploadType") uploadType: RequestBody, @Part("image\"; filename=\"image.png") img: RequestBody):
            Observable<ResultBean<UploadPhotoResponse>>

    /**
     * 基本信息(性别年龄等)
     */
    @POST(BASIC_INFO)
    fun basicInfo(@Body bean: UserBasicInfoBean): Observable<ResultBean<String>>

    /**
     * 乘客证件认证
     */
    @POST(PASSENGER_AUTH)
    fun passengerAuth(@Body bean: PassengerAuthRequest): Observable<ResultBean<PassengerAuthResponse>>

    /**
     * 查询乘客证件认证列表
     */
    @POST(PASSENGER_LIST)
    fun passengerList(): Observable<ResultBean<ArrayList<PassengerInfoResponse>>>

    /**
     * 新增乘客信息
     */
    @POST(ADD_PASSENGER)
    fun addPassenger(@Body bean: NewPassengerInfo): Observable<ResultBean<String>>

    /**
     * 删除乘客信息
     */
    @POST(DELETE_PASSENGER)
    fun deletePassenger(@Body id: PassengerInfoResponse): Observable<ResultBean<String>>

    /**
     * 修改乘客信息
     */
    @POST(UPDATE_PASSENGER)
    fun updatePassenger(@Body bean: ModifyPassengerInfo): Observable<ResultBean<String>>

    /**
     * 获取用户积分
     */
    @POST(INTEGRAL)
    fun getIntegral(): Observable<ResultBean<IntegralResponse>>

    /**
     * 获取历史积分
     */
    @POST(INTEGRA_HISTORY)
    fun getIntegralHistory(@Body request: IntegralHistoryRequest): Observable<ResultBean<ArrayList<IntegralHistoryResponse>>>

    /**
     * 新增用户发票信息
     */
    @POST(INVOICE_ADD_NEW_COMPANY)
    fun addNewCompanyInfo(@Body bean: InvoiceCompanyInfo): Observable<ResultBean<String>>

    /**
     * 删除用户发票信息
     */
    @POST(INVOICE_DELETE_COMPANY)
    fun deleteCompanyInfo(@Body bean: InvoiceCompanyInfo): Observable<ResultBean<String>>

    /**
     * 修改用户发票信息
     */
    @POST(INVOICE_MODIFY_COMPANY)
    fun modifyCompanyInfo(@Body bean: InvoiceCompanyInfo): Observable<ResultBean<String>>

    /**
     * 获取用户所有发票信息
     */
    @POST(INVOICE_COMPANY_LIST)
    fun invoiceCompanyList(): Observable<ResultBean<List<InvoiceCompanyInfo>>>
}
