/*
 * Declares the Retrofit endpoints for the account log: listing, saving and revoking entries, debt
 * orders with import and sharing, and the temporarily stored receipt and payment slips. Every
 * method returns a Flowable of ResponseData that makes the request only when subscribed. Nullable
 * String parameters marked @Query or @Field are dropped by Retrofit when null, so callers pass
 * null to leave a filter or field out. Two save overloads post to the same /accountLog/save path
 * and are told apart only by their body type, AccountLogAddParams or AccountLogSaveBody.
 */
package com.solsarex.saas.service

import com.solsarex.saas.bean.AccountDebtListData
import com.solsarex.saas.entity.AccountDebt
import com.solsarex.saas.entity.AccountLogAddParams
import com.solsarex.saas.entity.AccountLogSaveBody
import com.solsarex.saas.entity.PaymentListBaseEntityNew
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.entity.UploadDebtFileResult
import com.solsarex.saas.event.account.AccountLogEvent
import com.solsarex.saas.event.account.AccountType
import com.solsarex.saas.event.account.AccountlLogShowDetail

import io.reactivex.rxjava3.core.Flowable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * uploadOwedFile takes a prebuilt MultipartBody.Part, so the part name and file content type come
 * from that part; debtSave likewise takes a raw RequestBody whose media type the caller sets.
 */
interface AccountLogApi {

    /**
     * Form-encoded POST carrying id as a form field rather than in the URL.
     */
    @POST("/accountLog/block")
    @FormUrlEncoded
    fun accountLogBlock(@Field("id") id: String?): Flowable<ResponseData<Any>>

    /**
     * 账务记录列表
     */
    @GET("/accountLog/index")
    fun getAccountAllLogHome(@Query("start") start: Int,
                             @Query("limit") limit: Int,
                             @Query("type") type: String?,
                             @Query("account_id") account_id: String?,
                             @Query("shop_id") shop_id: String?,
                             @Query("deal_user_type") deal_user_type: String?,
                             @Query("deal_user_id") deal_user_id: String?,
                             @Query("create_user_id") create_user_id: String?,
                             @Query("payment_type") payment_type: String?,
                             @Query("account_type_id") account_type_id: String?,
                             @Query("begin_date") begin_date: String?,
                             @Query("end_date") end_date: String?): Flowable<ResponseData<AccountLogEvent.Data>>

    //其它出账详情以及撤销
    @GET("/otherOut/detail")
    fun otherOutDetail(@Query("id") id: String?): Flowable<ResponseData<AccountlLogShowDetail>>

    /**
     * Takes the same id as otherOutDetail, but sends it as a form field of a POST instead of a
     * query parameter.
     */
    @FormUrlEncoded
    @POST("/otherOut/revoke")
    fun otherOutRevoke(@Field("id") id: String?): Flowable<ResponseData<Any>>

    //其它入账详情以及撤销
    @GET("/otherIn/detail")
    fun otherInDetail(@Query("id") id: String?): Flowable<ResponseData<AccountlLogShowDetail>>

    /**
     * Same pattern as otherOutRevoke, for the other-in entries.
     */
    @FormUrlEncoded
    @POST("/otherIn/revoke")
    fun otherInRevoke(@Field("id") id: String?): Flowable<ResponseData<Any>>

    //保存账务信息
    @POST("/accountLog/save")
    fun save(@Body body: AccountLogAddParams): Flowable<ResponseData<Any>>

    /**
     * 支出，保存
     */
    @POST("/accountLog/save")
    fun save(@Body body: AccountLogSaveBody): Flowable<ResponseData<Any>>

    //自定义欠款导入
    @Multipart
    @POST("/custom/confirmImportOwed")
    fun uploadOwedFile(@Part part: MultipartBody.Part) : Flowable<ResponseData<UploadDebtFileResult>>

    //欠款单分享
    @GET("/receipt/shareOwedOrderDetail")
    fun shareOrder(@Query("other_receivable_id") other_receivable_id : String?): Flowable<ResponseData<ShareOwedOrder>>

    /**
     * 欠款单保存
     */
    @POST("/otherReceivable/handAdd")
    fun debtSave(@Body requestBody: RequestBody): Flowable<ResponseData<AccountDebt>>

    /**
     * 欠款单详情
     */
    @GET("/otherReceivable/detail")
    fun getDebtDetail(@Query("other_receivable_id") other_receivable_id : String?): Flowable<ResponseData<AccountDebt>>

    /**
     * 欠款单列表
     */
    @GET("/otherReceivable/handDebtsList")
    fun hangDebtsList(@Query("start") start: Int, @Query("limit") limit: Int,
                      @Query("time_type") time_type: Int, @Query("start_date") start_date: String?,
                      @Query("end_date") end_date: String?,
                      @Query("type") type: Int, @Query("keyword") keyword: String?):
            Flowable<ResponseData<AccountDebtListData>>

    /**
     * is_hide_online is sent as a string; null leaves the parameter out.
     */
    @GET("/accountLog/accountType")
    fun getAccountTypeList(@Query("is_hide_online") is_hide_online: String?): Flowable<ResponseData<List<AccountType>>>

    /************************** 暂存收款单和付款单 ***********************************/
    //暂存收款单 暂存付款单
    @POST("/accountLog/addAgentOtherMore")
    fun agentAddOtherSave(@Body body: AccountLogAddParams): Flowable<ResponseData<Any>>

    /**
     * Deletes through a form-encoded POST, unlike the JSON-body saves next to it.
     */
    @FormUrlEncoded
    @POST("/accountLog/handDelMore")
    fun handDelMore(@Field("id") id: String?): Flowable<ResponseData<Any>> //暂存收款单 暂存付款单 删除

    //暂存收款单 暂存付款单
    @GET("/accountLog/hangList")
    fun getPaymentList(@Query("start") start: Int,
                       @Query("limit") limit: Int,
                       @Query("begin_date") begin_date: String?,
                       @Query("end_date") end_date: String?,
                       @Query("payment_type_id") payment_type_id: String?,
                       @Query("batch_number") batch_number: String?,
                       @Query("type") type: String?,
                       @Query("shop_id") shop_id: String?): Flowable<ResponseData<PaymentListBaseEntityNew>>

    /**
     * A GET that carries ids and account_id in the query string. Through the Kotlin defaults, a
     * call without is_open sends is_open=0, and a call without tdate omits it, since Retrofit
     * drops null query values.
     */
    @GET("/accountLog/hangHandle")
    fun hangHandle(@Query("ids") ids: String?,
                   @Query("account_id") account_id: String?,
                   @Query("is_open") is_open: String? = "0",
                   @Query("tdate") tdate: String? = null): Flowable<ResponseData<Any>>


    /**
     * buyAddSave, agentAddSave and agentAddOtherSave all take AccountLogAddParams, so the method
     * chosen, not the body type, picks the endpoint.
     */
    @POST("/accountLog/buyAddMore")
    fun buyAddSave(@Body body: AccountLogAddParams): Flowable<ResponseData<Any>>

    @POST("/accountLog/handAddMore")
    fun agentAddSave(@Body body: AccountLogAddParams): Flowable<ResponseData<Any>>



}
