/*
 * Declares the stock-loss endpoints as a Retrofit interface: a paged list with filters, a detail
 * fetch, revoke and delete calls keyed by loss_id, and a permission check. Each method returns a
 * cold Flowable of ResponseData, which StockLossService wraps with schedulers.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.StockLoss
import com.solsarex.saas.entity.StockLossDetail

import io.reactivex.rxjava3.core.Flowable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime. Because every path starts with "/", it resolves
 * against the host of the base URL and discards any path segment the base URL carries.
 */
interface StockLossApi {
    @GET("/stockLoss/index")
    fun getStockLossList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("state") state: String?,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("order_no") order_no: String?,
        @Query("begin_date") begin_date: String?,
        @Query("end_date") end_date: String?
    ): Flowable<ResponseData<ListData<StockLoss>>>

    /**
     * If loss_id is null, the request goes out with no loss_id parameter at all.
     */
    @GET("/stockLoss/detail")
    fun getStockLossDetailData(
        @Query("loss_id") loss_id: String?
    ): Flowable<ResponseData<StockLossDetail>>

    @FormUrlEncoded
    @POST("/stockLoss/revoke")
    fun revoke(
        @Field("loss_id") loss_id: String?
    ): Flowable<ResponseData<Any>>

    /**
     * Matches revoke in shape and differs only in path. The untyped Any payload means callers read
     * only the envelope.
     */
    @FormUrlEncoded
    @POST("/stockLoss/delete")
    fun delete(
        @Field("loss_id") loss_id: String?
    ): Flowable<ResponseData<Any>>

    /***
     * 检查是否有成本金额查看权限
     */
    @GET("/stockLoss/checkShowStockPriceAuth")
    fun checkShowStockPriceAuth(): Flowable<ResponseData<String>>
}
