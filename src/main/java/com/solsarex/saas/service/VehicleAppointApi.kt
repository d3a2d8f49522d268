/*
 * Declares the vehicle entry appointment endpoints as a Retrofit interface. It covers whether the
 * feature and audit are switched on, saved plate numbers, stall, region, product, unit and package
 * lookups, car models, markets, appointment list, detail, save and cancel, and bill payment
 * confirmation. Most lookups take zsy_market_id as a query parameter, and Retrofit leaves out any
 * @Query or @Field whose value is null. Every method returns a Flowable of ResponseData, usually
 * wrapping ListData for lists. Unlike the wallet calls, entrySave lets the converter serialize an
 * EntryAppointmentSaveParams object. The two bill confirmations take a prebuilt RequestBody.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.AllConfig
import com.solsarex.saas.entity.BillConfirmData
import com.solsarex.saas.entity.CarTypeEntity
import com.solsarex.saas.entity.EntryAppointmentDetailEntity
import com.solsarex.saas.entity.EntryAppointmentHistoryListEntity
import com.solsarex.saas.entity.EntryAppointmentSaveParams
import com.solsarex.saas.entity.GoodSourceEntity
import com.solsarex.saas.entity.GoodUnit
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketSelectEntity
import com.solsarex.saas.entity.PackType
import com.solsarex.saas.entity.Product
import com.solsarex.saas.entity.ProductCategory
import com.solsarex.saas.entity.ProductCategoryTop
import com.solsarex.saas.entity.Region
import com.solsarex.saas.entity.RegionTop
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.Stall
import com.solsarex.saas.entity.VehicleAppointIsOpenEntity
import com.solsarex.saas.entity.WaterPowerDiscount

import io.reactivex.rxjava3.core.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 *
 * Api 接口
 *
 */
interface VehicleAppointApi {

    /**
     * 是否开启车辆预约
     */
    @GET("/vehicleEntry/getIsOpenEntry")
    fun getIsOpenEntry(): Flowable<ResponseData<VehicleAppointIsOpenEntity>>

    /**
     * 清空历史车牌号
     */
    @GET("/vehicleEntry/clearCarNumber")
    fun clearCarNumber(): Flowable<ResponseData<Any>>

    /**
     * 获取历史车牌号
     */
    @GET("/vehicleEntry/getCarNumberList")
    fun getCarNumberList(): Flowable<ResponseData<ListData<String>>>

    /**
     * 保存历史车牌号
     */
    @FormUrlEncoded
    @POST("/vehicleEntry/saveCarNumber")
    fun saveCarNumber(
        @Field("car_number")
        car_number: String?
    ): Flowable<ResponseData<Any>>


    /**
     * 市场信息常用列表
     */
    @GET("/vehicleEntry/getRegionsUsualList")
    fun getRegionsUsualList(
        @Query("zsy_market_id")
        zsy_market_id: String?
    ): Flowable<ResponseData<ListData<Stall>>>

    /**
     * 市场信息选择模糊查询
     */
    @GET("/vehicleEntry/getRegionsVagueSearch")
    fun getRegionsVagueSearch(
        @Query("zsy_market_id")
        zsy_market_id: String?, @Query("word")
        word: String?
    ): Flowable<ResponseData<ListData<Stall>>>

    /**
     * Takes only the market id and returns RegionTop items, the top level of the region choices.
     */
    @GET("/vehicleEntry/getRegionsList")
    fun getRegionsList(
        @Query("zsy_market_id")
        zsy_market_id: String?
    ): Flowable<ResponseData<ListData<RegionTop>>>

    /**
     * Takes an id alongside the market id and returns Region items, the child entries for that id.
     * A null id drops the parameter from the query.
     */
    @GET("/vehicleEntry/getRegionsChildList")
    fun getRegionsChildList(
        @Query("zsy_market_id")
        zsy_market_id: String?, @Query("id")
        id: String?
    ): Flowable<ResponseData<ListData<Region>>>

    /**
     * 地区模糊查询
     */
    @GET("/vehicleEntry/getProvinceList")
    fun getProvinceList(
        @Query("zsy_market_id")
        zsy_market_id: String?,
        @Query("word")
        word: String?
    ): Flowable<ResponseData<ListData<GoodSourceEntity>>>

    /**
     * 地区模糊查询
     */
    @GET("/vehicleEntry/getCityList")
    fun getCityList(
        @Query("zsy_market_id") zsy_market_id: String?,
        @Query("id") id: String?,
        @Query("type") type: String?,
        @Query("word") word: String?
    ): Flowable<ResponseData<ListData<GoodSourceEntity>>>

    /**
     * 地区模糊查询
     */
    @GET("/vehicleEntry/getCountryList")
    fun getCountryList(
        @Query("zsy_market_id") zsy_market_id: String?,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("word") word: String?
    ): Flowable<ResponseData<ListData<GoodSourceEntity>>>

    /**
     * 分类模糊查询
     */
    @GET("/vehicleEntry/getProductVagueSearch")
    fun getProductVagueSearch(
        @Query("zsy_market_id")
        zsy_market_id: String?, @Query("word")
        word: String?
    ): Flowable<ResponseData<ListData<Product>>>

    /**
     * Returns ProductCategoryTop items for the market. The child call below takes an extra id and
     * returns ProductCategory entries.
     */
    @GET("/vehicleEntry/getProductCatTypesList")
    fun getProductCatTypesList(
        @Query("zsy_market_id")
        zsy_market_id: String?
    ): Flowable<ResponseData<ListData<ProductCategoryTop>>>

    /**
     * Children of one category, selected by the id query parameter together with the market id.
     */
    @GET("/vehicleEntry/getProductCatChildList")
    fun getProductCatChildList(
        @Query("zsy_market_id")
        zsy_market_id: String?, @Query("id")
        id: String?
    ): Flowable<ResponseData<ListData<ProductCategory>>>

    /**
     * Returns Product items, the same type that getProductVagueSearch returns, but with no search
     * word.
     */
    @GET("/vehicleEntry/getProductCatUsualList")
    fun getProductCatUsualList(
        @Query("zsy_market_id")
        zsy_market_id: String?
    ): Flowable<ResponseData<ListData<Product>>>

    /**
     * Lists GoodUnit entries for the given market. When zsy_market_id is null, no query string is
     * sent.
     */
    @GET("/vehicleEntry/getProductUnitList")
    fun getProductUnitList(
        @Query("zsy_market_id")
        zsy_market_id: String?
    ): Flowable<ResponseData<ListData<GoodUnit>>>

    /**
     * Lists PackType entries for the given market.
     */
    @GET("/vehicleEntry/getProductPackageList")
    fun getProductPackageList(
        @Query("zsy_market_id")
        zsy_market_id: String?
    ): Flowable<ResponseData<ListData<PackType>>>

    /**
     * 根据id 获取 微信配置
     */
    @GET("/vehicleEntry/getEntryWx")
    fun getEntryWx(
        @Query("zsy_market_id")
        zsy_market_id: String?,
        @Query("product_id")
        product_id: String?
    ): Flowable<ResponseData<AllConfig>>

    /**
     * 查询 车型相关列表
     */
    @GET("/vehicleEntry/getCarTypeList")
    fun getCarModelList(
        @Query("zsy_market_id")
        zsy_market_id: String?,
        @Query("word")
        word: String?
    ): Flowable<ResponseData<ListData<CarTypeEntity>>>

    /**
     * 获取市场筛选列表
     */
    @GET("/vehicleEntry/getMarketList")
    fun getMarketList(): Flowable<ResponseData<ListData<MarketSelectEntity>>>

    /**
     * 获取预约列表
     */
    @GET("/vehicleEntry/getEntryList")
    fun getEntryList(
        @Query("start")
        start: Int,
        @Query("limit")
        limit: Int,
        @Query("start_date")
        start_date: String?,
        @Query("end_date")
        end_date: String?,
        @Query("word")
        word: String?,
        @Query("state")
        state: String?,
        @Query("car_model_id")
        car_model_id: String?,
        @Query("zsy_market_id")
        zsy_market_id: String?
    ): Flowable<ResponseData<EntryAppointmentHistoryListEntity>>

    /**
     * 查询预约单详情
     */
    @GET("/vehicleEntry/getEntryInfo")
    fun getEntryInfo(
        @Query("id")
        id: String?,
        @Query("zsy_market_id")
        zsy_market_id: String?
    ):
            Flowable<ResponseData<EntryAppointmentDetailEntity>>

    /**
     * 获取水电费优惠信息
     */
    @GET("companyMarket/getDiscountForWaterPower")
    fun getDiscountForWaterPower(
        @Query(
            "zsy_market_id"
        ) zsy_market_id: String?
    )
            : Flowable<ResponseData<WaterPowerDiscount>>


    /**
     * 保存预约数据
     */
    @POST("/vehicleEntry/entrySave")
    fun entrySave(
        @Body
        params: EntryAppointmentSaveParams?
    ):
            Flowable<ResponseData<Any>>

    /**
     * 取消预约
     */
    @GET("/vehicleEntry/entryCancel")
    fun entryCancel(
        @Query("order_no")
        order_no: String?, @Query("zsy_market_id")
        zsy_market_id: String?
    ):
            Flowable<ResponseData<Any>>

    /**
     * 是否审核
     */
    @GET("/vehicleEntry/isOpenAudit")
    fun isOpenAudit(): Flowable<ResponseData<VehicleAppointIsOpenEntity>>

    /**
     * 确认付款
     */
    @POST("/companyMarket/confirmPayBill")
    fun confirmPayBill(@Body requestBody: RequestBody): Flowable<ResponseData<BillConfirmData>>

    /**
     * The path has no leading slash, like getDiscountForWaterPower. Retrofit resolves it relative
     * to the base URL's path, while the slash-prefixed confirmPayBill path resolves from the host
     * root. The two therefore reach the same directory only when the base URL has no path segment.
     * The body is a caller-built RequestBody, and the result is typed as BillConfirmData.
     */
    @POST("companyMarket/confirmPayBillAll")
    fun confirmPayBillAll(@Body requestBody: RequestBody): Flowable<ResponseData<BillConfirmData>>
}
