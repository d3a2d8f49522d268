/*
 * Declares the Retrofit endpoints for listing, saving and fetching the default account; each
 * returns a Flowable wrapping the server reply in ResponseData.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.AccountListEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.event.AccountSaveParams
import com.solsarex.saas.event.account.Account

import io.reactivex.rxjava3.core.Flowable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Null String query values, such as an unset word or filter_shop, are left out of the URL by
 * Retrofit.
 */
interface AccountApi {


//帐号列表
    @GET("/accountLog/account")
    fun getAccountList(
        @Query("shop_id") shop_id: String?,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("word") word: String?): Flowable<ResponseData<ArrayList<Account>>>

    /**
     * The whole AccountSaveParams object is serialized as the request body by the configured
     * converter.
     */
    @POST("/account/save")
    fun saveAccount(@Body params: AccountSaveParams): Flowable<ResponseData<Any>>

    /**
     * 帐号列表
     */
    @GET("/account/index")
    fun getAccountAllList(@Query("start") start: Int, @Query("limit") limit: Int, @Query("filter_shop") filter_shop: String?):Flowable<ResponseData<AccountListEntity>>

    /**
     * 默认帐号
     */
    @GET("/account/getDefaultAccount")
    fun getDefaultAccount(): Flowable<ResponseData<Account>>
}
