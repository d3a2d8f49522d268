/*
 * Retrofit interface for owner management: owner lists and details, owner categories, owner sell
 * accounts and an owner's financial log. Every call returns a Flowable, most of them wrapping the
 * answer in ResponseData; the sell permission call alone answers the raw ResponseBody. Paged lists
 * take start and limit. Retrofit leaves nullable Query and Field parameters out of the request
 * when they are null.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OwnerSellDetailEntity
import com.solsarex.saas.entity.OwnerSellListEntity
import com.solsarex.saas.entity.OwnerSellSaveParams
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.UserRoleDetailEntity
import com.solsarex.saas.event.SupplierLogDetailEvent
import com.solsarex.saas.event.custom.CustomInitLog
import com.solsarex.saas.event.owner.Owner
import com.solsarex.saas.event.owner.OwnerDetail
import com.solsarex.saas.event.owner.OwnerType
import io.reactivex.rxjava3.core.Flowable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 货主管理: owners (/owner/), owner categories (/ownerType/) and owner sell accounts
 * (/ownerSell/), laid out as the customer endpoints in CustomerApi are.
 */
interface CargoManagerApi {

    /**
     * Paged owner list. Keyword, state and the category id (sent as type_id) narrow it, and each
     * drops out of the URL when null.
     */
    @GET("/owner/getOwnerList")
    fun getList(@Query("start") start: Int,
                @Query("limit") limit: Int,
                @Query("keyword") keyword: String?,
                @Query("state") state: String?,
                @Query("type_id") cateId: String?): Flowable<ResponseData<ListData<Owner>>>

    /**
     * Sends the whole OwnerDetail as the request body and answers with the saved detail.
     */
    @POST("/owner/save")
    fun save(@Body customerBody: OwnerDetail?): Flowable<ResponseData<OwnerDetail>>

    /**
     * {"owners":[{"name":...,"phone":...}, ...]}
     */
    @POST("/owner/importOwner")
    fun importOwner(@Body body: RequestBody): Flowable<ResponseData<Any>>

    /**
     * Looks up one owner's detail by owner_id.
     */
    @GET("/owner/detail")
    fun getDetail(@Query("owner_id") owner_id: String?): Flowable<ResponseData<OwnerDetail>>

    /**
     * Paged log of one owner's initial amounts, returned as CustomInitLog entries.
     */
    @GET("/owner/getInitList")
    fun getInitAmountList(@Query("start") start: Int,
                          @Query("limit") limit: Int,
                          @Query("owner_id") owner_id: String?): Flowable<ResponseData<ListData<CustomInitLog>>>

    /**
     * 货主账单明细
     */
    @GET("/financialLog/ownerDetail")
    fun getCustomDocList(@Query("owner_id") owner_id: String,
                         @Query("start") start: Int,
                         @Query("limit") limit: Int,
                         @Query("begin_date") begin_date: String?,
                         @Query("end_date") end_date: String?,
                         @Query("filter_pay") filter_pay: String?,
                         @Query("filter_owed") filter_owed: String?,
                         @Query("filter_return") filter_return: String?,
                         @Query("deal_type_id") payment_type: String?,
                         @Query("order_no") order_no: String?,
                         @Query("create_user_id") create_user_id: String?,
                         @Query("shop_id") shop_id: String?,
                         @Query("pay_state_id") pay_state_id: String?,
                         @Query("account_id") account_id: String?): Flowable<ResponseData<SupplierLogDetailEvent>>

    /**
     * Paged owner categories, filtered by state when one is given.
     */
    @GET("/ownerType/index")
    fun getCategoryList(@Query("start") start: Int,
                        @Query("limit") limit: Int,
                        @Query("state") state: String?): Flowable<ResponseData<ListData<OwnerType>>>

    /**
     * Form POST. type_id is non-null, so the caller must have a category id before calling.
     */
    @FormUrlEncoded
    @POST("/ownerType/delete")
    fun deleteCategory(@Field("type_id") type_id: String): Flowable<ResponseData<Any>>

    /**
     * The note argument goes out under the form key remark.
     */
    @FormUrlEncoded
    @POST("/ownerType/save")
    fun saveCategory(@Field("name") name: String,
                     @Field("remark") note: String): Flowable<ResponseData<Any>>

    /**
     * Form POST; a null owner_id is left out of the form instead of being sent empty.
     */
    @FormUrlEncoded
    @POST("/owner/delete")
    fun deleteOwner(@Field("owner_id") owner_id: String?): Flowable<ResponseData<Any>>

    /**
     * Paged sell accounts, searched by word when it is non-null.
     */
    @GET("/ownerSell/index")
    fun getOwnerSellList(@Query("start") start: Int,
                         @Query("limit") limit: Int,
                         @Query("word") word: String?): Flowable<ResponseData<ListData<OwnerSellListEntity>>>

    /**
     * Role detail for one role_id, returned as UserRoleDetailEntity.
     */
    @GET("/ownerSell/roleDetailInfo")
    fun getOwnerRoleDetailInfo(@Query("role_id") role_id: String?): Flowable<ResponseData<UserRoleDetailEntity>>

    /**
     * Answers the raw body; the caller parses the permission payload itself.
     */
    @GET("/ownerSell/permission")
    fun getOwnerSellPermission(@Query("user_id") user_id: String?): Flowable<ResponseBody>

    /**
     * The params object goes out as the body, and the answer carries no typed data.
     */
    @POST("/ownerSell/save")
    fun ownerSellSave(@Body body: OwnerSellSaveParams?): Flowable<ResponseData<Any>>

    /**
     * Sell account detail is looked up by role_id, not by user id.
     */
    @GET("/ownerSell/detail")
    fun getOwnerSellDetail(@Query("role_id") role_id: String?): Flowable<ResponseData<OwnerSellDetailEntity>>

    /**
     * Deletion is keyed by user_id, while the detail and role lookups use role_id, so the caller
     * needs both ids for one account.
     */
    @FormUrlEncoded
    @POST("/ownerSell/delete")
    fun deleteOwnerSell(@Field("user_id") user_id: String?): Flowable<ResponseData<Any>>
}
