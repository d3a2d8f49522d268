/*
 * Declares the Retrofit endpoints for wallet bills: the balance transaction list, collection
 * records, single bill detail, and two refund requests. Most bodies are raw OkHttp RequestBody
 * values, so the caller must build the content and media type itself.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.wallet.BillListData
import com.solsarex.saas.entity.wallet.IncomeExpandRecord

import io.reactivex.rxjava3.core.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * collectionRecord posts with no body. Its dates and paging values go in the query string, and
 * pageNo and pageSize are passed as strings.
 */
interface BillApi {

    /**
     *  余额账单
     */
    @POST("/sys/zftUserTransactionStatements/balanceTransactions")
    fun getBillList(@Body body: RequestBody): Flowable<ResponseData<BillListData>>

    /**
     * Calls the same path as getBillList with the same signature, so the two differ only in which
     * caller uses them.
     */
    @POST("/sys/zftUserTransactionStatements/balanceTransactions")
    fun getHomeBillList(@Body body: RequestBody): Flowable<ResponseData<BillListData>>

    /**
     *  收款记录
     *  params startDate 开始时间，endDate 结束时间，pageNo 当前页数， pageSize 每页几条
     */
    @POST("/sys/zftUserTransactionStatements/collectionRecord")
    fun collectionRecord(
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("pageNo") pageNo: String?,
        @Query("pageSize") pageSize: String?
    ): Flowable<ResponseData<BillListData>>


    /**
     *  账单明细
     *  params id 账单id
     */
    @GET("/sys/zftUserTransactionStatements/detail")
    fun getBillDetail(@Query("id") id: String?): Flowable<ResponseData<IncomeExpandRecord>>

    /**
     *  账单退款
     */
    @POST("/sys/order/orderRefund")
    fun refundBill(@Body requestBody: RequestBody): Flowable<ResponseData<Any>>

    /**
     *  新建退款
     */
    @POST("sys/yl/wallet/paymentsRefund")
    fun refundBill2(@Body requestBody: RequestBody): Flowable<ResponseData<Any>>

}
