/*
 * Declares the Retrofit endpoints used when creating orders: owner, material and account lists,
 * plus calls that save usual-item settings, the default account and the material order. Every
 * method returns a Flowable of ResponseData, and OrderNewService builds the proxy and adds
 * threading. Each path starts with a slash, so Retrofit resolves it from the host root and drops
 * any path segment carried in the base URL.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.CommonAccountSettingEntity
import com.solsarex.saas.entity.CommonAccountSettingSetParams
import com.solsarex.saas.entity.CommonPlasticBasketListEntity
import com.solsarex.saas.entity.CommonPlasticBasketSetParams
import com.solsarex.saas.entity.CommonPlasticBasketSortParams
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OwnerSettingListEntity
import com.solsarex.saas.entity.OwnerSettingSetParams
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account

import io.reactivex.rxjava3.core.Flowable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 *-----------------------------------------------------------------------
 * 描述：     新建订单Api
 *-----------------------------------------------------------------------
 */
interface OrderNewApi {

    /**
     * Retrofit leaves a query parameter out of the URL when its value is null, so a caller passing
     * only start and limit sends just those two.
     */
    @GET("/owner/usualList")
    fun getOwnerList(@Query("start") start: Int?,
                     @Query("limit") limit: Int?,
                     @Query("keyword") keyword: String?,
                     @Query("warehouse_id") warehouse_id: String?,
                     @Query("show_all") show_all: Int?)
            : Flowable<ResponseData<OwnerSettingListEntity>>


    /**
     * The settings object is serialized as the request body by the converter of the Retrofit
     * instance, and the reply has no typed payload.
     */
    @POST("/owner/setUsual")
    fun setOwner(@Body ownerSettingEntityReq: OwnerSettingSetParams): Flowable<ResponseData<Any>>

    @GET("/metarial/usualList")
    fun getMetarialList(@Query("start") start: Int?,
                        @Query("limit") limit: Int?,
                        @Query("keyword") keyword: String?,
                        @Query("show_all") show_all: Int?)
            : Flowable<ResponseData<CommonPlasticBasketListEntity>>

    /**
     * Same path and parameters as getMetarialList. Only the model the response is decoded into
     * differs, here a ListData page of Box.
     */
    @GET("/metarial/usualList")
    fun getMetarialList_(@Query("start") start: Int?,
                        @Query("limit") limit: Int?,
                        @Query("keyword") keyword: String?,
                        @Query("show_all") show_all: Int?)
            : Flowable<ResponseData<ListData<Box>>>

    @POST("/metarial/setUsual")
    fun setMetarial(@Body commonPlasticBasketSetParams: CommonPlasticBasketSetParams): Flowable<ResponseData<Any>>

    /**
     * The list is decoded into a java.util.ArrayList of Account, a different model from the
     * CommonAccountSettingEntity list returned by the next endpoint.
     */
    @GET("/account/getUsuallyAccountList")
    fun getUsuallyAccountList(): Flowable<ResponseData<ArrayList<Account>>>

    @GET("/account/getUserUsuallyAccountList")
    fun getUserUsuallyAccountList(): Flowable<ResponseData<List<CommonAccountSettingEntity>>>

    @POST("/account/saveUsuallyAccount")
    fun setAccount(@Body accountSettingSetParams: CommonAccountSettingSetParams): Flowable<ResponseData<Any>>

    @GET("/account/getDefaultAccount")
    fun getDefaultAccount(): Flowable<ResponseData<Account>>

    /**
     * With FormUrlEncoded, a null account_id is skipped just like a null query, so the default
     * null sends a form with no fields.
     */
    @FormUrlEncoded
    @POST("/account/saveDefaultAccount")
    fun saveDefaultAccount(@Field("account_id") account_id: String? = null):Flowable<ResponseData<Any>>

    /**
     * The sort parameters travel as the request body, and the reply carries no typed data.
     */
    @POST("/metarial/updateMetarialOrder")
    fun updateMetarialSort(@Body params: CommonPlasticBasketSortParams): Flowable<ResponseData<Any>>
}
