/*
 * Declares the supplier endpoints: a paged filtered list, a paged list of init log rows for one
 * supplier, deletion, saving, and a raw-body import. The model types come from the event package,
 * not the entity package.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.SupplierDetail
import com.solsarex.saas.event.custom.CustomInitLog

import io.reactivex.rxjava3.core.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SupplierApi {
    /**
     * 供应相关
     * 获得供应商列表
     */
    @GET("/supplier/index")
    fun getList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("keyword") keyword: String?,
        @Query("state") state: String?,
        @Query("cat_id") cat_id: String?
    ): Flowable<ResponseData<ListData<Supplier>>>

    /**
     * The Kotlin parameter custom_id is sent as supplier_id. start and limit page the
     * CustomInitLog rows.
     */
    @GET("/supplier/getInitList")
    fun getInitAmountList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("supplier_id") custom_id: String?
    ): Flowable<ResponseData<ListData<CustomInitLog>>>

    /**
     * 删除供应商
     */
    @FormUrlEncoded
    @POST("/supplier/delete")
    fun deleteSupplier(
        @Field("supplier_id") supplier_id: String?
    ): Flowable<ResponseData<Any>>

    /**
     * The supplier body goes through the converter, and the response is typed as a Supplier rather
     * than Any. By contrast, importSupplier passes an okhttp RequestBody unchanged, without any
     * conversion.
     */
    @POST("/supplier/save")
    fun save(
        @Body customerBody: SupplierDetail?
    ): Flowable<ResponseData<Supplier>>

    /**
     * 导入供应商
     */
    @POST("/supplier/importSupplier")
    fun importSupplier(
        @Body requestBody: RequestBody
    ): Flowable<ResponseData<Any>>
}
