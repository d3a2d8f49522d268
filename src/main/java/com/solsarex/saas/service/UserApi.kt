/*
 * Declares the HTTP calls the app makes for login, user, company, employee, role and invite work,
 * as a Retrofit interface in which each method maps one call to one path. Each method returns a
 * cold Flowable, so no request goes out until something subscribes, and every new subscription
 * sends the request again. Most replies are parsed into ResponseData around a typed payload, while
 * a few return the raw ResponseBody for the caller to parse. POST methods send form fields or a
 * serialized body, and GET methods send query parameters; Retrofit leaves out any field or query
 * value passed as null.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.CompanyInviteApplyResultEntity
import com.solsarex.saas.entity.CompanyUserDataEntity
import com.solsarex.saas.entity.EmployeePermissionPortEntity
import com.solsarex.saas.entity.EmployeeSaveParams
import com.solsarex.saas.entity.EnterpriseEntity
import com.solsarex.saas.entity.InviteCodeEntity
import com.solsarex.saas.entity.InviteCodeInfoEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketSelectEntity
import com.solsarex.saas.entity.RegisterParams
import com.solsarex.saas.entity.RegisterResultEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.RoleSaveParams
import com.solsarex.saas.entity.ScanPayOpenEntity
import com.solsarex.saas.entity.UserAuthEntity
import com.solsarex.saas.entity.UserRoleDetailEntity
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.EmployeeDetail
import com.solsarex.saas.event.LoginEvent
import com.solsarex.saas.event.UserDataEvent
import com.solsarex.saas.event.VersionCheckEvent

import io.reactivex.rxjava3.core.Flowable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserApi {

    /**
     * Sends user_id, code, phone and type as a form body; a null argument drops that field from
     * the request rather than sending an empty value.
     */
    @FormUrlEncoded
    @POST("/user/changePhone")
    fun modifyEmployeePhone(@Field("user_id") user_id: Int?, @Field("code") code: String?, @Field("phone") phone: String?, @Field("type") type: Int?): Flowable<ResponseData<Any>>

    @FormUrlEncoded
    @POST("/user/getPhoneCode")
    fun getMsgCode(@Field("phone") phone: String?): Flowable<ResponseData<Any>>

    @FormUrlEncoded
    @POST("/auth/loginRegCode")
    fun loginRegCode(@Field("phone") phone: String?): Flowable<ResponseData<Any>>

    /**
     * This path has no leading slash, unlike its neighbours, so Retrofit resolves it against the
     * base URL's path instead of the host root.
     */
    @FormUrlEncoded
    @POST("auth/resetCode")
    fun getResetCode(@Field("phone") phone: String?): Flowable<ResponseData<Any>>

    @GET("/user/my")
    fun getUserInfo(): Flowable<ResponseData<UserDataEvent.Data>>


    /**
     * Returns the same Employee payload type as getCompanyMasterInfo, so callers can handle both
     * replies with one type.
     */
    @GET("/user/getCompanyUserInfo")
    fun getCompanyUserInfo(): Flowable<ResponseData<Employee>>

    @GET("/company/getCompanyMasterInfo")
    fun getCompanyMasterInfo(): Flowable<ResponseData<Employee>>


    @GET("/invite/getInviteQrCode")
    fun getInviteQrCode(): Flowable<ResponseData<InviteCodeEntity>>

    @GET("/company/getCompanyUserData")
    fun getCompanyUserData(): Flowable<ResponseData<CompanyUserDataEntity>>

    @GET("/user/getAppUserAuth")
    fun getAppUserAuth(): Flowable<ResponseData<UserAuthEntity>>

    @GET("/user/getClientList")
    fun getClientList(): Flowable<ResponseData<ListData<EmployeePermissionPortEntity>>>

    @GET("/company/getCompanyOnlineState")
    fun getCompanyOnlineState(): Flowable<ResponseData<ScanPayOpenEntity>>

    @GET("/export/exportTableToEmail")
    fun exportTableToEmail(@Query("type") type: String?, @Query("email") email: String?): Flowable<ResponseData<Any>>

    @FormUrlEncoded
    @POST("/userRole/delete")
    fun roleDelete(@Field("role_id") role_id: String?): Flowable<ResponseData<Any>>

    @POST("/userRole/save")
    fun userRoleSave(@Body body: RoleSaveParams): Flowable<ResponseData<Any>>

    /**
     * Returns the raw ResponseBody instead of ResponseData, so the caller must read, parse and
     * close it; getUserRoleDetailInfo takes the same role_id and gets a typed UserRoleDetailEntity
     * instead.
     */
    @GET("/userRole/detail")
    fun getUserRoleDetail(@Query("role_id") role_id: String?): Flowable<ResponseBody>

    @GET("/userRole/detailInfo")
    fun getUserRoleDetailInfo(@Query("role_id") role_id: String?): Flowable<ResponseData<UserRoleDetailEntity>>

    /**
     * Also returns the raw body, so the caller does its own parsing.
     */
    @GET("/userRole/permissionList")
    fun getUserRolePermissionList(): Flowable<ResponseBody>

    @GET("/user/detail")
    fun getEmployeeDetail(@Query("user_id") user_id: String?): Flowable<ResponseData<EmployeeDetail>>

    @FormUrlEncoded
    @POST("/user/delete")
    fun employeeDelete(@Field("user_id") user_id: String?): Flowable<ResponseData<Any>>

    @POST("/user/save")
    fun employeeSave(@Body body: EmployeeSaveParams): Flowable<ResponseData<Any>>

    /**
     * Also returns the raw body, so the caller does its own parsing.
     */
    @GET("/user/userPermission")
    fun getUserPermission(@Query("user_id") user_id: String?): Flowable<ResponseBody>

    /**
     * The prebuilt RequestBody is sent unchanged, so the caller chooses its content type and
     * encoding.
     */
    @POST("/user/update")
    fun updateUserInfo(@Body requestBody: RequestBody): Flowable<ResponseData<Any>>

    @FormUrlEncoded
    @POST("/user/setDefaultLoginCompany")
    fun setDefaultLoginCompany(@Field("company_id") company_id: String?): Flowable<ResponseData<Any>>


    /**
     * The Kotlin parameter is named phone, but its value goes out as the form field account; salt,
     * type and code travel alongside it, and any null one is omitted.
     */
    @FormUrlEncoded
    @POST("/auth/login")
    fun login(@Field("account") phone: String?,
              @Field("password") password: String?,
              @Field("salt") salt: String?,
              @Field("type") type: String?,
              @Field("code") code: String?): Flowable<ResponseData<LoginEvent.Data>>

    /**
     * Answers with the same LoginEvent.Data payload as login, so the reply to a company switch can
     * go through the code that handles a login reply.
     */
    @GET("/auth/changeCompany")
    fun changeCompany(@Query("company_id") company_id: String?,
                      @Query("account") account: String?): Flowable<ResponseData<LoginEvent.Data>>

    /**
     * 获取注册验证码
     */
    @FormUrlEncoded
    @POST("/auth/regCode")
    fun getRegisterCode(@Field("phone") phone: String?): Flowable<ResponseData<Any>>

    /**
     * RegisterParams is serialized as the request body, and the reply is typed as
     * RegisterResultEntity.
     */
    @POST("/auth/userSignup")
    fun userRegister(@Body body: RegisterParams): Flowable<ResponseData<RegisterResultEntity>>


    /**
     * Both version and is_hua are sent as query strings, and a null one is left out of the URL.
     */
    @GET("/version/check")
    fun checkVersion(@Query("version") version: String?,
                     @Query("is_hua") is_hua: String?): Flowable<ResponseData<VersionCheckEvent.Data>>

    @GET("/company/getUserCompanyList")
    fun getUserCompanyList(): Flowable<ResponseData<ListData<EnterpriseEntity>>>


    /**
     * start, limit and word become query parameters. For example, start 0, limit 20 and word null
     * produce start=0&limit=20 with no word parameter, and Retrofit URL-encodes any word that is
     * given.
     */
    @GET("/companyInvite/getMarketList")
    fun getMarketList(@Query("start") start: Int?,
                      @Query("limit") limit: Int?,
                      @Query("word") word: String?): Flowable<ResponseData<ListData<MarketSelectEntity>>>


    @GET("/companyInvite/getInviteCodeInfo")
    fun getInviteCodeInfo(@Query("code") code: String?,
                          @Query("phone") phone: String?): Flowable<ResponseData<InviteCodeInfoEntity>>

    /**
     * Returns the CompanyInviteApplyResultEntity type that getInviteApplyDetail and
     * updateInviteInfo also return, so one model covers all three replies.
     */
    @FormUrlEncoded
    @POST("/companyInvite/apply")
    fun saveCompanyInviteApply(@Field("phone") phone: String?,
                               @Field("code") code: String?,
                               @Field("company_id") company_id: String?,
                               @Field("user_id") user_id: String?): Flowable<ResponseData<CompanyInviteApplyResultEntity>>

    @GET("/companyInvite/applyDetail")
    fun getInviteApplyDetail(@Query("id") id: String?): Flowable<ResponseData<CompanyInviteApplyResultEntity>>

    @FormUrlEncoded
    @POST("/companyInvite/editCompany")
    fun editCompany(@Field("company_id") company_id: String?,
                    @Field("name") name: String?,
                    @Field("market_id") market_id: String?,
                    @Field("address") address: String?,
                    @Field("area_name") area_name: String?,
                    @Field("tel") tel: String?): Flowable<ResponseData<Any>>

    /**
     * Sends invite_id as a query parameter and gets back the same apply result type as
     * saveCompanyInviteApply.
     */
    @GET("/companyInvite/updateInviteInfo")
    fun updateInviteInfo(@Query("invite_id") invite_id: String?): Flowable<ResponseData<CompanyInviteApplyResultEntity>>

    /**
     * Sends id as a query parameter and returns an InviteCodeEntity, the same payload type as
     * getInviteQrCode.
     */
    @GET("/invite/refreshCode")
    fun refreshCode(@Query("id") id: String?): Flowable<ResponseData<InviteCodeEntity>>

}
