/*
 * Retrofit interface for bus card calls: every method issues a POST to a relative path constant
 * from BusCardConfig, optionally sends a request object as the body, and wraps the payload in
 * ResultBean. All but one return RxJava Observables, which send nothing until subscribed.
 */
package com.vellarex.ibd.base.model.http

import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.buscard.BusCardInfoResponse
import com.vellarex.ibd.base.model.bean.buscard.BusCardRechargeRecordResponse
import com.vellarex.ibd.base.model.bean.buscard.BusCardRechargeRequest
import com.vellarex.ibd.base.model.bean.buscard.BusCardRecordsRequest
import com.vellarex.ibd.base.model.bean.buscard.BusCardRecordsResponse
import com.vellarex.ibd.base.model.bean.buscard.BusIcCardMoneyDefine
import com.vellarex.ibd.base.model.bean.buscard.GoodsListResponse
import com.vellarex.ibd.base.model.bean.buscard.PurchaseBusCardRequest
import com.vellarex.ibd.base.model.bean.buscard.PurchaseBusCardResponse
import com.vellarex.ibd.base.model.bean.buscard.QrCodeInfoResponse
import com.vellarex.ibd.base.model.bean.buscard.UserCardResponse

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface BusCardService {
    @POST(BUS_IC_CARD_RECORDS)
    fun busCardRecords(@Body request: BusCardRecordsRequest): Observable<ResultBean<ArrayList<BusCardRecordsResponse>>>

    @POST(BUS_IC_CARD_MONEY_DIFINE)
    fun busIcCardMoneyDefine(): Observable<ResultBean<BusIcCardMoneyDefine>>

    /**
     * Takes the same request type as busCardRecords but yields recharge records instead.
     */
    @POST(BUS_IC_CARD_RECHARGE_RECORDS)
    fun busIcCardRechargeRecord(@Body request: BusCardRecordsRequest):Observable<ResultBean<ArrayList<BusCardRechargeRecordResponse>>>

    /**
     * Shares PurchaseBusCardResponse with purchaseBusCard, so both recharge and purchase results
     * are parsed into the same shape.
     */
    @POST(BUS_IC_CARD_RECHARGE)
    fun busIcCardRecharge(@Body request: BusCardRechargeRequest): Observable<ResultBean<PurchaseBusCardResponse>>

    @POST(BUS_IC_CARD_INFO)
    fun busIcCardInfo(): Observable<ResultBean<BusCardInfoResponse>>

    /**
     * Returns a Retrofit Call instead of an Observable, so callers must execute or enqueue it
     * themselves and can cancel it directly.
     */
    @POST(BUS_QR_CODE)
    fun busIcQrCode(): Call<ResultBean<QrCodeInfoResponse>>

    /**
     * 注册交通IC卡
     */
    @POST(BUS_QR_REGISTER)
    fun busIcCardRegister(): Observable<ResultBean<BusCardInfoResponse>>

    /**
     * 获取商品列表
     */
    @POST(GOODS_LIST)
    fun goodsList():Observable<ResultBean<List<GoodsListResponse>>>

    @POST(PURCHASE_CARD)
    fun purchaseBusCard(@Body bean:PurchaseBusCardRequest): Observable<ResultBean<PurchaseBusCardResponse>>

    @POST(USER_CARD)
    fun userCard():Observable<ResultBean<ArrayList<UserCardResponse>>>
}
