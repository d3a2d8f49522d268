/*
 * Declares the Retrofit GET endpoints for data-center reports, sales statistics and the table
 * export, with one annotated method per server path. Retrofit builds each request's query string
 * from the @Query parameters. It converts the response body into ResponseData wrapping the named
 * entity, or into ListData of entities for the three trend endpoints. Nothing here runs by itself:
 * DataCenterService creates the proxy, calls these methods and sets the threads. Most methods
 * share the time_type, start_date and end_date query trio.
 */
package com.solsarex.saas.service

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

import io.reactivex.rxjava3.core.Flowable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path segment the base URL carries. A nullable String argument passed as null is left
 * out of the query string, while Int paging arguments are always sent. The Flowable return type
 * needs an RxJava3 call adapter factory on the Retrofit instance that creates this interface.
 */
interface DataCenterApi {

    /**
     * This is a paged call: start and limit go out on every request. For example, start 0, limit
     * 20 and all three strings null sends ?start=0&limit=20 and nothing else.
     */
    @GET("/dataCenter/getSellProductData")
    fun getSellProductData(@Query("start") start: Int,
                           @Query("limit") limit: Int,
                           @Query("time_type") time_type: String?,
                           @Query("start_date") start_date: String?,
                           @Query("end_date") end_date: String?,
    ): Flowable<ResponseData<SalesStatisticsProductListEntity>>

    /**
     * The Kotlin name differs from the path segment getBusinessBase, so match server routes by the
     * annotation, not the method name. With all three arguments null the request has no query
     * string at all.
     */
    @GET("/dataCenter/getBusinessBase")
    fun getBusinessData(@Query("time_type") time_type: String?,
                        @Query("start_date") start_date: String?,
                        @Query("end_date") end_date: String?,
    ): Flowable<ResponseData<DataCenterBusinessEntity>>

    /**
     * This endpoint has no time_type, only explicit dates, plus search and sort filters. Every
     * filter is a String, so is_new, order_by and order_type reach the server as whatever text the
     * caller passes, and any null one is dropped.
     */
    @GET("/dataCenter/getTransactionCustomerList")
    fun getDealCustomList(     @Query("start") start: Int,
                               @Query("limit") limit: Int,
                               @Query("start_date") start_date: String?,
                               @Query("end_date") end_date: String?,
                               @Query("keyword") keyword: String?,
                               @Query("is_new") is_new: String?,
                               @Query("order_by") order_by: String?,
                               @Query("order_type") order_type: String?,
                               @Query("type_id") type_id: String?,
    ): Flowable<ResponseData<DealCustomResult>>

    /**
     * The annotation is the only link between this method and the getInOutBuild route, because
     * neither the method name nor the entity name matches the path.
     */
    @GET("/dataCenter/getInOutBuild")
    fun getInOutBuildData(@Query("time_type") time_type: String?,
                          @Query("start_date") start_date: String?,
                          @Query("end_date") end_date: String?,
    ): Flowable<ResponseData<DataCenterInOutExpensesEntity>>

    @GET("/dataCenter/getCustomRate")
    fun getCustomRateData(@Query("time_type") time_type: String?,
                          @Query("start_date") start_date: String?,
                          @Query("end_date") end_date: String?,
    ): Flowable<ResponseData<DataCenterCustomerDealProportionEntity>>

    @GET("/dataCenter/getInOutCompare")
    fun getInOutCompareData(@Query("time_type") time_type: String?,
                            @Query("start_date") start_date: String?,
                            @Query("end_date") end_date: String?,
    ): Flowable<ResponseData<DataCenterInOutCompareEntity>>

    /**
     * This returns ListData of entities rather than a single entity, as getCustomActiveTrendData
     * and getOwedTrendData also do. Changing any of these return types also requires changing the
     * matching DataCenterService wrapper's declared type.
     */
    @GET("/dataCenter/getRunTrend")
    fun getRunTrendData(@Query("time_type") time_type: String?,
                        @Query("start_date") start_date: String?,
                        @Query("end_date") end_date: String?,
    ): Flowable<ResponseData<ListData<DataCenterOperateTrendEntity>>>

    @GET("/dataCenter/customOverview")
    fun getCustomOverviewData(@Query("time_type") time_type: String?,
                              @Query("start_date") start_date: String?,
                              @Query("end_date") end_date: String?,
    ): Flowable<ResponseData<DataCenterCustomOverviewEntity>>

    /**
     * Here type is the fourth argument, after end_date, while getProductSellRankData puts it
     * second. Because all of them are String?, mixing up the two orders compiles and sends values
     * under the wrong query names.
     */
    @GET("/dataCenter/customDealRank")
    fun getCustomDealRankData(@Query("time_type") time_type: String?,
                              @Query("start_date") start_date: String?,
                              @Query("end_date") end_date: String?,
                              @Query("type") type: String?,
    ): Flowable<ResponseData<DataCenterCustomDealRankEntity>>

    @GET("/dataCenter/customActiveTrend")
    fun getCustomActiveTrendData(@Query("time_type") time_type: String?,
                                 @Query("start_date") start_date: String?,
                                 @Query("end_date") end_date: String?,
    ): Flowable<ResponseData<ListData<DataCenterCustomActiveTrendEntity>>>

    /**
     * This takes no parameters, so each call is a bare GET with no period filter.
     * getOwedRealTimeData below is the only other endpoint like this.
     */
    @GET("/dataCenter/getNowProductStock")
    fun getNowProductStockData(): Flowable<ResponseData<DataCenterProductNowStockEntity>>

    @GET("/dataCenter/getProductBase")
    fun getProductOverviewData(@Query("time_type") time_type: String?,
                               @Query("start_date") start_date: String?,
                               @Query("end_date") end_date: String?,
    ): Flowable<ResponseData<DataCenterProductOverviewEntity>>

    /**
     * The argument order is time_type, type, start_date, end_date. Passing dates in the second and
     * third slots compiles and sends them as type and start_date.
     */
    @GET("/dataCenter/getProductSellRanking")
    fun getProductSellRankData(@Query("time_type") time_type: String?,
                               @Query("type") type: String?,
                               @Query("start_date") start_date: String?,
                               @Query("end_date") end_date: String?,
    ): Flowable<ResponseData<DataCenterProductSellRankEntity>>

    @GET("/dataCenter/realTimeOwedInfo")
    fun getOwedRealTimeData(): Flowable<ResponseData<DataCenterOwedRealTimeEntity>>

    /**
     * customOwedOverview, customOwedRank and customOwedTrend take the same three filters, so one
     * set of values can feed all three requests.
     */
    @GET("/dataCenter/customOwedOverview")
    fun getOwedOverviewData(@Query("time_type") time_type: String?,
                            @Query("start_date") start_date: String?,
                            @Query("end_date") end_date: String?,
    ): Flowable<ResponseData<DataCenterOwedOverviewEntity>>

    @GET("/dataCenter/customOwedRank")
    fun getOwedRankData(@Query("time_type") time_type: String?,
                        @Query("start_date") start_date: String?,
                        @Query("end_date") end_date: String?,
    ): Flowable<ResponseData<DataCenterOwedRankEntity>>

    @GET("/dataCenter/customOwedTrend")
    fun getOwedTrendData(@Query("time_type") time_type: String?,
                         @Query("start_date") start_date: String?,
                         @Query("end_date") end_date: String?,
    ): Flowable<ResponseData<ListData<DataCenterOwedTrendEntity>>>

    /**
     * Unlike getSellProductData, this takes no start or limit, so the request carries at most the
     * three period filters.
     */
    @GET("/dataCenter/getSellCustomData")
    fun getSellCustomData(@Query("time_type") time_type: String?,
                          @Query("start_date") start_date: String?,
                          @Query("end_date") end_date: String?,
    ): Flowable<ResponseData<SalesStatisticsCustomListEntity>>

    /**
     * This call has the widest filter set. The two Int paging values are always sent, and each of
     * the ten String filters appears only when non-null. For example, start 0, limit 10 and only
     * custom_id "5" sends ?start=0&limit=10&custom_id=5, in parameter order.
     */
    @GET("/dataCenter/getSellSummaryDetail")
    fun getSellSummaryDetail(@Query("start") start: Int,
                             @Query("limit") limit: Int,
                             @Query("time_type") time_type: String?,
                             @Query("start_date") start_date: String?,
                             @Query("end_date") end_date: String?,
                             @Query("type") type: String?,
                             @Query("custom_id") custom_id: String?,
                             @Query("product_id") product_id: String?,
                             @Query("cat_id") cat_id: String?,
                             @Query("create_user_id") create_user_id: String?,
                             @Query("order_no") order_no: String?,
                             @Query("deal_type") deal_type: String?,
    ): Flowable<ResponseData<SalesStatisticsProductDetailListEntity>>

    /**
     * The email address travels in the query string of a GET. Retrofit percent-encodes it, so an &
     * inside it stays part of the value. The payload is typed Any, so nothing in it is checked at
     * compile time.
     */
    @GET("/dataCenter/exportTableToEmail")
    fun exportTableToEmail(@Query("time_type") time_type: String?,
                           @Query("start_date") start_date: String?,
                           @Query("end_date") end_date: String?,
                           @Query("type") type: String?,
                           @Query("email") email: String?,
    ): Flowable<ResponseData<Any>>

}
