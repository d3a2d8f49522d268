/*
 * Declares a Retrofit interface for purchase orders, purchase returns, purchase payment accounts,
 * usual baskets and batch profit, where each method maps to one endpoint and returns a Flowable of
 * ResponseData. Plain reads use GET with @Query, single-id actions use form-encoded POST with
 * @Field, and saves post a JSON @Body. Retrofit omits null @Query and @Field values, so nullable
 * filters can be passed as null to leave them out. Paths starting with "/" resolve from the host
 * root, while the few without it resolve relative to the base URL's path. Both basket-list methods
 * call the same path with the same parameters but parse the reply into different types.
 */
package com.solsarex.saas.service

import cn.solsarex.android.saas.sales.entity.PurchaseOrderBody

import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.BuyReturnBody
import com.solsarex.saas.entity.BuyReturnDetailReq
import com.solsarex.saas.entity.BuySummarySelfBatchProfitEntity
import com.solsarex.saas.entity.BuySummarySelfBatchProfitSellDetailEntity
import com.solsarex.saas.entity.CommonAccountSettingEntity
import com.solsarex.saas.entity.CommonAccountSettingSetParams
import com.solsarex.saas.entity.CommonPlasticBasketListEntity
import com.solsarex.saas.entity.CommonPlasticBasketSetParams
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.PurchaseHistoryOrder
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.BuyReturnDetail
import com.solsarex.saas.event.BuyReturnsEvent
import com.solsarex.saas.event.account.Account

import io.reactivex.rxjava3.core.Flowable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 进货单接口
 */
interface BuyApi {
    /**
     * 网络查询获取进货订单列表
     *
     * @return
     */
    @GET("/buy/index")
    fun getList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("state") state: String?,
        @Query("is_empty_price") is_empty_price: String?,
        @Query("is_finish") is_finish: String?,
        @Query("supplier_id") supplier_id: String?,
        @Query("order_no") order_no: String?,
        @Query("buy_user_id") buy_user_id: String?,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("is_batch_number") is_batch_number: String?,
        @Query("batch_number") batch_number: String?,
        @Query("begin_date") begin_date: String?,
        @Query("end_date") end_date: String?,
        @Query("shop_id") shop_id: String?,
        @Query("product_id") product_id: String?,
        @Query("keyword") keyword: String?,
        @Query("show_product") show_product: String?): Flowable<ResponseData<ListData<PurchaseHistoryOrder>>>

    /**
     * 进货单详情
     *
     * @param buy_id
     * @return
     */
    @GET("/buy/detail")
    fun detail(@Query("buy_id") buy_id: String?): Flowable<ResponseData<BuyOrderDetail>>

    /**
     * 删除进货单
     *
     * @param buy_id
     * @return
     */
    @FormUrlEncoded
    @POST("/buy/delete")
    fun delete(@Field("buy_id") buy_id: String?): Flowable<ResponseData<Any>>

    /**
     * 删除表格某行商品
     *
     * @param buy_id
     * @param product_id
     * @param board_id
     * @return
     */
    @GET("buy/checkBuyProductLog")
    fun delete(
        @Query("buy_id") buy_id: String?,
        @Query("product_id") product_id: String?,
        @Query("board_id") board_id: String?): Flowable<ResponseData<Any>>

    /**
     * 撤销进货单
     *
     * @param buy_id
     * @return
     */
    @FormUrlEncoded
    @POST("/buy/revoke")
    fun revoke(@Field("buy_id") buy_id: String?): Flowable<ResponseData<Any>>

    /**
     * 保存未提交进货单 / 提交进货单 / 重新修改审核不通过进货单
     *
     * @param body
     * @return
     */
    @POST("/buy/save")
    fun save(@Body body: PurchaseOrderBody?): Flowable<ResponseData<BuyOrderDetail>>

    /**
     * save接口的简化版本
     * @param body
     * @return
     */
    @POST("buy/modify")
    fun modify(@Body body: PurchaseOrderBody?): Flowable<ResponseData<Any>>

    /**
     * 通过进货点击快捷收货按钮时 先检查进货数量与出货数量是否相等
     * @param buy_id
     * @param warehouse_id
     * @return
     */
    @FormUrlEncoded
    @POST("buy/CheckSellOutAjax")
    fun checkSellOut(@Field("buy_id") buy_id: String?, @Field("warehouse_id") warehouse_id: String?): Flowable<ResponseData<Any>>

    /**
     * 通过进货单出库
     * @param buy_id
     * @param is_finish
     * @return
     */
    @FormUrlEncoded
    @POST("buy/updateFinishState")
    fun sellOut(@Field("buy_id") buy_id: String?, @Field("is_finish") is_finish: String?): Flowable<ResponseData<Any>>

    /**
     * 进货根据供应商id获取最新一条有效进货信息
     * @param supplier_id 供应商id
     */
    @GET("/buy/recentDetail")
    fun getPurchaseRecentDetail(@Query("supplier_id") supplier_id: String?): Flowable<ResponseData<BuyOrderDetail>>


    /**
     * 获取卖家设置的 进货金额精确到 角、个位、十位、百位等
     */
    @GET("/buy/buyRulesBatch")
    fun getPurchaseRulesBatch(): Flowable<ResponseData<String>>

    /**
     * 获取所有进货支付账户
     */
    @GET("/account/getBuyUsuallyAccountList")
    fun getUsuallyAccountList(): Flowable<ResponseData<ArrayList<Account>>>

    /**
     * 进货单退货列表
     * @param start
     * @param limit
     * @param state
     * @param buy_id
     * @param show_product
     * @return
     */
    @GET("/buyReturn/index")
    fun getReturnList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("state") state: String?,
        @Query("buy_id") buy_id: String?,
        @Query("show_product") show_product: String?): Flowable<ResponseData<ListData<BuyReturnsEvent.BuyReturn>>>

    /**
     * 保存草稿进货退货退货单接口
     * @param buyReturnBody
     * @return
     */
    @POST("/buyReturn/save")
    fun returnSave(@Body buyReturnBody: BuyReturnBody?): Flowable<ResponseData<BuyReturnDetail>>

    /**
     * 获取进货退货单详情
     *
     * @param return_id 订单id
     * @return
     */
    @GET("/buyReturn/detail")
    fun getReturnDetail(@Query("return_id") return_id: String?): Flowable<ResponseData<BuyReturnDetail>>

    /**
     * 删除草稿状态进货退货单
     * @param return_id 订单id
     * @return
     */
    @FormUrlEncoded
    @POST("/buyReturn/delete")
    fun returnDelete(@Field("return_id") return_id: String?): Flowable<ResponseData<Any>>

    /**
     * 保存草稿进货退货退货单
     * @param body
     * @return
     */
    @POST("/buyReturn/modify")
    fun returnModify(@Body body: BuyReturnDetailReq?): Flowable<ResponseData<Any>>

    /**
     * 撤销审核不通过的进货退货单
     * @param return_id
     * @return
     */
    @FormUrlEncoded
    @POST("/buyReturn/revoke")
    fun returnRevoke(@Field("return_id") return_id: String?): Flowable<ResponseData<Any>>

    /**
     * 获取进货常用快捷支付账户（仅限用户常用+系统常用，不含本店其他支付方式）
     */
    @GET("/account/getUserBuyUsuallyAccountList")
    fun getPurchaseUsuallyAccountList(): Flowable<ResponseData<List<CommonAccountSettingEntity>>>

    /**
     * 设置进货常用快捷支付账户(用户牌)
     *
     * @param accountSettingSetParams 请求参数
     */
    @POST("/account/saveBuyUsuallyAccount")
    fun setPurchaseAccount(@Body accountSettingSetParams: CommonAccountSettingSetParams?): Flowable<ResponseData<Any>>

    /**
     * 获取进货物料常用筐
     */
    @GET("/metarial/buyUsualList")
    fun getPurchaseMetarialList(
        @Query("start") start: Int?,
        @Query("limit") limit: Int?,
        @Query("keyword") keyword: String?,
        @Query("show_all") show_all: Int?
    ): Flowable<ResponseData<CommonPlasticBasketListEntity>>

    /**
     * 获取进货物料常用 筐（默认系统筐，需用户设定）
     */
    @GET("/metarial/buyUsualList")
    fun getPurchaseUserMetarialList(
        @Query("start") start: Int?,
        @Query("limit") limit: Int?,
        @Query("keyword") keyword: String?,
        @Query("show_all") show_all: Int?
    ): Flowable<ResponseData<ListData<Box>>>

    /**
     * 设置进货物料常用（用户牌）
     *
     * @param commonPlasticBasketSetParams 请求参数body
     */
    @POST("/metarial/setBuyUsual")
    fun setPurchaseMetarial(@Body commonPlasticBasketSetParams: CommonPlasticBasketSetParams?): Flowable<ResponseData<Any>>

    // 自营批次盈亏
    @GET("/buySummary/batchSalesProfitOverview")
    fun getBatchSalesProfitOverview(@Query("batch_number") batch_number: String?): Flowable<ResponseData<BuySummarySelfBatchProfitEntity>>


    /**
     * Takes no start or limit, so the category list comes back as one plain List rather than a
     * paged ListData.
     */
    @GET("/sellerCats/all")
    fun getCategoryAllList(): Flowable<ResponseData<List<GoodsCategory>>>

    /**
     * Lists the sale records behind one batch in pages of start and limit, using the same
     * batch_number that getBatchSalesProfitOverview takes; any of the three may be null to leave
     * it out of the query.
     */
    @GET("/buySummary/getBatchSalesDetail")
    fun getBatchSalesDetail(
        @Query("start") start: Int?,
        @Query("limit") limit: Int?,
        @Query("batch_number") batch_number: String?
    ): Flowable<ResponseData<ListData<BuySummarySelfBatchProfitSellDetailEntity>>>
}
