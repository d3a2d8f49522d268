/*
 * Retrofit declarations for shop-wide configuration. They cover print layouts for sale, customer
 * check, purchase and stock allot documents, and payee and notice settings. They also cover the
 * open work date, advertisements, price units, agent settlement, and the general, purchase, sales
 * and shop system settings. Several settings come in get/save pairs sharing one entity type, so a
 * screen can load an entity, edit it and post it back. All methods return cold Flowables without
 * schedulers, leaving thread switching to callers.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.AgentSettleSettingsEntity
import com.solsarex.saas.entity.AllotPrintSettingEntity
import com.solsarex.saas.entity.BuyPrintSetting
import com.solsarex.saas.entity.CustomCheckPrintSettingEntity
import com.solsarex.saas.entity.CustomCheckPrintSettingItemReq
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OpenDateBean
import com.solsarex.saas.entity.OtherSettingEntity
import com.solsarex.saas.entity.PayeeSettingEntity
import com.solsarex.saas.entity.PurchaseSettingsEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.SaleOrderPreviewEntity
import com.solsarex.saas.entity.SaleOrderPrintSetItemParams
import com.solsarex.saas.entity.SaleOrderPrintSettingAllEntity
import com.solsarex.saas.entity.SaleOrderPrintSettingAllParams
import com.solsarex.saas.entity.SalesPriceUnitManagementEntity
import com.solsarex.saas.entity.SalesSettings
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.SystemConfig
import com.solsarex.saas.event.AdvertEntity

import io.reactivex.rxjava3.core.Flowable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Null query values are dropped from the URL, including the sell_id default in getSellPrintSet, so
 * a call that omits sell_id sends only is_print.
 */
interface SystemConfigApi {
    /** 销售单打印机设置 */
    @GET("/printSet/getSellPrintSet")
    fun getSellPrintSet(@Query("is_print") is_print: String?, @Query("sell_id") sell_id: String? = null): Flowable<ResponseData<SaleOrderPrintSettingAllEntity>>

    @POST("/printSet/saveSellPrintSet")
    fun saveSellPrintSet(@Body params: SaleOrderPrintSettingAllParams?): Flowable<ResponseData<Any>>

    @POST("/printSet/saveSellPrintSetItem")
    fun saveSellPrintSetItem(@Body params: SaleOrderPrintSetItemParams?): Flowable<ResponseData<Any>>

    /**
     * Takes no parameters, so the preview is built only from state the server already holds.
     */
    @GET("/printSet/sellPrintPreview")
    fun sellPrintPreview(): Flowable<ResponseData<SaleOrderPreviewEntity>>

    /** 结算设置 */
    @POST("/system/setCustomOnlineNoticeUserSet")
    fun setCustomOnlineNoticeUserSet(@Body params: PayeeSettingEntity): Flowable<ResponseData<Any>>

    /**
     * Reads back the same PayeeSettingEntity shape that setCustomOnlineNoticeUserSet posts, so one
     * entity serves both directions.
     */
    @GET("/system/getCustomOnlineNoticeUserSet")
    fun getCustomOnlineNoticeUserSet(): Flowable<ResponseData<PayeeSettingEntity>>

    /** 收款设置 */
    @POST("/system/setCustomOnlineUserSet")
    fun setCustomOnlineUserSet(@Body params: PayeeSettingEntity): Flowable<ResponseData<Any>>

    /**
     * Same pairing with setCustomOnlineUserSet; the notice and collection settings share the
     * entity type but use separate endpoints.
     */
    @GET("/system/getCustomOnlineUserSet")
    fun getCustomOnlineUserSet(): Flowable<ResponseData<PayeeSettingEntity>>

    /** 设置打开日期 */
    @GET("/system/getOtherSet")
    fun getOtherSet(): Flowable<ResponseData<OtherSettingEntity>>

    /**
     * Lives under /openFile rather than /system; a null warehouse_id omits the parameter.
     */
    @GET("/openFile/getWorkDate")
    fun getOpenFileWorkDate(@Query("warehouse_id") warehouse_id: String?): Flowable<ResponseData<OpenDateBean>>


    /**
     * 广告-获取某地方的广告轮播
     * @param place 广告位， 1-app启动图片 2-app首页-底部轮播信息 3-智惠源首页轮播信息
     */
    @GET("/advertisement/getAdByPlaceList")
    fun getAdByPlace(@Query("place") place: String?,@Query("market_id") market_id: String?
                     ): Flowable<ResponseData<List<AdvertEntity>>>

    /**
     * 广告-记录点击次数
     * @param place 广告位， 1-app启动图片 2-app首页-底部轮播信息 3-智惠源首页轮播信息
     */
    @GET("/advertisement/recordAdClickNum")
    fun recordAdClickNum(@Query("adv_id") adv_id: String?, @Query("place") place: String?): Flowable<ResponseData<Any>>

    /**
     * Returns an AdvertEntity too, so the ad model is reused for this check's payload.
     */
    @GET("/annualReport/annualReportCheck")
    fun annualReportCheck(): Flowable<ResponseData<AdvertEntity>>

    /**
     * 获取计价单位列表
     */
    @GET("/system/getComputePriceUnitList")
    fun getComputePriceUnitList(): Flowable<ResponseData<ListData<SalesPriceUnitManagementEntity>>>

    /**
     * 获取代结账系统配置
     */
    @GET("/system/getAgentSettleSet")
    fun getAgentSettleSet(): Flowable<ResponseData<AgentSettleSettingsEntity>>

    /**
     * Paired with the two saves below, which post either the whole customer check layout or a
     * single item request.
     */
    @GET("/printSet/getCustomCheckPrintSet")
    fun getCustomCheckPrintSet(): Flowable<ResponseData<CustomCheckPrintSettingEntity>>

    @POST("/printSet/saveCustomCheckPrintSet")
    fun saveCustomCheckPrintSet(@Body params: CustomCheckPrintSettingEntity): Flowable<ResponseData<Any>>

    @POST("/printSet/saveCustomCheckPrintSetItem")
    fun saveCustomCheckPrintSetItem(@Body params: CustomCheckPrintSettingItemReq): Flowable<ResponseData<Any>>

    /** 设置 - 采购单 */

    @GET("/buy/getBuyPrintSet")
    fun getBuyPrintSet(): Flowable<ResponseData<BuyPrintSetting>>

    @GET("/printSet/getStockAllotPrintSet")
    fun getAllotPrintSettings(): Flowable<ResponseData<AllotPrintSettingEntity>>

    /**
     * General system settings; saveSystemSettings answers with a SystemConfig, so a caller can
     * replace its copy with the server's result.
     */
    @GET("/system/get")
    fun getSystemSettings(): Flowable<ResponseData<SystemConfig>>

    @POST("/system/save")
    fun saveSystemSettings(@Body params: SystemConfig): Flowable<ResponseData<SystemConfig>>

    @GET("/system/getBuySystemSet")
    fun getPurchaseSettings(): Flowable<ResponseData<PurchaseSettingsEntity>>

    @POST("/system/updateBuySystemSet")
    fun updatePurchaseSettings(@Body salesSettings: PurchaseSettingsEntity?): Flowable<ResponseData<PurchaseSettingsEntity>>

    @GET("/system/getHandSystemSet")
    fun getSalesSettings(): Flowable<ResponseData<SalesSettings>>

    /**
     * Unlike the purchase update, this returns ResponseData<Any>, so the caller keeps its own
     * SalesSettings after saving.
     */
    @POST("/system/updateHandSystemSet")
    fun updateSalesSettings(@Body salesSettings: SalesSettings): Flowable<ResponseData<Any>>

    /**
     * Per-shop settings; a null shopId drops shop_id from the query.
     */
    @GET("/system/getShopSet")
    fun getShopSet(@Query("shop_id") shopId: String?): Flowable<ResponseData<ShopSetEntity>>


}
