/*
 * Declares the Retrofit HTTP endpoints for sales return orders: a paged and filtered list, detail,
 * printable text, share data, cancel, revoke, delete, save, and the return reason list. Each
 * method returns an RxJava Flowable of the parsed response and sets no threads, so
 * SalesReturnOrderService adds the schedulers. Endpoints keyed by one order send return_id, either
 * as a query parameter or as a form field.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.SalesOrderReturnParams
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.event.ReturnReason
import com.solsarex.saas.event.SellReturnDetail

import io.reactivex.rxjava3.core.Flowable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds the implementation of this interface through create(). For list, Retrofit leaves
 * out any query parameter whose value is null, so a null filter is simply not sent.
 */
interface SalesReturnOrderApi {
    /**
     * @param start
     *               开始行数
     * @param limit
     *               每页显示条数
     * @param word
     *               搜索关键字
     * @param warehouse_ids
     *               仓库id
     */
    @GET("/sellReturn/index")
    fun list(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("state") state: String?,
        @Query("sell_id") sell_id: String?,
        @Query("create_user_id") create_user_id: String?,
        @Query("shop_id") shop_id: String?,
        @Query("word") word: String?,
        @Query("warehouse_ids") warehouse_ids: String?,
        @Query("pay_state") pay_state: String?,
        @Query("custom_ids") custom_ids: String?,
        @Query("account_ids") account_ids: String?,
        @Query("start_amount") start_amount: String?,
        @Query("end_amount") end_amount: String?,
        @Query("sell_user_id") sell_user_id: String?,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?
    ): Flowable<ResponseData<ListData<SellReturnDetail>>>

    /**
     * 销退单分享
     */
    @GET("/sellReturn/shareSellReturnOrder")
    fun shareReturnOrder(@Query("return_id") return_id: String?): Flowable<ResponseData<ShareOwedOrder>>

    /**
     * If returnId is null, the return_id parameter is left out and the request goes out without an
     * order key.
     */
    @GET("/sellReturn/detail")
    fun detail(@Query("return_id") returnId: String?): Flowable<ResponseData<SellReturnDetail>>

    /**
     * The response body arrives as a plain String and is not wrapped in ResponseData, unlike every
     * other endpoint here.
     */
    @GET("/sellReturn/sellReturnDetail")
    fun printReturnOrder(@Query("return_id") returnId: String): Flowable<String>

    @POST("/sellReturn/cancel")
    @FormUrlEncoded
    fun cancel(@Field("return_id") returnId: String?): Flowable<ResponseData<Any>>

    /**
     * The params object is sent whole as the request body, with no form encoding. The reply holds
     * the saved return detail.
     */
    @POST("/sellReturn/save")
    fun saveSalesReturn(@Body params: SalesOrderReturnParams):Flowable<ResponseData<SellReturnDetail>>

    /**
     * Unlike cancel, which replies with ResponseData<Any>, revoke replies with the order's
     * SellReturnDetail.
     */
    @POST("/sellReturn/revoke")
    @FormUrlEncoded
    fun revoke(@Field("return_id") returnId: String?): Flowable<ResponseData<SellReturnDetail>>

    /**
     * This path sits under /app rather than /sellReturn and takes no parameters.
     */
    @GET("/app/getReturnReason")
    fun getReturnReasonList(): Flowable<ResponseData<ArrayList<ReturnReason>>>

    /**
     * returnId is non-null here, so the return_id field is always sent.
     */
    @POST("/sellReturn/delete")
    @FormUrlEncoded
    fun delete(@Field("return_id") return_id: String): Flowable<ResponseData<Any>>
}
