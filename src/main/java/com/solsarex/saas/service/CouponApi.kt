/*
 * Declares the Retrofit endpoints for coupon lists, picking a coupon, and choosing coupons for an
 * order or a water-power charge. Each endpoint returns a Flowable that CouponService builds and
 * schedules. Every path starts with a slash, so Retrofit resolves it from the host root and drops
 * any path in the base URL.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.SelectCouponData
import com.solsarex.saas.entity.ServiceCoupon

import io.reactivex.rxjava3.core.Flowable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CouponApi {
    @GET("/genericCoupon/couponList")
    fun getReceiveCouponList(@Query("start") start:Int,@Query("limit") limit:Int):
            Flowable<ResponseData<ListData<ServiceCoupon>>>

    @POST("/genericCoupon/pickCoupon")
    fun pickCoupon(@Body body: okhttp3.RequestBody):
            Flowable<ResponseData<Any>>

    @GET("/genericCoupon/couponUserList")
    fun getCouponUserList(@Query("start") start:Int,@Query("limit") limit:Int,@Query("state") state:String?):
            Flowable<ResponseData<ListData<ServiceCoupon>>>

    //selectCoupon
    @POST("/genericCoupon/orderCouponList")
    fun orderCouponList(@Body body: okhttp3.RequestBody): Flowable<ResponseData<SelectCouponData>>

    //selectCoupon
    @POST("/companyMarket/getCouponForWaterPower")
    fun waterPowerCouponList(@Body body: okhttp3.RequestBody): Flowable<ResponseData<SelectCouponData>>

}
