/*
 * Declares the HTTP endpoints for sales orders, gift orders, consignment batches and their
 * settlement, payment accounts, order sharing and sale payment codes. Retrofit turns the interface
 * into a proxy. Each call returns a cold Flowable that sends its request only when subscribed, and
 * the response is mapped into a ResponseData envelope. No scheduler is applied here, so callers
 * pick the threads. Paged lists send start and limit, except getAquaticOrderList, which sends its
 * start argument under the key page. Reads use GET query strings; writes post a serialized object,
 * a prebuilt RequestBody or form fields.
 */
package com.solsarex.saas.service

import com.solsarex.saas.bean.DataAuthEntity
import com.solsarex.saas.entity.AquaticBatchDetailSummaryListEntity
import com.solsarex.saas.entity.AquaticBatchListEntity
import com.solsarex.saas.entity.AquaticBatchSaveParams
import com.solsarex.saas.entity.AquaticBatchSettleInfoEntity
import com.solsarex.saas.entity.AquaticBatchSummaryListEntity
import com.solsarex.saas.entity.AquaticMembershipCardManageEntity
import com.solsarex.saas.entity.AquaticOrderDetailEntity
import com.solsarex.saas.entity.AquaticOrderListEntity
import com.solsarex.saas.entity.AquaticSaleBatchDetailEntity
import com.solsarex.saas.entity.AquaticSaleBatchListEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.entity.ScanPayCheckEntity
import com.solsarex.saas.entity.SellBatchDataEntity
import com.solsarex.saas.entity.SellPayEntity
import com.solsarex.saas.entity.SellPayParams
import com.solsarex.saas.entity.SellPayQueryEntity
import com.solsarex.saas.entity.SellPayQueryParams
import com.solsarex.saas.entity.ShareExtensionEntity
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.entity.sales.SalesOrderListData
import com.solsarex.saas.entity.sales.SettlePriceSaveReq
import com.solsarex.saas.event.SellGiveDetail
import com.solsarex.saas.event.account.Account

import io.reactivex.rxjava3.core.Flowable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SalesOrderApi {

    // --------------------------------------特需--------------start--------------------

    /**
     * 获取批次列表
     * /aquaticOrder/getBatchList
     */
    @GET("/aquaticOrder/getBatchList")
    fun getAquaticBatchList(@Query("start") start: Int, @Query("limit") limit: Int, @Query("keyword") keyword: String?): Flowable<ResponseData<ListData<AquaticBatchListEntity>>>

    /**
     * 获取批次代销明细
     * /aquaticOrder/getBatchDetail
     */
    @GET("/aquaticOrder/getBatchDetail")
    fun getAquaticBatchDetail(@Query("batch_id") batch_id: String?, @Query("start") start: String?, @Query("end_date") end_date: String?): Flowable<ResponseData<AquaticSaleBatchDetailEntity>>

    /**
     * 获取代销批次数据
     * /aquaticOrder/sellBatchData
     */
    @GET("/aquaticOrder/sellBatchData")
    fun getSellBatchData(): Flowable<ResponseData<SellBatchDataEntity>>

    /**
     * 设置批次货品代销价
     * /aquaticOrder/setSettlePrice
     */
    @POST("/aquaticOrder/setSettlePrice")
    fun setSettlePrice(@Body requestBody: RequestBody): Flowable<ResponseData<Any>>

    /**
     * 设置提成
     * /aquaticOrder/setCommission
     */
    @POST("/aquaticOrder/setCommission")
    fun setCommission(@Body requestBody: RequestBody): Flowable<ResponseData<Any>>


    /**
     * 设置货主
     * /aquaticOrder/setOwner
     */
    @GET("/aquaticOrder/setOwner")
    fun setOwner(@Query("batch_id") batch_id: String?, @Query("owner_id") owner_id: String?): Flowable<ResponseData<Any>>

    /**
     * 释放结算
     * /aquaticOrder/revokeSettled
     */
    @GET("/aquaticOrder/revokeSettled")
    fun revokeAquaticBatchSettled(@Query("batch_id") batch_id: String?): Flowable<ResponseData<Any>>

    /**
     * 完成代销
     * /aquaticOrder/finishSellBatch
     */
    @FormUrlEncoded
    @POST("/aquaticOrder/finishSellBatch")
    fun finishSellBatch(@Field("batch_id") batch_id: String?): Flowable<ResponseData<Any>>

    /**
     * 合并打印详情
     * /sell/mergeCashPrintDetail
     */
    @GET("/sell/mergeCashPrintDetail")
    fun mergeCashPrintDetail(@Query("sell_ids") sell_ids: String): Flowable<ResponseData<SalesOrder>>

    /**
     * 保存批次
     * /aquaticOrder/saveBatch
     */
    @POST("/aquaticOrder/saveBatch")
    fun saveAquaticBatch(@Body params: AquaticBatchSaveParams?): Flowable<ResponseData<Any>>


    /**
     * 结算批次
     * /aquaticOrder/settleBatch
     */
    @POST("/aquaticOrder/settleBatch")
    fun saveAquaticBatchSettle(@Body params: AquaticBatchSettleInfoEntity?): Flowable<ResponseData<Any>>

    /**
     * 获取结账信息
     * /aquaticOrder/getBatchSettleInfo
     */
    @GET("/aquaticOrder/getBatchSettleInfo")
    fun getAquaticBatchSettleInfo(@Query("batch_id") batch_id: String?): Flowable<ResponseData<AquaticBatchSettleInfoEntity>>

    /**
     * 获取结算汇总
     * GET
     * /aquaticOrder/getBatchSummary
     *
     * 参数：
     * start/limit 分页
     * start_date 开始时间
     * end_date 结束时间
     */
    @GET("/aquaticOrder/getBatchSummary")
    fun getAquaticBatchSummary(@Query("start") start: Int,
                          @Query("limit") limit: Int,
                          @Query("start_date") start_date: String?,
                          @Query("end_date") end_date: String?,
                          @Query("order") order: String?,
                          @Query("owner") owner: String?,
                          @Query("batch_id") batch_id: String?): Flowable<ResponseData<AquaticBatchSummaryListEntity>>

    /**
     * 获取结算汇总货品明细
     * /aquaticOrder/getBatchSellDetail
     */
    @GET("/aquaticOrder/getBatchSellDetail")
    fun getAquaticBatchDetailSummary(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?,
        @Query("order") order: String?,
        @Query("batch_id") batch_id: String?,
        @Query("product_ids") product_ids: String?
    ): Flowable<ResponseData<AquaticBatchDetailSummaryListEntity>>


    /**
     * 获取代销归档列表
     * /aquaticOrder/getSellBatchHistory
     */
    @GET("/aquaticOrder/getSellBatchHistory")
    fun getSellBatchHistoryList(@Query("start") start: Int,
                                @Query("limit") limit: Int,
                                @Query("keyword") keyword: String?,
                                @Query("start_date") start_date: String?,
                                @Query("end_date") end_date: String?,
                                @Query("product_ids") product_ids: String?,
                                @Query("settle_state") settle_state: String?): Flowable<ResponseData<ListData<AquaticSaleBatchListEntity>>>


    /**
     * 获取代销列表
     * /aquaticOrder/getSellBatch
     */
    @GET("/aquaticOrder/getSellBatch")
    fun getSellBatchList(@Query("start") start: Int,
                         @Query("limit") limit: Int,
                         @Query("keyword") keyword: String?): Flowable<ResponseData<ListData<AquaticSaleBatchListEntity>>>

    /**
     * 会员列表
     * /aquaticOrder/getCardList
     */
    @GET("/aquaticOrder/getCardList")
    fun getAquaticCardList(@Query("start") start: Int,
                         @Query("limit") limit: Int,
                         @Query("keyword") keyword: String?): Flowable<ResponseData<ListData<AquaticMembershipCardManageEntity>>>


    /**
     * 保存会员卡信息
     * /aquaticOrder/saveCardInfo
     */
    @FormUrlEncoded
    @POST("/aquaticOrder/saveCardInfo")
    fun saveAquaticCardInfo(@Field("card_id") card_id: String?, @Field("state") state: String?, @Field("card_name") card_name: String?): Flowable<ResponseData<Any>>


    /**
     * 订单列表
     * /aquaticOrder/getList
     */
    @GET("/aquaticOrder/getList")
    fun getAquaticOrderList(@Query("page") start: Int,
                            @Query("limit") limit: Int,
                            @Query("custom_id") custom_id: String?,
                            @Query("order_no") order_no: String?,
                            @Query("begin_date") begin_date: String?,
                            @Query("end_date") end_date: String?,
                            @Query("account_id") account_id: String?,
                            @Query("products") products: String?,
                            @Query("keyword") keyword: String?
    ): Flowable<ResponseData<AquaticOrderListEntity>>


    /**
     * 订单详情
     * /aquaticOrder/detail
     */
    @GET("/aquaticOrder/detail")
    fun getAquaticOrderDetail(@Query("id") id: String?): Flowable<ResponseData<AquaticOrderDetailEntity>>


    /**
     * 分享订单
     * /aquaticOrder/shareOrder
     */
    @GET("/aquaticOrder/shareOrder")
    fun aquaticShareOrder(@Query("order_id") order_id: String?): Flowable<ResponseData<ShareOwedOrder>>

    /**
     * 批次汇总打印（提成/自定义）
     * /xpPrint/aquaticBatchSummaryPrintByCustom
     * batch_id 批次ID
     * device_id 设备ID
     */
    @GET("/xpPrint/aquaticBatchSummaryPrintByCustom")
    fun aquaticBatchSummaryPrintByCustom(@Query("batch_id") batch_id: String?,
                                    @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    // --------------------------------------特需--------------end--------------------------


    /**
     * 销售单列表
     * @param start 分页开始编号
     * @param limit 分页每页记录数
     * @param state 单据状态
     * @param warehouse_id 仓库ID
     * @param create_user_id 制单人ID
     * @param begin_date 开始时间 yyyy-MM-dd
     * @param end_date 结束时间 yyyy-MM-dd
     * @param order_no 销售单号
     * /sell/index
     */
    @GET("/sell/index")
    fun list(@Query("start") start: Int,
             @Query("limit") limit: Int,
             @Query("state") state: String?,
             @Query("custom_id") custom_id: String?,
             @Query("shop_id") shop_id: String?,
             @Query("warehouse_id") warehouse_id: String?,
             @Query("create_user_id") create_user_id: String?,
             @Query("order_no") order_no: String?,
             @Query("delivery_status") delivery_status: String?,
             @Query("begin_date") begin_date: String?,
             @Query("end_date") end_date: String?,
             @Query("account_id") account_id: String?,
             @Query("min_owed") min_owed: String?,
             @Query("max_owed") max_owed: String?,
             @Query("received_state") received_state: String?,
             @Query("type") order_type: String?,
             @Query("sell_user_id") sell_user_id: String?,
             @Query("trace_no") trace_no: String?,
             @Query("products") products: String?,
             @Query("remark") note: String?,
             @Query("keyword") keyword: String?,
             @Query("show_product") show_product: String = "1",
             @Query("batchs") batchs:String?,
             @Query("container_nos") container_nos:String?
    ): Flowable<ResponseData<SalesOrderListData>>

    /**
     * 获取销售单接口
     * @param sellId：内部单号
     * /sell/detail
     */
    @GET("/sell/detail")
    fun detail(@Query("sell_id") sellId: String?): Flowable<ResponseData<SalesOrder>>

    /**
     * Second overload on the same /sell/detail path. It adds the merge and print flags, and each
     * flag is dropped from the query when null. Kotlin callers that omit sell_print send "1",
     * because Kotlin fills in default arguments of interface methods before the proxy is invoked.
     * Java callers get no default and must pass it. Both overloads map the reply to the same
     * SalesOrder envelope, so switching between them does not change how the result is read.
     */
    @GET("/sell/detail")
    fun detail(@Query("sell_id") sellId: String?,
               @Query("is_merge_goods") is_merge_goods: String?,
               @Query("print_batch_set") print_batch_set: String?,
               @Query("print_level_set") print_level_set: String?,
               @Query("print_source_set") print_source_set: String?,
               @Query("sell_print") sell_print: String = "1"
    ): Flowable<ResponseData<SalesOrder>>

    /**
     * 添加销售单接口
     * @param salesOrder对象
     * /sell/save
     */
    @POST("/sell/save")
    fun save(@Body salesOrder: SalesOrderParams?): Flowable<ResponseData<SalesOrder>>

    /**
     * 合并销售单二维码接口
     * /sell/mergeSave
     */
    @POST("/sell/mergeSave")
    fun mergeSellSave(@Body requestBody: RequestBody): Flowable<ResponseData<ScanPayCheckEntity>>

    /**
     * 修改销售单接口
     * @param salesOrder对象
     * /sell/modify
     */
    @POST("/sell/modify")
    fun modify(@Body salesOrder: SalesOrderParams?): Flowable<ResponseData<SalesOrder>>

    @POST("/sell/saveSettlePrice")
    fun saveSettlePrice(@Body req: SettlePriceSaveReq?): Flowable<ResponseData<Any>>

    /**
     * 获取商户收款账户列表
     * @param shop_id 门店 ID
     * /accountLog/account?is_pos=1
     */
    @GET("/accountLog/account?is_pos=1")
    fun getAccountList(@Query("shop_id") shop_id: String?,
                       @Query("word") word: String?,
                       @Query("need_online") need_online: String?): Flowable<ResponseData<ArrayList<Account>>>

    /**
     * 常用支付方式接口
     * /account/getUsuallyAccountList
     */
    @GET("/account/getUsuallyAccountList")
    fun getUsuallyAccountList(): Flowable<ResponseData<ArrayList<Account>>>

    /**
     * 保存配送状态接口
     * @param sell_id 内部单号
     * @param delivery_status 配送状态
     * /sell/saveDeliveryStatus
     */
    @POST("/sell/saveDeliveryStatus")
    @FormUrlEncoded
    fun saveDeliveryStatus(@Field("sell_id") sell_id: String,
                           @Field("delivery_status") delivery_status: String): Flowable<ResponseData<Any>>

    @POST("/sell/cancel")
    @FormUrlEncoded
    fun cancel(@Field("sell_id") sellId: String?): Flowable<ResponseData<SalesOrder>>

    /**
     * Form-posts sell_id to /sell/delete. Unlike the cancel and revoke calls next to it, the
     * result is typed as Any, so no order is mapped from this response. A caller that needs the
     * order's state afterwards has to request it again, for example through detail.
     */
    @POST("/sell/delete")
    @FormUrlEncoded
    fun delete(@Field("sell_id") sell_id: String?): Flowable<ResponseData<Any>>

    /**
     * Form-posts sell_id to /sell/revoke and maps the reply to a SalesOrder. Its request body is
     * identical to cancel's; only the path differs, so the path alone decides which server action
     * runs. The Flowable is cold, so every subscription repeats the POST. A retry or a second
     * subscriber therefore sends the action again.
     */
    @POST("/sell/revoke")
    @FormUrlEncoded
    fun revoke(@Field("sell_id") sellId: String?): Flowable<ResponseData<SalesOrder>>

    /**
     * Form-posts sell_id and state to /sell/revokeApprove. Each null argument is dropped on its
     * own. For example, sellId "42" with a null state produces the body sell_id=42, and the server
     * sees no state field at all rather than an empty one.
     */
    @POST("/sell/revokeApprove")
    @FormUrlEncoded
    fun revokeApprove(@Field("sell_id") sellId: String?, @Field("state") state: String?): Flowable<ResponseData<SalesOrder>>

    /**
     * post请求
     * 去预定：
     * /sell/reserveRevoke
     *
     * @param sellId 内部单号
     * @return 单据对象
     */
    @POST("/sell/reserveRevoke")
    @FormUrlEncoded
    fun revokePrepare(@Field("sell_id") sellId: String?): Flowable<ResponseData<SalesOrder>>

    /**
     * 按自定义方式分享
     * /share/saveClickShare
     */
    @GET("/share/saveClickShare")
    fun saveClickShare(@Query("share_type") share_type: String?): Flowable<ResponseData<Any>>

    /**
     *分享单据接口
     * /sell/shareOrderNew
     */
    @GET("/sell/shareOrderNew")
    fun shareOrder(@Query("sell_id") sell_id: String?,
                   @Query("share_type") share_type: String?): Flowable<ResponseData<ShareOwedOrder>>

    @GET("/share/getShareUrl")

    fun shareShareExtension(@Query("share_type") share_type: String?,
                   @Query("ids") ids: String?,
                   @Query("order_id") order_id: String?
    ): Flowable<ResponseData<ShareExtensionEntity>>


    /**
     * 分享成功回调
     *  /share/saveShareSucceed
     */
    @GET("/share/saveShareSucceed")
    fun saveShareSucceed(@Query("share_id") share_id: String?): Flowable<ResponseData<Any>>

    /**
     * 现金销售接口
     * /sell/cashSave
     *
     * @param salesOrder 销售单对象
     * @return 销售单对象
     */
    @POST("/sell/cashSave")
    fun sellCashSave(@Body salesOrder: SalesOrder?): Flowable<ResponseData<SalesOrder>>

    /**
     * 获取销售单列表接口
     * /sell/getDetailList
     */
    @GET("/sell/getDetailList")
    fun sellDetailList(@Query("sell_ids") sell_ids: String): Flowable<ResponseData<ListData<SalesOrder>>>

    /**
     * 赠送接口
     * /sellGive/save
     * @param giveOrder 赠送单对象
     * @return 赠送单对象
     */
    @POST("/sellGive/save")
    fun saveGiveOrder(@Body giveOrder: SellGiveDetail): Flowable<ResponseData<SalesOrder>>

    /**
     * 赠送接口
     * /sellGive/detail
     * @param sellGiveId 赠送单 id
     * @return 赠送单对象
     */
    @GET("/sellGive/detail")
    fun detailGiveOrder(@Query("sell_give_id") sellGiveId: String): Flowable<ResponseData<SalesOrder>>

    /**
     * 赠送接口
     * /sellGive/revoke
     * @param sellGiveId 赠送单 id
     * @return 赠送单对象
     */
    @POST("/sellGive/revoke")
    @FormUrlEncoded
    fun cancelGiveOrder(@Field("sell_give_id") sellGiveId: String?): Flowable<ResponseData<SalesOrder>>

    /**
     * 赠送单列表接口
     * /sellGive/index
     * @return 赠送单列表
     */
    @GET("/sellGive/index")
    fun listGiveOrder(@Query("start") start: Int,
                      @Query("limit") limit: Int,
                      @Query("state") state: String?,
                      @Query("custom_id") custom_id: String?,
                      @Query("warehouse_id") warehouse_id: String?,
                      @Query("create_user_id") create_user_id: String?,
                      @Query("begin_date") start_date: String?,
                      @Query("end_date") end_date: String?,
                      @Query("order_no") order_no: String?
    ): Flowable<ResponseData<ListData<SalesOrder>>>

    /**
     * 赠送接口
     * /sellGive/getDataAuth
     * @return 数据
     */
    @GET("/sellGive/getDataAuth")
    fun getGiveAuth(): Flowable<ResponseData<DataAuthEntity>>

    /**
     * 销售单支付二维码接口
     * /sell/pay
     */
    @POST("/sell/pay")
    fun sellPay(@Body params: SellPayParams?): Flowable<ResponseData<SellPayEntity>>

    /**
     * 销售单查询支付二维码接口
     * /sell/queryPay
     */
    @POST("/sell/queryPay")
    fun sellPayQuery(@Body params: SellPayQueryParams?): Flowable<ResponseData<SellPayQueryEntity>>
}
