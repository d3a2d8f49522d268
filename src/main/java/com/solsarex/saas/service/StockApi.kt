/*
 * Declares the stock, batch, owner and board endpoints as a Retrofit interface whose methods each
 * return a Flowable of ResponseData. Most are GET calls whose parameters become query fields. The
 * paged ones take start and limit and answer with ListData. saveStockChange and updateStockList
 * instead POST a body object. Three methods give pick_stock a default built from cached shop
 * settings. getStockDetail is overloaded: the six-argument form hits /Stock/getStockDetail, and
 * the twelve-argument form hits /stockLog/index.
 */
package com.solsarex.saas.service

import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.entity.AgentCommissionSet
import com.solsarex.saas.entity.BatchInfo
import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.GoodCommission
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OwnerInfo
import com.solsarex.saas.entity.ProductBoardEntity
import com.solsarex.saas.entity.ProductBoardWholeEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.entity.StockChangeSaveParams
import com.solsarex.saas.entity.StockProductBatchEntity
import com.solsarex.saas.entity.StockSimpleListData
import com.solsarex.saas.event.Stock2
import com.solsarex.saas.event.StockDetailEntity
import io.reactivex.rxjava3.core.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The pick_stock default is evaluated on each call that omits it. SpUtils reads the ShopSetEntity
 * stored under sp_shop_settings, and "1" is sent only when its no_batch_cancel_stock equals "1".
 * If no entity is stored, the ?. call yields null, the comparison fails and pick_stock becomes
 * null. Such defaults apply only to Kotlin callers that leave the argument out.
 * sell/chooseSellAgentList has no leading slash, so Retrofit resolves it against the base URL's
 * path, while the slashed paths resolve from the host root.
 */
interface StockApi {

    /**
     * 货品列表
     */
    @GET("/stock/getProductList")
    fun getProductList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("type") type: String?,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("word") word: String?,
        @Query("cat_id") cat_id: String?,
        @Query("owner_id") owner_id: String?,
        @Query("batch_number") batch_number: String?,
        @Query("agent_sell_id") agent_sell_id: String?,
        @Query("barcode") barcode: String?
        ): Flowable<ResponseData<ListData<Stock>>>

    /**
     * 采购货品列表
     */
    @GET("/Stock/getBuyProductList")
    fun getBuyProductList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("cat_id") cat_id: String?,
        @Query("word") word: String?,
        @Query("batch_number") batch_number: String?,
        @Query("order_by") order_by: String?,
        @Query("order_type") order_type: String?,
        @Query("filter_check") filter_check: String?,
        @Query("filter_stock") filter_stock: String?
    ): Flowable<ResponseData<ListData<Stock2>>>

    /**
     * 批次单品列表
     */
    @GET("/stock/getProductStockList")
    fun getProductStockListNew(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("word") word: String?,
        @Query("cat_id") cat_id: String?,
        @Query("self_agent") self_agent: String?,
        @Query("owner_id") owner_id: String?,
        @Query("batch_number") batch_number: String?,
        @Query("container_no") container_no: String?,
        @Query("board_id") board_id: String?,
        @Query("custom_id") custom_id: String?,
        @Query("pick_stock") pick_stock: String? = if (SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)?.no_batch_cancel_stock == "1") "1" else null
    ): Flowable<ResponseData<List<Stock>>>

    /**
     * 单品列表
     * @param custom_id 单据修改时传入
     */
    @GET("/stock/getProductStockListInfoType")
    fun getGoodListFifo(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("owner_id") owner_id: String?,
        @Query("word") word: String?,
        @Query("self_agent") self_agent: String?,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("cat_id") cat_id: String?,
        @Query("is_fifo") is_fifo: Int,
        @Query("is_batch_fifo") is_batch_fifo: Int,
        @Query("is_batch") is_batch: String?,
        @Query("custom_id") custom_id: String?,
        @Query("pick_stock") pick_stock: String? = if (SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)?.no_batch_cancel_stock == "1") "1" else null
    ): Flowable<ResponseData<ListData<Stock>>>

    /**
     * 高频销售货品
     */
    @GET("/stock/highSellProduct")
    fun getHighSellGoodList(@Query("warehouse_id") warehouse_id: String?,
                            @Query("custom_id") custom_id: String?,
                            @Query("pick_stock") pick_stock: String? = if (SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)?.no_batch_cancel_stock == "1") "1" else null
    ): Flowable<ResponseData<List<Stock>>>

    /**
     * 获取销售列表
     */
    @GET("/Stock/getSellList")
    fun getSellList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("cat_id") cat_id: String?,
        @Query("batch_number") batch_number: String?,
        @Query("word") word: String?,
        @Query("filter_empty") filter_empty: String?,
        @Query("source_id") source_id: String?,
        @Query("shop_id") shop_id: String?,
        @Query("is_need_no_batch") is_need_no_batch: String? = null
    ): Flowable<ResponseData<ListData<Stock>>>

    /**
     * 库存详情
     */
    @GET("/Stock/getStockDetail")
    fun getStockDetail(
        @Query("sku") sku: String?,
        @Query("product_id") product_id: String?,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("agent_sell_id") agent_sell_id: String?,
        @Query("container_no") container_no: String?,
        @Query("batch_number") batch_number: String?
    ): Flowable<ResponseData<Stock>>

    /**
     * 获取代销货品（数量）（库存）
     */
    @GET("/stock/getProductStockDetail")
    fun getProductStockDetail(
        @Query("warehouse_id") warehouse_id: String?,
        @Query("product_id") product_id: String?,
        @Query("is_sell") is_sell: String?,
        @Query("owner_id") owner_id: String?,
        @Query("barcode") barcode: String?
    ): Flowable<ResponseData<Stock>>

    /**
     * 选择虚拟board
     */
    @GET("sell/chooseSellAgentList")
    fun getSellAgentList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("owner_ids") owner_ids: String?,
        @Query("agent_sell_ids") agent_sell_ids: String?,
        @Query("is_fifo") is_fifo: String?,
        @Query("word") word: String?
    ): Flowable<ResponseData<ListData<Container>>>

    /**
     * 取得入货品详情(含代销佣金信息等)
     */
    @GET("/stock/getBatchSellProduct")
    fun getBatchSellProduct(
        @Query("product_id") product_id: String?,
        @Query("warehouse_id") warehouse_id: String?
    ): Flowable<ResponseData<GoodCommission>>

    /**
     * 代销售取得货品详情(含代销佣金信息等)
     */
    @GET("/stock/getAgentSellProduct")
    fun getStockAgentCommission(
        @Query("owner_id") owner_id: String?,
        @Query("product_id") product_id: String?,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("custom_commission_unit") custom_commission_unit: String?
    ): Flowable<ResponseData<GoodCommission>>

    /**
     * 获取代销详情
     */
    @GET("/Stock/getAgentSellList")
    fun getAgentSellList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("cat_id") cat_id: String?,
        @Query("container_no") container_no: String?,
        @Query("owner_id") owner_id: String?,
        @Query("word") word: String?,
        @Query("filter_empty") filter_empty: String?,
        @Query("filter_check") filter_check: String?,
        @Query("is_finish") is_finish: String?,
        @Query("source_id") source_id: String?
    ): Flowable<ResponseData<ListData<Stock>>>

    /**
     * 库存日志
     */
    @GET("/stockLog/index")
    fun getStockDetail(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("batch_number") batch_number: String?,
        @Query("container_no") container_no: String?,
        @Query("agent_sell_id") agent_sell_id: String?,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("is_sell") is_sell: String?,
        @Query("shop_id") shopId: String?,
        @Query("product_id") product_id: String?,
        @Query("begin_date") begin_date: String?,
        @Query("end_date") end_date: String?,
        @Query("type_id") type_id: String?
    ): Flowable<ResponseData<StockDetailEntity>>

    /**
     * 代销售设置
     */
    @GET("/agentSellAgent/getAgentSellSet")
    fun getAgentSellSet(): Flowable<ResponseData<AgentCommissionSet>>

    /**
     * 保存库存调整
     */
    @POST("/stockChange/save")
    fun saveStockChange(@Body params: StockChangeSaveParams): Flowable<ResponseData<Any>>

    /**
     * 货主列表
     */
    @GET("/stock/getOwnerList")
    fun get_owner_list(@Query("shop_id") shop_id: String?,
                       @Query("all_type") all_type: Int, // all_type= 0代销  =1 空板
                       @Query("filter_weight") filter_weight: Int, // 1=有批次，0=全部
                       @Query("keyword") keyword: String? = null,
    ): Flowable<ResponseData<ListData<OwnerInfo>>>

    /**
     * 货品单能确定可进行批次调整的货品
     * 按批次号或者业主，查询未过磅的批次
     */
    @GET("/stock/getAgentBatchList")
    fun get_container_list(
        @Query("shop_id") shop_id: String?,
        @Query("owner_id") owner_id: String?,
        @Query("filter_weight") filter_weight: String?, // filter_weight = all 全部,stock = 有库存
        @Query("filter_warehouse") filter_warehouse: String?, // 当前仓库
        @Query("batch_number") batch_number: String? = null
    ): Flowable<ResponseData<ListData<Container>>>

    /**
     * 自营批次列表
     */
    @GET("/stock/getSelfBatchList")
    fun getSelfBatchList(@Query("shop_id") shop_id: String?,
                         @Query("batch_number") batch_number: String?,
                         @Query("filter_weight") filter_weight: String?,
                         @Query("filter_finish") filter_finish: String?,
                         @Query("warehouse_id") warehouse_id: String?): Flowable<ResponseData<ListData<BatchInfo>>>

    /**
     * 批次列表
     */
    @GET("/stock/getBatchList")
    fun getBatchList(@Query("warehouse_id") warehouse_id: String?,
                     @Query("cat_id") cat_id: String?,
                     @Query("keyword") keyword: String?,
                     @Query("is_all") is_all: String?,// 是否过磅
                     @Query("is_finish") is_finish: String?, // 是否结束
                     @Query("shop_id") shop_id: String? = null, // 店铺id
                     @Query("is_show_all") is_show_all: String?): Flowable<ResponseData<List<BatchInfo>>>

    /**
     * 货品列表
     */
    @GET("/stock/getProductBatchList")
    fun getProductBatchList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("type") type: String?,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("cat_id") cat_id: String?,
        @Query("owner_id") owner_id: String?,
        @Query("word") keyword: String?,
        @Query("is_all") is_all: String?,// 是否过磅
        @Query("is_finish") is_finish: String?, // 是否结束
        @Query("filter") filter: String?, // 过滤参数
        @Query("product_id") product_id: String?): Flowable<ResponseData<ListData<StockProductBatchEntity>>>

    /**
     * 货品板列表
     */
    @GET("/stock/getProductBoardList")
    fun getProductBoardList(
        @Query("agent_sell_id") agent_sell_id: String?,
        @Query("batch_number") batch_number: String?,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("product_id") product_id: String?,
        @Query("word") word: String?,
        @Query("type") type: Int, // type =1 有库存
        @Query("pick_stock") pick_stock: String?,
        @Query("filter_empty") filter_empty: String? = null, // 代表含库存
    ): Flowable<ResponseData<List<ProductBoardEntity>>>

    /**
     * 品类
     */
    @GET("/stock/catStat")
    fun catStat(@Query("warehouse_id") warehouse_id: String?): Flowable<ResponseData<List<GoodsCategory>>>

    /**
     * 空板
     */
    @GET("/stock/containerStat")
    fun containerStat(@Query("warehouse_id") warehouse_id: String?,
                      @Query("owner_id") owner_id: String?,
                      @Query("is_all") is_all: String?,
                      @Query("keyword") keyword: String?,
                      @Query("cat_id") cat_id: String? = null,
                      @Query("is_show_all") is_show_all: String?,
                      @Query("product_id") product_id: String? = null): Flowable<ResponseData<List<Container>>>

    /**
     * 货主列表
     */
    @GET("/stock/ownerStat")
    fun ownerStat(@Query("warehouse_id") warehouse_id: String?,
                  @Query("keyword") keyword: String?,
                  @Query("product_id") product_id: String?): Flowable<ResponseData<List<OwnerInfo>>>

    /**
     * 全部商品信息
     */
    @GET("/stock/getBoardAllProductList")
    fun getBoardAllProductList(@Query("is_agent_sell") is_agent_sell: Int, // （is_agent_sell 代销=1，空板=0）
                               @Query("batch_number") batch_number: String?,
                               @Query("warehouse_id") warehouse_id: String?,
                               @Query("board_id") board_id: String?,): Flowable<ResponseData<ProductBoardWholeEntity>>

    /**
     * 出货单货品列表更新
     */
    @POST("/stock/getInStockProduct")
    fun updateStockList(@Body products: StockSimpleListData): Flowable<ResponseData<List<Stock>>>


}
