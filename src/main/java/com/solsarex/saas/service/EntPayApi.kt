/*
 * Declares two Retrofit GET endpoints under /entPay: one without parameters, and one that sends
 * start_date and end_date, each omitted by Retrofit when null. Both return a Flowable of
 * ResponseData.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.EntPayApplyDetailEntity
import com.solsarex.saas.entity.EnterprisePayFundOverviewEntity
import com.solsarex.saas.entity.ResponseData

import io.reactivex.rxjava3.core.Flowable

import retrofit2.http.GET
import retrofit2.http.Query

interface EntPayApi {

    @GET("/entPay/applyDetail")
    fun getEntPayApplyDetail(): Flowable<ResponseData<EntPayApplyDetailEntity>>

    @GET("/entPay/financialOverview")
    fun getFinancialOverview(@Query("start_date") start_date: String?,
                             @Query("end_date") end_date: String?): Flowable<ResponseData<EnterprisePayFundOverviewEntity>>

}
