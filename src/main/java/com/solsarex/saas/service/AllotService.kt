/*
 * Wraps every AllotApi endpoint in a ready-to-subscribe Flowable. Each method builds a Retrofit
 * instance for ZhiApplication.getBaseUrl() through HttpUtils, creates the AllotApi proxy, calls
 * the matching endpoint, and applies RxHelper.ioMainThread(). The base URL is read on every call,
 * so a change to it takes effect with the next request. No request is sent until the returned
 * Flowable is subscribed.
 */
package com.solsarex.saas.service

import com.dralelin.cancertool.http.flowable.RxHelper
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.bean.DataAuthEntity
import com.solsarex.saas.entity.AllotOrderDetail
import com.solsarex.saas.entity.AllotOrderSaveBody
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.core.Flowable

/**
 * Stateless singleton. It caches no Retrofit instance or proxy between calls.
 */
object AllotService {

    fun save(body: AllotOrderSaveBody): Flowable<ResponseData<AllotOrderDetail>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(AllotApi::class.java).save(body)
            .compose(RxHelper.ioMainThread())
    }

    fun detail(allot_id: String?): Flowable<ResponseData<AllotOrderDetail>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(AllotApi::class.java)
            .detail(allot_id)
            .compose(RxHelper.ioMainThread())
    }

    fun revoke(allot_id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(AllotApi::class.java)
            .revoke(allot_id)
            .compose(RxHelper.ioMainThread())
    }

    fun delete(allot_id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(AllotApi::class.java)
            .delete(allot_id)
            .compose(RxHelper.ioMainThread())
    }

    fun print(allot_id: String?): Flowable<String> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(AllotApi::class.java)
            .print(allot_id)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * Pages of exactly 10 rows. For example, start=20 asks for rows 20 to 29, assuming start is an
     * offset as in the other list calls.
     */
    fun getBuyProductList(
        start: Int,
        warehouse_id: String?,
        word: String? = null
    ): Flowable<ResponseData<ListData<Stock>>> {
        // The page size is fixed at 10 here. A null word is left out of the query, so the list is
        // not filtered by keyword.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(AllotApi::class.java)
            .getBuyProductList(start, 10, warehouse_id, word)
            .compose(RxHelper.ioMainThread())
    }

    fun checkAllotPriceAuth(): Flowable<ResponseData<String>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(AllotApi::class.java)
            .checkAllotPriceAuth()
            .compose(RxHelper.ioMainThread())
    }

    /**
     * purchaseId is sent to the server as "buy_id".
     */
    fun addStockAllot(purchaseId: String?): Flowable<ResponseData<AllotOrderDetail>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(AllotApi::class.java)
            .addStockAllot(purchaseId)
            .compose(RxHelper.ioMainThread())
    }

    fun modifyAllotOrder(body: AllotOrderSaveBody): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(AllotApi::class.java)
            .modifyAllotOrder(body)
            .compose(RxHelper.ioMainThread())
    }

    fun getStockAllotAuth(): Flowable<ResponseData<DataAuthEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(AllotApi::class.java)
            .getStockAllotAuth()
            .compose(RxHelper.ioMainThread())
    }
}
