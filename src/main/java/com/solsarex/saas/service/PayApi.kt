/*
 * Declares the Retrofit endpoints for scan payment. They start an online payment for receipts,
 * sales or merged sales, list the online pay types, and check a payment result.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.OnlinePayTypeEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.ScanPayCheckEntity
import com.solsarex.saas.entity.ScanPayCheckParams
import com.solsarex.saas.entity.ScanPayEntity
import com.solsarex.saas.entity.ScanPayParams

import io.reactivex.rxjava3.core.Flowable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 *-----------------------------------------------------------------------
 * 描述：     关于扫码支付的相关接口
 *-----------------------------------------------------------------------
 */
interface PayApi {
    /**
     * All four start calls here share ScanPayParams as the body and ScanPayEntity as the reply, so
     * only the path decides which flow the server runs.
     */
    @POST("/receipt/receiptOnlinePay")
    fun receiptOnlinePay(@Body params: ScanPayParams): Flowable<ResponseData<ScanPayEntity>>

    @POST("/sell/sellOnlinePay")
    fun sellOnlinePay(@Body params: ScanPayParams): Flowable<ResponseData<ScanPayEntity>>

    @POST("/sell/sellOnlineReceipt")
    fun sellOnlineReceipt(@Body params: ScanPayParams): Flowable<ResponseData<ScanPayEntity>>

    /**
     * Called from Kotlin without arguments, both flags go out as "0". Passing null drops that
     * parameter from the URL instead.
     */
    @GET("/account/getOnlinePayTypeList")
    fun getOnlinePayTypeList(@Query("is_need_bag") is_need_bag: String? = "0",
                             @Query("is_need_zft") is_need_zft: String? = "0")
            : Flowable<ResponseData<List<OnlinePayTypeEntity>>>

    /**
     * Takes its own ScanPayCheckParams body and returns a ScanPayCheckEntity, not the
     * ScanPayEntity of the start calls.
     */
    @POST("/paymentLog/checkOnlinePayResult")
    fun checkOnlinePayResult(@Body params: ScanPayCheckParams): Flowable<ResponseData<ScanPayCheckEntity>>

    @POST("/sell/sellMergeOnlinePay")
    fun sellMergeOnlinePay(@Body params: ScanPayParams): Flowable<ResponseData<ScanPayEntity>>
}
