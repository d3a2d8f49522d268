/*
 * Retrofit endpoints for electronic signing and signing-package purchases. The first group asks
 * the server to send signing links for owed statements and sales orders, reports third-party
 * signing callbacks with file_id and key, checks customer certificates and sends verification
 * codes. The second group loads pay center data, lists purchases, places an order, queries a
 * payment, and pages through sign and certificate usage logs. getCertAddress posts a params body.
 * Every call returns a Flowable with no scheduling.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.CustomerCertBean
import com.solsarex.saas.entity.GetCertAddressParams
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.recharges.CenterDataEntity
import com.solsarex.saas.entity.recharges.CertAddressBean
import com.solsarex.saas.entity.recharges.PackageUseRecordBean
import com.solsarex.saas.entity.recharges.PayInfoBean
import com.solsarex.saas.entity.recharges.RechargeRecordBean

import io.reactivex.rxjava3.core.Flowable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SignApi {
    /**
     * 请求对账单电子签名链接
     */
    @FormUrlEncoded
    @POST("/sendOwedSignUrl")
    fun sendOwedSignUrl(@Field("id") id: String?): Flowable<ResponseData<Any>>
    /**
     * 客户电子签名验证
     */
    @FormUrlEncoded
    @POST("/customSign")
    fun customSign(@Field("sign_id") sign_id: String?, @Field("code") code: String?): Flowable<ResponseData<Any>>

    /**
     *第三方平台签名回调
     */
    @FormUrlEncoded
    @POST("/owedSign")
    fun signOwedOrder(@Field("id") id: String?, @Field("file_id") file_id: String?, @Field("key") key:String?): Flowable<ResponseData<CustomerCertBean>>

    /**
     * 请求电子签名链接
     */
    @FormUrlEncoded
    @POST("/eSign/sendSignUrl")
    fun sendSignUrl(@Field("sell_id") sell_id: String?):Flowable<ResponseData<Any>>
    /**
     * 第三方平台签名回调
     */
    @FormUrlEncoded
    @POST("/sign")
    fun sign(@Field("sell_id") sell_id: String?, @Field("file_id") file_id: String?, @Field("key")key:String?): Flowable<ResponseData<CustomerCertBean>>

    /**
     * 客户电子签名验证
     */
    @FormUrlEncoded
    @POST("/checkCustomCert")
    fun checkCustomCert(@Field("custom_id") custom_id: String?): Flowable<ResponseData<CustomerCertBean>>

    /**
     * Posts sign_id and phone as form fields, and the reply content is untyped.
     */
    @FormUrlEncoded
    @POST("/send3rdCode")
    fun send3rdCode(@Field("sign_id") sign_id: String?, @Field("phone") phone: String?): Flowable<ResponseData<Any>>

    /** begin:加购充值管理 */
    @GET("/signCharge/getPayCenterData")
    fun getPayCenterData(): Flowable<ResponseData<CenterDataEntity>>

    /**
     * With no arguments, start is 0 and limit is Integer.MAX_VALUE, so a single request asks for
     * every matching record. Each null filter is left out.
     */
    @GET("/signCharge/getBuyServiceList")
    fun getBuyServiceList(
        @Query("pay_type") pay_type: String?=null,
        @Query("pay_status") pay_status: String?=null,
        @Query("start_date") start_date: String? = null,
        @Query("end_date") end_date: String? = null,
        @Query("create_user_id") create_user_id: String? = null,
        @Query("start") start: Int = 0,
        @Query("limit") limit: Int = Integer.MAX_VALUE
    ): Flowable<ResponseData<ListData<RechargeRecordBean>>>

    /**
     * pay_client is sent as "3" unless the caller passes another value. The reply is a
     * PayInfoBean.
     */
    @FormUrlEncoded
    @POST("/signCharge/saveOrder")
    fun saveOrder(
        @Field("service_id") service_id: String?,
        @Field("pay_type") pay_type: String?,
        @Field("invite_code") invite_code: String?,
        @Field("pay_client") pay_client: String = "3"
    ): Flowable<ResponseData<PayInfoBean>>

    /**
     * Sends both pay_id and order_id, and returns a RechargeRecordBean, the same type as the rows
     * of getBuyServiceList.
     */
    @GET("/signCharge/queryPay")
    fun queryPay(
        @Query("pay_id") pay_id: String?,
        @Query("order_id") order_id: String?
    ): Flowable<ResponseData<RechargeRecordBean>>
    /**end:加购充值管理*/

    @GET("/signCharge/getCustomSignLog")
    fun getSignList(
        @Query("word") word: String?,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?,
        @Query("start") start: Int?,
        @Query("limit") limit: Int? = 15,
        @Query("custom_id") custom_id: String?
    ): Flowable<ResponseData<ListData<PackageUseRecordBean>>>

    /**
     * Takes the same parameters as getSignList but reads the certificate log. limit defaults to 15
     * yet sits before custom_id, so a caller that wants the default must pass custom_id by name. A
     * null start is left out of the query.
     */
    @GET("/signCharge/getCustomCertLog")
    fun getCertList(
        @Query("word") word: String?,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?,
        @Query("start") start: Int?,
        @Query("limit") limit: Int? = 15,
        @Query("custom_id") custom_id: String?
    ): Flowable<ResponseData<ListData<PackageUseRecordBean>>>

    /**
     * GetCertAddressParams is sent as the request body instead of form fields, and the reply is a
     * CertAddressBean.
     */
    @POST("/eSign/getCertAddress")
    fun getCertAddress(@Body params: GetCertAddressParams): Flowable<ResponseData<CertAddressBean>>
}
