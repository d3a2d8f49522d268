/*
 * Declares the Retrofit endpoints for listing, reading, saving and deleting Box records under the
 * metarial paths, wrapped by PlasticBoxService.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.event.Box
import io.reactivex.rxjava3.core.Flowable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PlasticBoxApi {
    /**
     * state and word are nullable and dropped from the query when null; word defaults to null so
     * callers may leave it out.
     */
    @GET("/metarial/index")
    fun list(@Query("start") start: Int, @Query("limit") limit: Int, @Query("state") state: Int?, @Query("word") word: String? = null): Flowable<ResponseData<ListData<Box>>>

    /**
     * 明细
     */
    @GET("/metarial/detail")
    fun detail(@Query("metarial_id") metarial_id: String?): Flowable<ResponseData<Box>>

    @POST("/metarial/save")
    fun save(@Body body: Box?): Flowable<ResponseData<Any>>

    @FormUrlEncoded
    @POST("/metarial/delete")
    fun delete(@Field("metarial_id") metarial_id: String?): Flowable<ResponseData<Any>>
}
