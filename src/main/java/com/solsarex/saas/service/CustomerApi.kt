/*
 * Declares the Retrofit endpoints for customer records, customer categories, linked customers,
 * opening-amount logs, license plates, credit data and trend analysis, each returning an RxJava
 * Flowable of the shared ResponseData wrapper. Retrofit builds the implementation, so the
 * annotations alone decide the HTTP method, the path and how each argument is encoded. @Query
 * values go into the URL, @Body objects are written by the converter configured on the Retrofit
 * instance, and @FormUrlEncoded methods send their @Field values as a form body. A request is
 * issued when the returned Flowable is subscribed, once per subscription, while CustomerService
 * supplies base URL, shop id and threading.
 */
package com.solsarex.saas.service

import com.solsarex.saas.bean.CustomAnalysis
import com.solsarex.saas.entity.CustomSettingSetParams
import com.solsarex.saas.entity.CustomerCreditEntity
import com.solsarex.saas.entity.CustomerSaveParams
import com.solsarex.saas.entity.LicensePlate
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.event.CustomDetail
import com.solsarex.saas.event.CustomType
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.event.custom.CustomInitLog
import com.solsarex.saas.util.UserInfoCRUD

import io.reactivex.rxjava3.core.Flowable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CustomerApi {

    @GET("/custom/index")
    fun list(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("area_id") area_id: String?,
        @Query("type_id") type_id: String?,
        @Query("state") state: String?,
        @Query("keyword") keyword: String?,
        @Query("need_san") need_san: String?
    ): Flowable<ResponseData<ListData<Custom>>>

    /**
     * Shares its path with the next method; the two differ only in whether type_id is sent, so
     * both reach the same list with or without a category filter.
     */
    @GET("/custom/getCustomList")
    fun getList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("type_id") type_id: String?,
        @Query("keyword") keyword: String?,
        @Query("shop_id") shop_id: String?
    ): Flowable<ResponseData<ListData<Custom>>>

    @GET("/custom/getCustomList")
    fun getList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("keyword") keyword: String?,
        @Query("shop_id") shop_id: String?
    ): Flowable<ResponseData<ListData<Custom>>>

    /**
     * show_all is sent as a string, and a null keyword is left off the query.
     */
    @GET("/custom/usualList")
    fun getUsualList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("show_all") show_all: String,
        @Query("keyword") keyword: String?
    ): Flowable<ResponseData<ListData<Custom>>>

    @POST("/custom/setUsual")
    fun setUsualCustom(
        @Body params: CustomSettingSetParams
    ): Flowable<ResponseData<Any>>

    @GET("/customType/index")
    fun getCategoryList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("keyword") keyword: String?
    ): Flowable<ResponseData<ListData<CustomType>>>

    /**
     * The Kotlin parameter note travels under the form key remark.
     */
    @FormUrlEncoded
    @POST("/customType/save")
    fun saveCategory(
        @Field("name") name: String,
        @Field("remark") note: String
    ): Flowable<ResponseData<Any>>

    @POST("/custom/save")
    fun save(
        @Body customerBody: CustomerSaveParams
    ): Flowable<ResponseData<Custom>>

    @POST("/custom/editSave")
    fun editSave(
        @Body customerBody: CustomerSaveParams?
    ): Flowable<ResponseData<Custom>>

    @GET("/custom/detail")
    fun getDetail(
        @Query("custom_id") custom_id: String?
    ): Flowable<ResponseData<CustomDetail>>

    @FormUrlEncoded
    @POST("/custom/delete")
    fun delete(
        @Field("custom_id") custom_id: String
    ): Flowable<ResponseData<Any>>

    /**
     * The argument is named id here but is sent as the type_id form field.
     */
    @FormUrlEncoded
    @POST("/customType/delete")
    fun deleteCategory(
        @Field("type_id") id: String
    ): Flowable<ResponseData<Any>>

    @GET("/custom/getInitList")
    fun getInitAmountList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("custom_id") custom_id: String?
    ): Flowable<ResponseData<ListData<CustomInitLog>>>

    @FormUrlEncoded
    @POST("/receipt/revoke")
    fun revokeReceipts(
        @Field("receipt_id") receipt_id: String?
    ): Flowable<ResponseData<Any>>

    /**
     * The parameter is named start yet is sent as the custom_id query, so callers pass a customer
     * id.
     */
    @GET("/custom/getCarNumber")
    fun getCarNumber(
        @Query("custom_id") start: String?
    ): Flowable<ResponseData<LicensePlate>>

    @FormUrlEncoded
    @POST("/custom/addCarNumber")
    fun addCarNumber(
        @Field("custom_id") custom_id: String?,
        @Field("car_number") car_number: String?
    ): Flowable<ResponseData<Any>>

    @FormUrlEncoded
    @POST("/custom/removeCarNumber")
    fun removeCarNumber(
        @Field("custom_id") custom_id: String?,
        @Field("car_number") car_number: String?
    ): Flowable<ResponseData<Any>>

    /**
     * Unlike the paths above, this one has no leading slash, so Retrofit resolves it against the
     * base URL's path instead of the host root: with a base path of /api/ it becomes
     * /api/sell/getCustomCreditData, while /custom/detail stays /custom/detail. The shopId default
     * is evaluated at each call, so a caller that omits it sends the shop id current at that
     * moment.
     */
    @GET("sell/getCustomCreditData")
    fun getCustomCreditData(
        @Query("custom_id") custom_id: String?,
        @Query("shop_id") shopId: String? = UserInfoCRUD.getShopId()
    ): Flowable<ResponseData<CustomerCreditEntity>>

    /**
     * @return 通过客户名称模糊查询客户列表
     */
    @GET("/custom/getCustomListByName")
    fun getCustomListByName(
        @Query("name") name: String?
    ): Flowable<ResponseData<ListData<Custom>>>


    /**
     * 判断某个客户是否存在关联客户
     */
    @GET("/custom/checkCustomLink")
    fun checkCustomLink(
        @Query("custom_id") custom_id: String?,
        @Query("link_custom_ids") link_custom_ids: String?
    ): Flowable<ResponseData<Any>>

    /**
     * 查询关联客户列表
     */
    @GET("/custom/getCustomLinkCustomList")
    fun getCustomLinkCustomList(
        @Query("custom_id") custom_id: String?
    ): Flowable<ResponseData<ListData<Custom>>>

    /**
     * Returns the same CustomDetail type as getDetail but from a separate endpoint.
     */
    @GET("/custom/basicDetail")
    fun getBasicDetail(
        @Query("custom_id") custom_id: String?
    ): Flowable<ResponseData<CustomDetail>>

    /**
     *   客户趋势分析
     *
     *   @param  custom_id 客户ID
     *   @param  time_type  时间类型
     *   @param  start_date   开始时间
     *   @param  end_date     结束时间
     *   @return 客户趋势分析数据
     */
    @GET("dataCenter/customTrendAnalysis")
    fun customTrendAnalysis(
        @Query("custom_id") custom_id: String?,
        @Query("time_type") time_type: String?,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?
    ): Flowable<ResponseData<List<CustomAnalysis>>>
}
