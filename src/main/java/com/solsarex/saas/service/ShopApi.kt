/*
 * Retrofit endpoints for shops: detail, the company shop list, print info, a shop validity state,
 * save and delete. The methods return Flowables with no threading, and ShopService supplies the
 * schedulers.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.SerialNumberEntity
import com.solsarex.saas.entity.ShopSaveParams
import com.solsarex.saas.entity.ShopValidStateEntity
import com.solsarex.saas.event.ShopDetail

import io.reactivex.rxjava3.core.Flowable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ShopApi {
    /**
     * A null shop_id leaves the query parameter out of the request.
     */
    @GET("/shop/detail")
    fun getShopDetail(@Query("shop_id")shop_id: String?): Flowable<ResponseData<ShopDetail>>

    //门店列表
    @GET("/shop/getCompanyShopList")
    fun getSerialNumberList(): Flowable<ResponseData<ListData<SerialNumberEntity>>>

    /**
     * Returns the same ShopDetail type as getShopDetail, from a separate print-info path.
     */
    @GET("/shop/getPrintShopInfo")
    fun getPrintShopInfo(@Query("shop_id")shop_id: String?): Flowable<ResponseData<ShopDetail>>

    /**
     * Takes no parameters and replies with a ShopValidStateEntity.
     */
    @GET("/shop/getValidShopState")
    fun getValidShopState():Flowable<ResponseData<ShopValidStateEntity>>

    /**
     * ShopSaveParams is sent as the request body, and the reply content is untyped.
     */
    @POST("/shop/save")
    fun saveShop(@Body params: ShopSaveParams):Flowable<ResponseData<Any>>

    @POST("/shop/delete")
    @FormUrlEncoded
    fun shopDelete(@Field("shop_id")shop_id: String?): Flowable<ResponseData<Any>>
}
