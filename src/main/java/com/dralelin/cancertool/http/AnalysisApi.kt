/*
 * Retrofit endpoints for usage statistics: a form-encoded POST logs a type with an optional
 * browsed page, and a GET records a version download. Each one emits the wrapped server response
 * as a Flowable.
 */
package com.dralelin.cancertool.http

import com.dralelin.cancertool.entity.BaseResponseData

import io.reactivex.rxjava3.core.Flowable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AnalysisApi {
    /**
     * 保存用户日志
     */
    @FormUrlEncoded
    @POST("/statistics/saveDailyStatisticsLog")
    fun saveDailyStatisticsLog(
        @Field("type") type: String,
        @Field("browse_page") browse_page: String?
    ): Flowable<BaseResponseData<Any>>

    //版本下载记录
    @GET("/statistics/versionDownloadLog")
    fun versionDownloadLog(@Query("version") version: String): Flowable<BaseResponseData<Any>>
}
