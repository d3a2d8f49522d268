/*
 * Wraps each endpoint of DataCenterApi in a method that builds a Retrofit client from the
 * application's current base URL and creates the API proxy. It returns the endpoint's Flowable
 * with threading already set, and arguments pass through unchanged and in the same order, so
 * DataCenterApi's query rules apply as they are. No request starts when a method returns. The GET
 * begins on an RxJava IO thread once a caller subscribes, and the result, completion or error
 * arrives on the Android main thread. The object keeps no state between calls.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.DataCenterBusinessEntity
import com.solsarex.saas.entity.DataCenterCustomActiveTrendEntity
import com.solsarex.saas.entity.DataCenterCustomDealRankEntity
import com.solsarex.saas.entity.DataCenterCustomOverviewEntity
import com.solsarex.saas.entity.DataCenterCustomerDealProportionEntity
import com.solsarex.saas.entity.DataCenterInOutCompareEntity
import com.solsarex.saas.entity.DataCenterInOutExpensesEntity
import com.solsarex.saas.entity.DataCenterOperateTrendEntity
import com.solsarex.saas.entity.DataCenterOwedOverviewEntity
import com.solsarex.saas.entity.DataCenterOwedRankEntity
import com.solsarex.saas.entity.DataCenterOwedRealTimeEntity
import com.solsarex.saas.entity.DataCenterOwedTrendEntity
import com.solsarex.saas.entity.DataCenterProductNowStockEntity
import com.solsarex.saas.entity.DataCenterProductOverviewEntity
import com.solsarex.saas.entity.DataCenterProductSellRankEntity
import com.solsarex.saas.entity.DealCustomResult
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.SalesStatisticsCustomListEntity
import com.solsarex.saas.entity.SalesStatisticsProductDetailListEntity
import com.solsarex.saas.entity.SalesStatisticsProductListEntity
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * As a Kotlin object it is called as DataCenterService.getBusinessData(...) with no instance. All
 * twenty methods repeat the same pipeline, so a change to threading or client setup has to be made
 * in each one.
 */
object DataCenterService {

    /**
     * Nulls are allowed for all three arguments and only drop the matching query parameters. The
     * Flowable emits at most one ResponseData and then completes, or it fails through onError.
     */
    fun getBusinessData(time_type: String?,
                        start_date: String?,
                        end_date: String?): Flowable<ResponseData<DataCenterBusinessEntity>> {
        // ZhiApplication.getBaseUrl() is evaluated on every call, so a base URL changed at runtime
        // is used by the next request built here. A Flowable obtained earlier stays bound to the
        // client it was made with. subscribeOn moves the subscription work, including starting the
        // request, onto an IO thread. observeOn delivers each signal on the main thread, so any
        // operator a caller chains after this also runs there.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getBusinessData(time_type, start_date, end_date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The return type must stay identical to DataCenterApi.getInOutBuildData, because the value is
     * passed straight through without mapping.
     */
    fun getInOutBuildData(time_type: String?,
                        start_date: String?,
                        end_date: String?): Flowable<ResponseData<DataCenterInOutExpensesEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getInOutBuildData(time_type, start_date, end_date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getCustomRateData(time_type: String?,
                          start_date: String?,
                          end_date: String?): Flowable<ResponseData<DataCenterCustomerDealProportionEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getCustomRateData(time_type, start_date, end_date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    fun getInOutCompareData(time_type: String?,
                          start_date: String?,
                          end_date: String?): Flowable<ResponseData<DataCenterInOutCompareEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getInOutCompareData(time_type, start_date, end_date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The ListData wrapper is passed through untouched, so subscribers receive the whole list in
     * one emission, not one item per emission.
     */
    fun getRunTrendData(time_type: String?,
                              start_date: String?,
                              end_date: String?): Flowable<ResponseData<ListData<DataCenterOperateTrendEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getRunTrendData(time_type, start_date, end_date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    fun getCustomOverviewData(time_type: String?,
                          start_date: String?,
                          end_date: String?): Flowable<ResponseData<DataCenterCustomOverviewEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getCustomOverviewData(time_type, start_date, end_date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * type comes last here, matching the API's fourth slot, and is forwarded in that position.
     */
    fun getCustomDealRankData(time_type: String?,
                          start_date: String?,
                          end_date: String?,
                          type: String?): Flowable<ResponseData<DataCenterCustomDealRankEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getCustomDealRankData(time_type, start_date, end_date, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getCustomActiveTrendData(time_type: String?,
                              start_date: String?,
                              end_date: String?): Flowable<ResponseData<ListData<DataCenterCustomActiveTrendEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getCustomActiveTrendData(time_type, start_date, end_date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * With no arguments, repeated subscriptions send identical requests. Each subscription starts
     * a fresh GET, because nothing here caches or shares the Flowable.
     */
    fun getNowProductStockData(): Flowable<ResponseData<DataCenterProductNowStockEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getNowProductStockData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    fun getProductOverviewData(time_type: String?,
                               start_date: String?,
                               end_date: String?): Flowable<ResponseData<DataCenterProductOverviewEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getProductOverviewData(time_type, start_date, end_date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * This keeps the API's order of time_type, type, start_date, end_date instead of putting type
     * last like getCustomDealRankData. The forwarded call relies on both lists matching.
     */
    fun getProductSellRankData(time_type: String?,
                               type: String?,
                               start_date: String?,
                               end_date: String?): Flowable<ResponseData<DataCenterProductSellRankEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getProductSellRankData(time_type,type, start_date, end_date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getOwedRealTimeData(): Flowable<ResponseData<DataCenterOwedRealTimeEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getOwedRealTimeData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * Uses the same period values as getOwedRankData and getOwedTrendData, so callers can issue
     * all three with one set of arguments.
     */
    fun getOwedOverviewData(time_type: String?,
                               start_date: String?,
                               end_date: String?): Flowable<ResponseData<DataCenterOwedOverviewEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getOwedOverviewData(time_type, start_date, end_date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    fun getOwedRankData(time_type: String?,
                            start_date: String?,
                            end_date: String?): Flowable<ResponseData<DataCenterOwedRankEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getOwedRankData(time_type, start_date, end_date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    fun getOwedTrendData(time_type: String?,
                         start_date: String?,
                         end_date: String?): Flowable<ResponseData<ListData<DataCenterOwedTrendEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getOwedTrendData(time_type, start_date, end_date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * start and limit are non-null Ints, so they always reach the query, even as 0. Only this
     * wrapper, getSellSummaryDetail and getDealCustomList take paging values.
     */
    fun getSellProductData(start: Int,
                           limit: Int,
                           time_type: String?,
                           start_date: String?,
                           end_date: String?): Flowable<ResponseData<SalesStatisticsProductListEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getSellProductData(start, limit, time_type, start_date,end_date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getSellCustomData(time_type: String?,
                              start_date: String?,
                              end_date: String?): Flowable<ResponseData<SalesStatisticsCustomListEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getSellCustomData(time_type,start_date,end_date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * Twelve positional arguments are forwarded in declaration order. With ten adjacent String?
     * parameters, swapping a pair such as product_id and cat_id still compiles and sends each
     * value under the other name, so named arguments at call sites keep the mapping visible.
     */
    fun getSellSummaryDetail(start: Int,
                             limit: Int,
                             time_type: String?,
                             start_date: String?,
                             end_date: String?,
                             type: String?,
                             custom_id: String?,
                             product_id: String?,
                             cat_id: String?,
                             create_user_id: String?,
                             order_no: String?,
                             deal_type: String?,
    ): Flowable<ResponseData<SalesStatisticsProductDetailListEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getSellSummaryDetail(start,limit,time_type,start_date,end_date,type,custom_id,product_id,cat_id,create_user_id,order_no,deal_type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Because the payload is typed Any, subscribers can react to the wrapper and to onError but
     * cannot read a typed result.
     */
    fun exportTableToEmail(time_type: String?,
                           start_date: String?,
                           end_date: String?,
                           type: String?,
                           email: String?,
    ): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .exportTableToEmail(time_type, start_date,end_date, type, email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Where the wrapper sits in the object has no effect; only the argument order does: start,
     * limit, start_date, end_date, keyword, is_new, order_by, order_type, type_id.
     */
    fun getDealCustomList(start: Int,
                          limit: Int,
                          start_date: String?,
                          end_date: String?,
                          keyword: String?,
                          is_new: String?,
                          order_by: String?,
                          order_type: String?,
                          type_id: String?): Flowable<ResponseData<DealCustomResult>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(DataCenterApi::class.java)
            .getDealCustomList(start, limit,start_date, end_date,keyword,is_new,order_by, order_type, type_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
