/*
 * Declares Retrofit endpoints for the company's paid service: reading expiry, renewal, upgrade,
 * buy-more and version details, choosing shops, creating a service order and checking its payment,
 * and browsing past orders. Some reads are plain functions and some are @get: properties. Both
 * kinds produce a cold Flowable that makes its request only when subscribed, and each subscription
 * issues a new request.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.AgreementData
import com.solsarex.saas.entity.BuyRecordDetailEntity
import com.solsarex.saas.entity.BuyRecordEntity
import com.solsarex.saas.entity.CompanyShopEntity
import com.solsarex.saas.entity.DiscountDepositInfoEntity
import com.solsarex.saas.entity.ExpiringInfoEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.RenewalDetailEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.ServiceOrderConfirmParams
import com.solsarex.saas.entity.VersionDetailEntity
import com.solsarex.saas.entity.recharges.PayInfoBean
import com.solsarex.saas.entity.recharges.RechargeRecordBean

import io.reactivex.rxjava3.core.Flowable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RenewalApi {
    @GET("/company/getExpiringInfo")
    fun getExpiringInfo(): Flowable<ResponseData<ExpiringInfoEntity>>

    /**
     * type is non-null, so the key is always sent, unlike the nullable parameters elsewhere.
     */
    @GET("/company/getCompanyShopList")
    fun getShopList(@Query("type") type: String): Flowable<ResponseData<CompanyShopEntity>>

    /**
     * Form-encoded POST with a non-null id, so the field is always present in the body.
     */
    @FormUrlEncoded
    @POST("/service/setFreeShop")
    fun setFreeShop(@Field("id") id: String): Flowable<ResponseData<Any>>

    @GET("/service/getRenewalInfo")
    fun getRenewalInfo(@Query("is_qualify") is_qualify: String): Flowable<ResponseData<RenewalDetailEntity>>

    @GET("/service/getUpgradeInfo")
    fun getUpgradeInfo(): Flowable<ResponseData<RenewalDetailEntity>>

    /**
     * A property getter: each read yields a new Flowable rather than a cached result.
     */
    @get:GET("/service/getBuyMoreInfo")
    val buyMoreInfo: Flowable<ResponseData<RenewalDetailEntity>>

    @POST("/service/addOrder")
    fun addOrder(@Body params: ServiceOrderConfirmParams?): Flowable<ResponseData<PayInfoBean>>

    /**
     * Both ids are nullable and are dropped from the query when null.
     */
    @GET("/service/queryPay")
    fun queryPay(@Query("pay_id") pay_id: String?, @Query("order_id") order_id: String?): Flowable<ResponseData<RechargeRecordBean>>


    /**
     * start and limit are nullable Ints here, so passing null omits paging from the query
     * entirely.
     */
    @GET("/service/getOrderList")
    fun getOrderList(@Query("start") start: Int?, @Query("limit") limit: Int?,@Query("order_type") order_type: String?): Flowable<ResponseData<ListData<BuyRecordEntity>>>

    @GET("/service/getOrderDetailNew")
    fun getOrderDetail(@Query("order_id") order_id: String?): Flowable<ResponseData<BuyRecordDetailEntity>>

    @get:GET("/service/getServiceContract")
    val serviceContract: Flowable<ResponseData<AgreementData>>

    
    @get:GET("/service/getDiscountDepositInfo")
    val discountDepositInfo: Flowable<ResponseData<DiscountDepositInfoEntity>>

    @get:GET("/company/serviceInfo")
    val versionDetailInfo: Flowable<ResponseData<VersionDetailEntity>>
}
