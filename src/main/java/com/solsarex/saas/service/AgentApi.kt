/*
 * Declares the Retrofit endpoints behind the consignment (agent sell) screens: consignment orders
 * and their settlement, owner lookup, sharing of settlement details, extra charges and handling
 * fees, stock gain and loss adjustments, and consignment delivery orders. Every method returns a
 * Flowable of ResponseData wrapping the typed payload, so callers get parsing and any request
 * error through the same stream. GET methods put their arguments in the query string,
 * FormUrlEncoded POSTs send them as form fields, and the other POSTs serialize a body object
 * through the configured converter. Retrofit leaves out a query or field whose value is null, so
 * passing null to any optional filter here drops that filter from the request.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.AdjustDetail
import com.solsarex.saas.entity.AdjustHistoryEntity
import com.solsarex.saas.entity.AdjustInBody
import com.solsarex.saas.entity.AdjustOutBody
import com.solsarex.saas.entity.AgentChargeFee
import com.solsarex.saas.entity.AgentChargeFeeEntity
import com.solsarex.saas.entity.AgentInOrderListEntity
import com.solsarex.saas.entity.AgentLogDetails
import com.solsarex.saas.entity.AgentLogListEntity
import com.solsarex.saas.entity.AgentOrderBody
import com.solsarex.saas.entity.AgentOrderDetail
import com.solsarex.saas.entity.AgentOwnerAmountSaveParams
import com.solsarex.saas.entity.AgentShareEntity
import com.solsarex.saas.entity.AquaticBatchDetailSummaryEntity
import com.solsarex.saas.entity.ClientSetting
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ListDataFisher
import com.solsarex.saas.entity.OtherAmountSaveParams
import com.solsarex.saas.entity.OwnerAgentTotalEntity
import com.solsarex.saas.entity.OwnerInfo
import com.solsarex.saas.entity.OwnerSettingSetParams
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.SellProductHistoryReq
import com.solsarex.saas.entity.SellProductHistoryResult
import com.solsarex.saas.entity.ShareInfo
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.event.agentsell.AgentGetEvent

import io.reactivex.rxjava3.core.Flowable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paging parameter names differ by endpoint: most list calls send the offset as "start", while
 * getAgentSettledList and getAgentDetailList send their start argument under "page". The two
 * shareSettledDetail overloads differ only by parameter count, yet they call different paths and
 * return different types (ShareInfo versus ShareOwedOrder). getBatchSellDetail sends its
 * product_id argument as "product_ids". When its paging defaults are used, the request carries
 * start=0 and limit=2147483647, so the whole result arrives as a single page. getAgentInLog takes
 * the same filters as getAdjustInLog but calls "/stockOtherIn/index" rather than "indexNew".
 */
interface AgentApi {


    /**
     * 代销单列表
     */
    @GET("/agentSellAgent/index")
    fun getAgentHistoryList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("state") state: String?,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("container_no") container_no: String?,
        @Query("owner_id") owner_id: String?,
        @Query("order_no") order_no: String?,
        @Query("begin_date") begin_date: String?,
        @Query("end_date") end_date: String?,
        @Query("keyword") word: String?,
        @Query("is_settled") is_settled: String?,
        @Query("shop_id") shop_id: String?
    ): Flowable<ResponseData<ListData<AgentGetEvent.SellAgentOwner>>>


    /**
     * 代销单详情
     */
    @GET("/agentSellAgent/detail")
    fun getAgentOrderDetail(@Query("agent_sell_id") agent_sell_id: String?): Flowable<ResponseData<AgentOrderDetail>>

    /**
     * 编辑代销单
     */
    @POST("/agentSellAgent/modify")
    fun modify(@Body body: AgentOrderBody): Flowable<ResponseData<AgentOrderDetail>>

    /**
     * 代销单打开使用批次
     */
    @GET("/agentSellAgent/agentRulesBatch")
    fun getAgentRulesBatch(): Flowable<ResponseData<String>>

    /**
     * 添加代销单
     */
    @POST("/agentSellAgent/save")
    fun save(@Body body: AgentOrderBody): Flowable<ResponseData<AgentOrderDetail>>

    /**
     * 客户端设置
     */
    @GET("/system/isOpenClientSet")
    fun getClientSet(): Flowable<ResponseData<ClientSetting>>

    /**
     * 最近一次交易信息
     */
    @GET("/agentSellAgent/recentDetail")
    fun getAgentRecentDetail(
        @Query("owner_id") owner_id: String?,
        @Query("is_agent_and_self") is_agent_and_self: String?
    ): Flowable<ResponseData<AgentOrderDetail>>

    /**
     * 代销单撤销
     */
    @FormUrlEncoded
    @POST("/agentSellAgent/revoke")
    fun revokeAgentOrder(@Field("agent_sell_id") agent_sell_id: String?): Flowable<ResponseData<Any>>

    /**
     * 删除代销单
     */
    @FormUrlEncoded
    @POST("/agentSellAgent/delete")
    fun deleteAgentOrder(@Field("agent_sell_id") id: String?): Flowable<ResponseData<Any>>

    /**
     * 养殖商列表
     */
    @GET("/ownerFinancial/ownerList")
    fun getOwnerList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("keyword") keyword: String?,
        @Query("state") state: String?
    ): Flowable<ResponseData<ListData<OwnerInfo>>>

    /**
     * 查找养殖商
     */
    @GET("/owner/usualList")
    fun getOwnerListCommon(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("show_all") show_all: String?
    ): Flowable<ResponseData<ListData<OwnerInfo>>>

    /**
     * 批量设置常用养殖商
     */
    @POST("/owner/setUsual")
    fun setOwner(@Body ownerSettingEntityReq: OwnerSettingSetParams): Flowable<ResponseData<Any>>

    /**
     * 代销应付清单
     */
    @GET("/agentSellAgent/getAgentSellData")
    fun getAgentSettledList(
        @Query("page") start: Int,
        @Query("limit") limit: Int,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?,
        @Query("batchs") batchs: String?,
        @Query("owner_ids") owner_ids: String?,
        @Query("word") word: String?,
        @Query("shop_id") shop_id: String?,
        @Query("status") status: String?,
        @Query("start_time") start_time: String?,
        @Query("end_time") end_time: String?
    ): Flowable<ResponseData<ListData<AgentLogListEntity>>>

    /**
     * 代销汇总
     */
    @GET("/agentSellAgent/getOwnerAgentTotal")
    fun getOwnerAgentTotal(
        @Query("owner_id") owner_id: String?,
        @Query("is_settled") is_settled: String?,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?,
        @Query("start_time") start_time: String?,
        @Query("end_time") end_time: String?
    ): Flowable<ResponseData<OwnerAgentTotalEntity>>

    /**
     * 代销应付清单 —— 结算详情
     */
    @GET("/agentSellAgent/settledDetail")
    fun getAgentSettledDetail(
        @Query("agent_sell_id") agent_sell_id: String?,
        @Query("settle_id") settle_id: String?,
        @Query("type") type: String?,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?,
        @Query("is_show_sell_detail") is_show_sell_detail: String?
    ): Flowable<ResponseData<AgentLogDetails>>

    /**
     * 代销分享
     */
    @GET("/agentSellAgent/shareOwnerAgentOrder")
    fun shareAgentSellList(
        @Query("owner_id") owner_id: String?,
        @Query("agent_sell_id") agent_sell_id: String?
    ): Flowable<ResponseData<AgentShareEntity>>

    /**
     * 代销应收记录 —— 结算详情 分享
     */
    @GET("/aquaticOrder/shareSettledDetail")
    fun shareSettledDetail(@Query("batch_id") id: String?): Flowable<ResponseData<ShareInfo>>

    /**
     * 代销应收清单 —— 结算详情 分享
     */
    @GET("/agentSellAgent/shareSettledDetail")
    fun shareSettledDetail(
        @Query("agent_sell_id") agent_sell_id: String?,
        @Query("settle_id") settle_id: String?,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?
    ): Flowable<ResponseData<ShareOwedOrder>>

    /**
     * 代销应收历史列表 —— 结算详情分享
     */
    @GET("/agentSellAgent/shareOwnerSettleOrder")
    fun shareAgentSellHistoryList(
        @Query("owner_id") owner_id: String?,
        @Query("settle_id") settle_id: String?
    ): Flowable<ResponseData<AgentShareEntity>>

    /**
     * 代销应收 — 按批次结算详情
     */
    @GET("/agentSellAgent/getAgentDetailList")
    fun getAgentDetailList(
        @Query("page") start: Int,
        @Query("limit") limit: Int,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?,
        @Query("batch_number") batch_number: String?,
        @Query("owner_id") owner_id: String?,
        @Query("is_settled") is_settled: String?,
        @Query("pay_state") pay_state: String?,
        @Query("word") word: String?,
        @Query("is_share") is_share: String?
    ): Flowable<ResponseData<ListData<AgentLogListEntity>>>

    /**
     * 代销应收 — 按批次结算详情 分享
     */
    @GET("/agentSellAgent/shareSellProductDetail")
    fun shareSellProductDetail(
        @Query("agent_sell_id") agent_sell_id: String?,
        @Query("settle_id") settle_id: String?,
        @Query("product_id") product_id: String?,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?
    ): Flowable<ResponseData<ShareOwedOrder>>

    /**
     * 代销应收 — 按批次结算详情  撤销结算
     */
    @FormUrlEncoded
    @POST("/agentSellAgent/revokeSettled")
    fun revokeAgentSettledOrder(@Field("id") id: String?): Flowable<ResponseData<Any>>


    //代销应收 — 批次 商品 详情
    @GET("/aquaticOrder/getBatchSellDetail")
    fun getBatchSellDetail(
        @Query("batch_id") batch_id: String?,
        @Query("product_ids") product_id: String?,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?,
        @Query("start") start: Int? = 0,
        @Query("limit") limit: Int? = Int.MAX_VALUE
    ): Flowable<ResponseData<ListDataFisher<AquaticBatchDetailSummaryEntity>>>

    /**
     * 商品销售历史
     */
    @POST("/stock/getSellProductHistory")
    fun getSellProductHistory(@Body params: SellProductHistoryReq): Flowable<ResponseData<ArrayList<SellProductHistoryResult>>>

    /**
     * 批次 添加其他费用
     */
    @POST("/aquaticOrder/addOtherAmount")
    fun addOtherAmount(@Body body: OtherAmountSaveParams): Flowable<ResponseData<ArrayList<AgentChargeFee>>>

    /**
     * 批次 添加其他费用 结算页添加
     */
    @POST("/agentSellAgent/saveAgentOtherAmount")
    fun saveAgentOtherAmount(@Body body: AgentOwnerAmountSaveParams): Flowable<ResponseData<MutableList<AgentChargeFeeEntity>>>

    /**
     * 批次 删除其他费用
     */
    @GET("/aquaticOrder/delOtherAmount")
    fun delOtherAmount(@Query("id") id: String?): Flowable<ResponseData<Any>>

    /**
     * 代销应收 删除其他费用
     */
    @FormUrlEncoded
    @POST("/agentSellAgent/delAgentOtherAmount")
    fun delAgentOtherAmount(
        @Field("id") id: String?,
        @Field("other_id") other_id: String?
    ): Flowable<ResponseData<Any>>

    /**
     * 添加手续费
     */
    @POST("/agentSellAgent/saveAgentOwnerAmount")
    fun saveAgentOwnerAmount(@Body body: AgentOwnerAmountSaveParams): Flowable<ResponseData<MutableList<AgentChargeFeeEntity>>>

    /**
     * 删除手续费
     */
    @FormUrlEncoded
    @POST("/agentSellAgent/delAgentOwnerAmount")
    fun delAgentOwnerAmount(@Field("id") id: String?): Flowable<ResponseData<Any>>


    /**
     * 库存调整 库存盘亏 --
     *
     */
    @GET("/stockOther/indexNew")
    fun getAdjustOutLog(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("state") state: String?,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("deal_user_type") deal_user_type: String?,
        @Query("deal_user_id") deal_user_id: String?,
        @Query("type_id") type_id: String?,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?,
        @Query("create_user_ids") create_user_ids: String?,
        @Query("products") products: String?,
        @Query("word") word: String?
    ): Flowable<ResponseData<ListData<AdjustHistoryEntity>>>

    /**
     * 库存调整 库存盘亏 详情
     *
     */
    @GET("/stockOther/detail")
    fun getAdjustOutDetail(@Query("other_id") other_id: String?): Flowable<ResponseData<AdjustDetail>>

    /**
     * 库存调整 --库存盘亏 保存
     */
    @POST("/stockOther/save")
    fun adjustOut(@Body body: AdjustOutBody): Flowable<ResponseData<AdjustDetail>>

    /**
     * 库存调整 --库存盘亏 撤销
     */
    @FormUrlEncoded
    @POST("/stockOther/revoke")
    fun revokeAdjustOut(@Field("other_id") other_id: String?): Flowable<ResponseData<Any>>

    /**
     * 库存调整 --库存盈余
     *
     */
    @GET("/stockOtherIn/indexNew")
    fun getAdjustInLog(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("state") state: String?,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("deal_user_type") deal_user_type: String?,
        @Query("deal_user_id") deal_user_id: String?,
        @Query("container_no") container_no: String?,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?,
        @Query("create_user_ids") create_user_ids: String?,
        @Query("products") products: String?,
        @Query("word") word: String?
    ): Flowable<ResponseData<ListData<AdjustHistoryEntity>>>

    /**
     * 库存调整 库存盈余 详情
     *
     */
    @GET("/stockOtherIn/detail")
    fun getAdjustInDetail(@Query("rid") rid: String?): Flowable<ResponseData<AdjustDetail>>

    /**
     * 库存调整 --库存盈余 保存
     */
    @POST("/stockOtherIn/save")
    fun adjustIn(@Body body: AdjustInBody): Flowable<ResponseData<AdjustDetail>>

    /**
     * 库存调整 --库存盈余 撤销
     */
    @FormUrlEncoded
    @POST("/stockOtherIn/revoke")
    fun revokeAdjustIn(@Field("rid") rid: String?): Flowable<ResponseData<Any>>


    /**
     * 代销送货单 - 列表
     */
    @GET("/agentDeliver/index")
    fun getAgentDeliverList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("state") state: String?,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?,
        @Query("keyword") word: String?
    ): Flowable<ResponseData<ListData<AgentInOrderListEntity>>>

    /**
     * 代销送货单 - 详情
     */
    @GET("/agentDeliver/detail")
    fun getAgentDeliverDetail(
        @Query("id") id: String?
    ): Flowable<ResponseData<AgentInOrderListEntity>>

    /**
     * 代销送货单 - 收货入库
     */
    @GET("/stockOtherIn/index")
    fun getAgentInLog(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("state") state: String?,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("deal_user_type") deal_user_type: String?,
        @Query("deal_user_id") deal_user_id: String?,
        @Query("container_no") container_no: String?,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?,
        @Query("create_user_ids") create_user_ids: String?,
        @Query("products") products: String?,
        @Query("word") word: String?
    ): Flowable<ResponseData<ListData<AdjustHistoryEntity>>>
}
