/*
 * Wraps each StockLossApi call for the UI. Every method builds a Retrofit instance from the
 * application base URL and creates the API proxy. It then returns a Flowable that runs the request
 * on the IO scheduler and delivers results on the Android main thread. Nothing is sent until a
 * caller subscribes, and each subscription sends its own request.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.StockLoss
import com.solsarex.saas.entity.StockLossDetail
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * This is a stateless singleton. HttpUtils.retrofit and create run again on every method call, and
 * no proxy is held between calls.
 */
object StockLossService {
    /**
     * The trailing filters default to null, so callers name only those they need, and null filters
     * are left out of the query. state has no default and must be passed, although it may be null.
     */
    fun getStockLossList(
        start: Int,
        limit: Int,
        state: String?,
        warehouse_id: String? = null,
        order_no: String? = null,
        begin_date: String? = null,
        end_date: String? = null,
    ): Flowable<ResponseData<ListData<StockLoss>>> {
        // subscribeOn(io) keeps the network call off the main thread. observeOn(mainThread) lets
        // subscribers update views directly. Removing either line shifts the work or the callbacks
        // to the wrong thread.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(StockLossApi::class.java)
            .getStockLossList(
                start,
                limit,
                state,
                warehouse_id,
                order_no,
                begin_date,
                end_date
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes a non-null loss_id, which is stricter than the nullable API parameter. A request
     * therefore always carries the id.
     */
    fun getStockLossDetailData(
        loss_id: String
    ): Flowable<ResponseData<StockLossDetail>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(StockLossApi::class.java)
            .getStockLossDetailData(loss_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The revoke is sent as a form POST, and the result carries only the response envelope.
     */
    fun revoke(
        loss_id: String
    ): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(StockLossApi::class.java)
            .revoke(loss_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same pipeline as revoke, but it targets the delete endpoint.
     */
    fun delete(
        loss_id: String
    ): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(StockLossApi::class.java)
            .delete(loss_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes no arguments and returns the server's String payload for the cost-amount permission
     * check.
     */
    fun checkShowStockPriceAuth(): Flowable<ResponseData<String>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(StockLossApi::class.java)
            .checkShowStockPriceAuth()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
