/*
 * Declares Retrofit endpoints for the product catalogue: filtered paged listing, seller
 * categories, unit lists, product detail, and save, delete and block actions. ProductService wraps
 * every method here with scheduler handling. This interface only describes the HTTP shape, and
 * each call returns a cold Flowable that sends nothing until subscribed.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ProductAddParams
import com.solsarex.saas.entity.ProductManager
import com.solsarex.saas.entity.ProductMultiUnitEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.event.DefinedCategoriesEvent
import com.solsarex.saas.event.ProductDetail

import io.reactivex.rxjava3.core.Flowable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ProductApi {
    /**
     * is_show_block is written by Retrofit as true or false. Null, like every other null argument
     * in this list, leaves the key out.
     */
    @GET("/product/index")
    fun list(@Query("start") start: Int, @Query("limit") limit: Int, @Query("cat_id") cat_id: String?, @Query("order_by") order_by: String?, @Query("order_type") order_type: String?, @Query("word") word: String?, @Query("is_show_block") is_show_block: Boolean?, @Query("status") status: String?): Flowable<ResponseData<ListData<ProductManager>>>

    @GET("/sellerCats/getList")
    fun getCategoryListNew(@Query("word") word: String?): Flowable<ResponseData<ListData<DefinedCategoriesEvent.DefinedCategory>>>

    /**
     * Each map entry becomes one form field. Retrofit rejects a null key or value, which the
     * non-null Map<String, String> type already rules out.
     */
    @FormUrlEncoded
    @POST("/SellerCats/save")
    fun addCategory(@FieldMap map: Map<String, String>): Flowable<ResponseData<Any>>

    /**
     * Returns a bare List, while getProductNormalUnitList wraps its units in ListData.
     */
    @GET("/product/getUnitList")
    fun getProductUnitList(@Query("word") word: String?, @Query("is_need_master_unit") is_need_master_unit: String?): Flowable<ResponseData<List<ProductMultiUnitEntity>>>

    @GET("/product/getCommonUnitList")
    fun getProductNormalUnitList(@Query("is_need_master_unit") is_need_master_unit: String?): Flowable<ResponseData<ListData<ProductMultiUnitEntity>>>

    @GET("/product/detail")
    fun productDetail(@Query("product_id") product_id: String?): Flowable<ResponseData<ProductDetail>>

    @POST("/product/save")
    fun saveProduct(@Body params: ProductAddParams?): Flowable<ResponseData<Any>>

    @FormUrlEncoded
    @POST("/product/delete")
    fun productDelete(@Field("product_id") product_id: String?): Flowable<ResponseData<Any>>

    @FormUrlEncoded
    @POST("/Product/block")
    fun disableProduct(@Field("product_id") product_id: String?): Flowable<ResponseData<Any>>
}
