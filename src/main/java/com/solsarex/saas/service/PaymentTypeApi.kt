/*
 * Declares the Retrofit endpoints for payment types and online payment logs, each returning a
 * Flowable of ResponseData. Query and field arguments declared nullable are dropped from the
 * request when null, so passing null leaves that parameter out instead of sending an empty one.
 * PaymentTypeService wraps each method, adding the base URL and thread scheduling.
 */
package com.solsarex.saas.service

import com.solsarex.saas.bean.PaymentDetail
import com.solsarex.saas.bean.PaymentDetailEntity
import com.solsarex.saas.bean.PaymentSummary
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.PaymentTypeListBean
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.SaveOtherBean
import com.solsarex.saas.event.account.PaymentType
import io.reactivex.rxjava3.core.Flowable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PaymentTypeApi {

    @GET("/paymentType/index")
    fun list(@Query("start") start: Int, @Query("limit") limit: Int, @Query("state") state: Int, @Query("type") type: Int): Flowable<ResponseData<ListData<PaymentType>>>

    /**
     * The PaymentType is serialized as the request body by the converter the Retrofit instance was
     * built with.
     */
    @POST("/paymentType/save")
    fun save(@Body paymentType: PaymentType): Flowable<ResponseData<PaymentType>>

    /**
     * Sent as a form-encoded POST; payment_type_id is non-null, so the field is always present.
     */
    @FormUrlEncoded
    @POST("/paymentType/detail")
    fun detail(@Field("payment_type_id") payment_type_id: String): Flowable<ResponseData<PaymentType>>

    @FormUrlEncoded
    @POST("/paymentType/delete")
    fun delete(@Field("payment_type_id") payment_type_id: String): Flowable<ResponseData<Any>>

    @FormUrlEncoded
    @POST("/paymentType/block")
    fun block(@Field("payment_type_id") payment_type_id: String): Flowable<ResponseData<Any>>

    /**
     * type is a String here but an Int in list and getSellList; a null shop_id is left out of the
     * query.
     */
    @GET("/paymentType/getShopOftenSet")
    fun getShopOftenSet(@Query("shop_id") shop_id: String?, @Query("type") type: String): Flowable<ResponseData<PaymentTypeListBean>>

    @POST("/paymentType/saveOften")
    fun saveOften(@Body saveOther: SaveOtherBean): Flowable<ResponseData<Any>>

    @GET("/paymentType/getSellPaymentList")
    fun getSellList(@Query("start") start: Int, @Query("limit") limit: Int, @Query("keyword") keyword: String?, @Query("shop_id") shop_id: String?, @Query("type") type: Int): Flowable<ResponseData<ListData<PaymentType>>>

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path,
     * while the others resolve from the host root. The Kotlin argument start_date is sent as
     * begin_date.
     */
    @GET("paymentLog/getOnlinePaySummaryList")
    fun getPaymentSummaryList(@Query("begin_date") start_date: String?, @Query("end_date") end_date: String?, @Query("shop_id") shop_id: String?): Flowable<ResponseData<ListData<PaymentSummary>>>

    /**
     * Only start and limit are always sent; each of the six nullable filters is omitted when null.
     */
    @GET("/paymentLog/getOnlinePayList")
    fun getPaymentDetailList(@Query("start") start: Int,
                             @Query("limit") limit: Int,
                             @Query("begin_date") begin_date: String?,
                             @Query("end_date") end_date: String?,
                             @Query("pay_type") pay_type: String?,
                             @Query("shop_id") shop_id: String?,
                             @Query("type") type: String?,
                             @Query("create_user_id") create_user_id: String?,
    ): Flowable<ResponseData<PaymentDetailEntity.Data>>

    @GET("/paymentLog/getPayInfo")
    fun getPayInfoDetail(@Query("pay_id") pay_id: String?): Flowable<ResponseData<PaymentDetail>>
}
