/*
 * Gives callers two enterprise-payment queries, a fund overview for a date range and an apply
 * detail, as Flowables. Each call builds a Retrofit client from the base URL read at that moment,
 * makes an EntPayApi proxy, subscribes on the IO scheduler and delivers results on the Android
 * main thread.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.EntPayApplyDetailEntity
import com.solsarex.saas.entity.EnterprisePayFundOverviewEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.util.HttpUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

object EntPayService {

    /**
     * Both dates are nullable and passed to EntPayApi unchanged, in start then end order.
     */
    fun getFinancialOverview(start_date: String?,end_date: String?): Flowable<ResponseData<EnterprisePayFundOverviewEntity>> = HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(
                    EntPayApi::class.java
            ).getFinancialOverview(start_date,end_date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun getEntPayApplyDetail(): Flowable<ResponseData<EntPayApplyDetailEntity>> = HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(EntPayApi::class.java)
            .getEntPayApplyDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

}
