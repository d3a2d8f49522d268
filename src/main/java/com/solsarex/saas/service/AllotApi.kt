/*
 * Declares the Retrofit endpoints for stock transfer (allot) orders: create, modify, fetch,
 * revoke, delete, print, permission checks, product lookup, and building a transfer from a
 * purchase. AllotService is the only caller shown.
 */
package com.solsarex.saas.service

import com.solsarex.saas.bean.DataAuthEntity
import com.solsarex.saas.entity.AllotOrderDetail
import com.solsarex.saas.entity.AllotOrderSaveBody
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.Stock

import io.reactivex.rxjava3.core.Flowable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AllotApi {

    @POST("/stockAllot/save")
    fun save(@Body body: AllotOrderSaveBody): Flowable<ResponseData<AllotOrderDetail>>

    @POST("/stockAllot/modify")
    fun modifyAllotOrder(@Body body: AllotOrderSaveBody): Flowable<ResponseData<Any>>

    @GET("/stockAllot/detail")
    fun detail(@Query("allot_id") allot_id: String?): Flowable<ResponseData<AllotOrderDetail>>

    @GET("/stockAllot/checkDiffPriceAuth")
    fun checkAllotPriceAuth(): Flowable<ResponseData<String>>

    @GET("/stock/getBuyProductList")
    fun getBuyProductList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("word") word: String?
    ): Flowable<ResponseData<ListData<Stock>>>

    /**
     * The order id is sent as a form field, and it is left out when null.
     */
    @FormUrlEncoded
    @POST("/stockAllot/revoke")
    fun revoke(@Field("allot_id") allot_id: String?): Flowable<ResponseData<Any>>

    @GET("/stockAllot/getDataAuth")
    fun getStockAllotAuth(): Flowable<ResponseData<DataAuthEntity>>

    @FormUrlEncoded
    @POST("/stockAllot/delete")
    fun delete(@Field("allot_id") allot_id: String?): Flowable<ResponseData<Any>>

    /**
     * The response is not wrapped in ResponseData, so the raw body comes back as a String.
     */
    @GET("/StockAllot/toPrint")
    fun print(@Query("allot_id") allot_id: String?): Flowable<String>

    /**
     * Takes a purchase id, and the server returns a prefilled transfer order built from that
     * purchase.
     */
    @GET("/buy/addStockAllot")
    fun addStockAllot(@Query("buy_id") buy_id: String?): Flowable<ResponseData<AllotOrderDetail>>

}
