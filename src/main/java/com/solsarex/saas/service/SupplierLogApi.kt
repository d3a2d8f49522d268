/*
 * Declares the Retrofit endpoints behind the supplier account screens: a paged supplier balance
 * list, supplier categories, per-supplier ledger detail, order types, the owed amount and a
 * shareable detail. Every method returns a cold Flowable of ResponseData, so nothing is sent until
 * a caller subscribes. SupplierLogService adds the thread switching. Retrofit leaves a nullable
 * query value out of the URL when it is null, which is how optional filters are skipped.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OrderType
import com.solsarex.saas.entity.OwedAmount
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.entity.SupplierCate
import com.solsarex.saas.entity.SupplierLogDetailEntity
import com.solsarex.saas.entity.SupplierLogEntity

import io.reactivex.rxjava3.core.Flowable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Supplier相关服务
 */

interface SupplierLogApi {

    /**
     * 获取供货商账单列表
     */
    @GET("/financialLog/supplierList")
    fun getSupplierLogList(@Query("start") start: Int,
                           @Query("limit") limit: Int,
                           @Query("keyword") keyword: String?,
                           @Query("filter_owed") filter_owed: Int,
                           @Query("shop_id") shop_id: String?,
                           @Query("min_owed") min_owed: String?,
                           @Query("max_owed") max_owed: String?,
                           @Query("cat_id") cat_id: String?): Flowable<ResponseData<SupplierLogEntity>>

    /**
     * Paged by start and limit like the other lists; a null keyword drops the keyword parameter,
     * so the server gets no text filter.
     */
    @GET("/supplier/categoryList")
    fun getSupplierCategoryList(@Query("start") start: Int,
                                @Query("limit") limit: Int,
                                @Query("keyword") keyword: String?): Flowable<ResponseData<ListData<SupplierCate>>>

    /**
     * 获取供货商账单明细列表
     */
    @GET("/financialLog/supplierDetail")
    fun getSupplierDetailList(@Query("supplier_id") supplier_id: String?,
                              @Query("start") start: Int,
                              @Query("limit") limit: Int,
                              @Query("begin_date") begin_date: String?,
                              @Query("end_date") end_date: String?,
                              @Query("order_no") order_no: String?,
                              @Query("shop_id") shop_id: String?,
                              @Query("deal_type_id") deal_type_id: String?,
                              @Query("filter_pay") filter_pay: String?,
                              @Query("filter_owed") filter_owed: String?): Flowable<ResponseData<SupplierLogDetailEntity>>

    /**
     * Takes no parameters and returns the whole list unpaged.
     */
    @GET("/supplier/orderTypeList")
    fun getTypeList(): Flowable<ResponseData<List<OrderType>>>

    /**
     * This path lacks the leading slash, so Retrofit resolves it against the path part of the base
     * URL rather than against the host root used by the other endpoints.
     */
    @GET("supplier/getOwed")
    fun getOwed(@Query("supplier_id") supplier_id: String?,
                @Query("shop_id") shop_id: String?): Flowable<ResponseData<OwedAmount>>

    /**
     * Kotlin names differ from the wire names: customId is sent as supplier_id and beginDate as
     * start_date, unlike begin_date in the detail list.
     */
    @GET("/financialLog/shareSupplierDetail")
    fun getShareSupplierDetail(@Query("supplier_id") customId: String?,
                               @Query("start_date") beginDate: String?,
                               @Query("end_date") endDate: String?,
                               @Query("shop_id") shopId: String?,
                               @Query("ids") ids: String?): Flowable<ResponseData<ShareOwedOrder>>

}
