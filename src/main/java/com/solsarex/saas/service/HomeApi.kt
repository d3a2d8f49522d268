/*
 * Declares the Retrofit endpoints for the app index, saved home layout, home top summary, sales
 * figures and button list. All parameters are non-null Kotlin Strings, so every query key is
 * always sent, and each leading-slash path resolves against the host root of the base URL.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.AppIndexSaveParams
import com.solsarex.saas.entity.HomeMoreButtonEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.SellDataEntity
import com.solsarex.saas.event.AppsEvent
import com.solsarex.saas.event.HomeTopEvent
import io.reactivex.rxjava3.core.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HomeApi {

    @GET("/app/index")
    fun getAppIndex(@Query("zsy_market_id") marketId: String): Flowable<ResponseData<List<AppsEvent.Model>>>

    /**
     * The layout travels as a serialized AppIndexSaveParams body.
     */
    @POST("/app/saveHome")
    fun saveAppIndex(@Body params: AppIndexSaveParams): Flowable<ResponseData<Any>>

    @GET("/app/home")
    fun getAppHome(@Query("zsy_market_id") marketId: String): Flowable<ResponseData<List<String>>>

    /**
     * This and getAquaticHomeTop both parse into HomeTopEvent.Data; the aquatic variant takes no
     * dates.
     */
    @GET("/app/appHomeTop")
    fun getAppHomeTop(@Query("start_date") start_date: String,@Query("end_date") end_date: String): Flowable<ResponseData<HomeTopEvent.Data>>

    @GET("/app/getSellData")
    fun getSellData(@Query("start_date") start_date: String,@Query("end_date") end_date: String,@Query("is_fresh") is_fresh: String): Flowable<ResponseData<SellDataEntity>>

    @GET("/app/getButtonList")
    fun getHomeButtonList(): Flowable<ResponseData<HomeMoreButtonEntity>>

    @GET("/aquaticOrder/dashboard")
    fun getAquaticHomeTop(): Flowable<ResponseData<HomeTopEvent.Data>>
}
