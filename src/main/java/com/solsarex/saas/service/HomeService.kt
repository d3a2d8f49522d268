/*
 * Wraps each HomeApi endpoint one to one as a ready-to-subscribe Flowable. Every method builds a
 * Retrofit client through HttpUtils with ZhiApplication's base URL read at call time, creates a
 * HomeApi proxy and calls the matching endpoint. It then applies subscribeOn(io) so the request
 * starts off the main thread and observeOn(mainThread) so results and errors reach subscribers on
 * the Android UI thread. The Flowable is returned unsubscribed, so nothing is sent until a caller
 * subscribes.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.AppIndexSaveParams
import com.solsarex.saas.entity.HomeMoreButtonEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.SellDataEntity
import com.solsarex.saas.event.AppsEvent
import com.solsarex.saas.event.HomeTopEvent
import com.solsarex.saas.util.HttpUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

object HomeService {

    /**
     * zsy_market_id is non-null, so a Java caller passing null fails at this entry on Kotlin's
     * null check before any request is built.
     */
    fun getAppIndex(zsy_market_id: String): Flowable<ResponseData<List<AppsEvent.Model>>> = HttpUtils.retrofit(ZhiApplication.getBaseUrl())
        .create(HomeApi::class.java)
        .getAppIndex(zsy_market_id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    fun saveAppIndex(params: AppIndexSaveParams): Flowable<ResponseData<Any>> = HttpUtils.retrofit(ZhiApplication.getBaseUrl())
        .create(HomeApi::class.java)
        .saveAppIndex(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    fun getAppHome(zsy_market_id: String): Flowable<ResponseData<List<String>>> = HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(HomeApi::class.java)
            .getAppHome(zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Dates go to HomeApi positionally as start_date and end_date, so swapping the arguments swaps
     * the range.
     */
    fun getAppHomeTop(startDate: String,endDate: String): Flowable<ResponseData<HomeTopEvent.Data>> = HttpUtils.retrofit(ZhiApplication.getBaseUrl())
        .create(HomeApi::class.java)
        .getAppHomeTop(startDate,endDate)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    fun getSellData(startDate: String,endDate: String,is_fresh: String): Flowable<ResponseData<SellDataEntity>> = HttpUtils.retrofit(ZhiApplication.getBaseUrl())
        .create(HomeApi::class.java)
        .getSellData(startDate,endDate,is_fresh)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    fun getHomeButtonList(): Flowable<ResponseData<HomeMoreButtonEntity>> = HttpUtils.retrofit(ZhiApplication.getBaseUrl())
        .create(HomeApi::class.java)
        .getHomeButtonList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    fun getAquaticHomeTop(): Flowable<ResponseData<HomeTopEvent.Data>> = HttpUtils.retrofit(ZhiApplication.getBaseUrl())
        .create(HomeApi::class.java)
        .getAquaticHomeTop()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
