/*
 * Declares, as a Retrofit interface, the HTTP calls the app makes for company and market features:
 * finding and binding wholesale markets, a self-service ledger of stock entries and sales-out
 * records with payment, repair and complaint tickets, and rent and bill payment. Each method only
 * describes a request. The Retrofit instance built elsewhere supplies the base host and
 * converters, and the RxJava 3 adapter turns each call into a Flowable that sends the request when
 * subscribed and emits one ResponseData-wrapped result. Paged lists take start and limit, and most
 * market-scoped calls carry the chosen market's id as zsy_market_id. Because every path begins
 * with a slash, Retrofit resolves it against the base URL's host root, not against any path in the
 * base URL.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.CompanyBindMarketListEntity
import com.solsarex.saas.entity.LedgerDetailListEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketApplyDetailEntity
import com.solsarex.saas.entity.MarketApplyInfoEntity
import com.solsarex.saas.entity.MarketApplyRecordEntity
import com.solsarex.saas.entity.MarketBillCountEntity
import com.solsarex.saas.entity.MarketBillDetailEntity
import com.solsarex.saas.entity.MarketBillListEntity
import com.solsarex.saas.entity.MarketBindApplyMsgEntity
import com.solsarex.saas.entity.MarketBindParams
import com.solsarex.saas.entity.MarketBindResultEntity
import com.solsarex.saas.entity.MarketContractBillListEntity
import com.solsarex.saas.entity.MarketContractEntity
import com.solsarex.saas.entity.MarketFeatureInfoEntity
import com.solsarex.saas.entity.MarketInfoEntity
import com.solsarex.saas.entity.MarketMyEntity
import com.solsarex.saas.entity.MarketPayTypeEntity
import com.solsarex.saas.entity.MarketPaymentListEntity
import com.solsarex.saas.entity.MarketRechargeEntity
import com.solsarex.saas.entity.PaymentRecordEntity
import com.solsarex.saas.entity.ProductEnterDetailEntity
import com.solsarex.saas.entity.ProductEntryDetailModifyParams
import com.solsarex.saas.entity.ProductLeaveDetailEntity
import com.solsarex.saas.entity.ProductManager
import com.solsarex.saas.entity.RechargeBillDetailListEntity
import com.solsarex.saas.entity.RechargeMoneySelectEntity
import com.solsarex.saas.entity.RechargeRecordEntity
import com.solsarex.saas.entity.RepairDetailEntity
import com.solsarex.saas.entity.RepairEvaluationEntity
import com.solsarex.saas.entity.RepairEvaluationSaveParams
import com.solsarex.saas.entity.RepairHistoryEntity
import com.solsarex.saas.entity.RepairSaveParams
import com.solsarex.saas.entity.RepairScoreEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.ScanHandleEntity
import com.solsarex.saas.entity.ScanPayCheckEntity
import com.solsarex.saas.entity.SourceCollectionLogListEntity
import com.solsarex.saas.entity.SourceDataCenterEntity
import com.solsarex.saas.entity.SourceDataCenterListEntity
import com.solsarex.saas.entity.SourceEnterListEntity
import com.solsarex.saas.entity.SourceEnterModifyParams
import com.solsarex.saas.entity.SourceEnterParams
import com.solsarex.saas.entity.SourceLeaveDetailParams
import com.solsarex.saas.entity.SourceLeaveListEntity
import com.solsarex.saas.entity.SourceLeaveParams
import com.solsarex.saas.entity.SourceLeavePayCodeEntity
import com.solsarex.saas.entity.SourceMarketSelectEntity
import com.solsarex.saas.entity.SourceProduct
import com.solsarex.saas.entity.SourceProductConfigEntity
import com.solsarex.saas.entity.SourceSettingEntity
import com.solsarex.saas.entity.SourceSettingSaveParams
import com.solsarex.saas.entity.WholesaleMarketSelectEntity
import com.solsarex.saas.event.custom.Custom

import io.reactivex.rxjava3.core.Flowable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 自助记账
 */
interface MarketApi {

    //获取签约批发市场列表
    @GET("/companyMarket/getMarketList")
    fun getMarketList(@Query("start") start: Int?,
                      @Query("limit") limit: Int?,
                      @Query("word") word: String?
    ): Flowable<ResponseData<ListData<WholesaleMarketSelectEntity>>>

    //获取公司绑定市场信息
    @GET("/companyMarket/getCompanyBindMarketList")
    fun getCompanyBindMarketList(
    ): Flowable<ResponseData<ListData<CompanyBindMarketListEntity>>>

    //获取申请绑定市场信息
    @GET("/companyMarket/getCompanyMarketApplyData")
    fun getCompanyMarketApplyData(
    ): Flowable<ResponseData<MarketApplyInfoEntity>>

    /**
     * 申请绑定市场
     */
    @FormUrlEncoded
    @POST("/companyMarket/applyBindMarket")
    fun applyBindMarket(@Field("market_name") name: String?,
                        @Field("type") type: String?
    ): Flowable<ResponseData<MarketBindResultEntity>>

    /**
     * 绑定市场
     */
    @POST("/companyMarket/apply")
    fun companyMarketApply(@Body params: MarketBindParams
    ): Flowable<ResponseData<MarketBindResultEntity>>

    /**
     * Sends the phone number as a form field. The payload is typed as Any, so no entity is bound
     * to the reply.
     */
    @FormUrlEncoded
    @POST("/companyMarket/getPhoneCode")
    fun getPhoneCode(@Field("phone") phone: String?
    ): Flowable<ResponseData<Any>>

    /**
     * 获取公司绑定市场信息
     */
    @GET("/companyMarket/getMyMarketList")
    fun getMyMarketList(@Query("start") start: Int?,
                        @Query("limit") limit: Int?,
    ): Flowable<ResponseData<ListData<MarketMyEntity>>>

    /**
     * Posts the market id as the zsy_market_id form field. Retrofit leaves a null field out of the
     * form instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("/companyMarket/unbindMarket")
    fun unbindMarket(@Field("zsy_market_id") marketId: String?
    ): Flowable<ResponseData<Any>>

    /**
     * Fetches one market's upload configuration, keyed by zsy_market_id and mapped to
     * SourceProductConfigEntity.
     */
    @GET("/companyMarket/ticketUploadConfig")
    fun getTicketUploadConfig(@Query("zsy_market_id") marketId: String?
    ): Flowable<ResponseData<SourceProductConfigEntity>>

    @GET("/companyMarket/getApplyList")
    fun getMarketApplyRecordList(@Query("start") start: Int?,
                                 @Query("limit") limit: Int?
    ): Flowable<ResponseData<ListData<MarketApplyRecordEntity>>>

    /**
     * Loads one application by apply_id. The reply type differs from the list item type returned
     * above.
     */
    @GET("/companyMarket/applyDetail")
    fun getMarketApplyDetail(@Query("apply_id") applyId: String?
    ): Flowable<ResponseData<MarketApplyDetailEntity>>

    /**
     * Fetches the apply message for a single market, keyed by zsy_market_id.
     */
    @GET("/companyMarket/getApplyMsg")
    fun getMarketApplyMsg(@Query("zsy_market_id") marketId: String?
    ): Flowable<ResponseData<MarketBindApplyMsgEntity>>


    /*****************        自助记账       *****************/
    @GET("/companyMarket/getLedgerMarketList")
    fun getLedgerMarketList(@Query("start") start: Int?,
                            @Query("limit") limit: Int?
    ): Flowable<ResponseData<ListData<SourceMarketSelectEntity>>>

    /**
     * Sends time_type and the start and end dates as plain strings, so the server receives
     * whatever format the caller builds. Nothing is parsed or checked on this side.
     */
    @GET("/companyMarket/getLedgerStatistics")
    fun getLedgerStatistics(@Query("zsy_market_id") marketId: String?,
                            @Query("time_type") timeType: String?,
                            @Query("start_date") startDate: String?,
                            @Query("end_date") endDate: String?
    ): Flowable<ResponseData<SourceDataCenterListEntity>>

    /**
     * Reads one market's ledger settings. setLedgerSet posts the edited values back to a different
     * path.
     */
    @GET("/companyMarket/getLedgerSet")
    fun getLedgerSet(@Query("zsy_market_id") marketId: String?
    ): Flowable<ResponseData<SourceSettingEntity>>

    /**
     * The settings object is written as the request body by the Retrofit converter; no form fields
     * are involved.
     */
    @POST("/companyMarket/setLedger")
    fun setLedgerSet(@Body params: SourceSettingSaveParams?
    ): Flowable<ResponseData<Any>>

    /**
     * Lists ledger entries filtered by date range, keyword and market. Any filter passed as null
     * is omitted from the query string.
     */
    @GET("/companyMarket/getLedgerList")
    fun getLedgerList(@Query("start") start: Int?,
                      @Query("limit") limit: Int?,
                      @Query("start_date") startDate: String?,
                      @Query("end_date") endDate: String?,
                      @Query("word") word: String?,
                      @Query("zsy_market_id") marketId: String?,
    ): Flowable<ResponseData<ListData<SourceEnterListEntity>>>

    /**
     * Fetches one ledger entry by detail_id as a ProductEnterDetailEntity.
     */
    @GET("/companyMarket/ledgerDetail")
    fun ledgerDetail(@Query("detail_id") detailId: String?
    ): Flowable<ResponseData<ProductEnterDetailEntity>>

    /**
     * Takes no filter or paging parameters, so the request URL is the same on every call.
     */
    @GET("/companyMarket/getSupplierList")
    fun getSupplierList(
    ): Flowable<ResponseData<ListData<CommonFilterSelectEntity>>>

    /**
     * Pages ledger products with keyword, cat_id and market filters. Items are SourceProduct, the
     * same type getImportSellList returns.
     */
    @GET("/companyMarket/getLedgerListNew")
    fun getLedgerListNew(@Query("start") start: Int?,
                         @Query("limit") limit: Int?,
                         @Query("word") word: String?,
                         @Query("cat_id") catId: String?,
                         @Query("zsy_market_id") marketId: String?,
    ): Flowable<ResponseData<ListData<SourceProduct>>>

    /**
     * Saves a new ledger entry, with SourceEnterParams written as the request body.
     */
    @POST("/companyMarket/ledgerSave")
    fun ledgerSave(@Body params: SourceEnterParams
    ): Flowable<ResponseData<Any>>

    /**
     * Both ledgerModify overloads post to the same path. Kotlin picks one by the argument's static
     * type, so the body shape the server receives depends on whether SourceEnterModifyParams or
     * ProductEntryDetailModifyParams is passed.
     */
    @POST("/companyMarket/ledgerModify")
    fun ledgerModify(@Body params: SourceEnterModifyParams
    ): Flowable<ResponseData<Any>>

    /**
     * Uses the same path as the overload above but writes ProductEntryDetailModifyParams as the
     * body.
     */
    @POST("/companyMarket/ledgerModify")
    fun ledgerModify(@Body params: ProductEntryDetailModifyParams
    ): Flowable<ResponseData<Any>>

    /**
     * Returns a plain List rather than a ListData page and takes no paging parameters. sell_id,
     * detail_id and the market id narrow the result.
     */
    @GET("/companyMarket/getLedgerDetailList")
    fun getLedgerDetailList(@Query("sell_id") sellId: String?,
                            @Query("detail_id") detailId: String?,
                            @Query("zsy_market_id") marketId: String?,
    ): Flowable<ResponseData<List<LedgerDetailListEntity>>>

    /**
     * Filters out records by dates, keyword, customer id, name and phone, products, market,
     * pay_status and account. It returns a SourceLeaveListEntity directly instead of a ListData
     * page.
     */
    @GET("/companyMarket/getLedgerOutList")
    fun getLedgerOutList(@Query("start") start: Int?,
                         @Query("limit") limit: Int?,
                         @Query("start_date") startDate: String?,
                         @Query("end_date") endDate: String?,
                         @Query("word") word: String?,
                         @Query("custom_id") customId: String?,
                         @Query("custom_name") customName: String?,
                         @Query("custom_phone") customPhone: String?,
                         @Query("products") products: String?,
                         @Query("zsy_market_id") marketId: String?,
                         @Query("pay_status") payStatus: String?,
                         @Query("account_id") accountId: String?,
    ): Flowable<ResponseData<SourceLeaveListEntity>>

    /**
     * Saves a batch of out records from SourceLeaveParams. Unlike the single save below, it
     * returns a ProductLeaveDetailEntity.
     */
    @POST("/companyMarket/ledgerOutSaveBatch")
    fun ledgerOutSaveBatch(@Body params: SourceLeaveParams
    ): Flowable<ResponseData<ProductLeaveDetailEntity>>

    /**
     * Saves a single out detail; the reply payload is untyped.
     */
    @POST("/companyMarket/ledgerOutSave")
    fun ledgerOutSave(@Body params: SourceLeaveDetailParams
    ): Flowable<ResponseData<Any>>

    /**
     * Deletion is sent as a GET, so out_detail_id travels in the query string rather than in a
     * body.
     */
    @GET("/companyMarket/deleteOutDetail")
    fun deleteOutDetail(@Query("out_detail_id") detailId: String?
    ): Flowable<ResponseData<Any>>

    /**
     * Lists a market's cost types as RechargeMoneySelectEntity, the same item type getBillType
     * returns.
     */
    @GET("/companyMarket/getCostTypeByMarketId")
    fun getCostTypeByMarketId(@Query("zsy_market_id") marketId: String?
    ): Flowable<ResponseData<ListData<RechargeMoneySelectEntity>>>

    /**
     * The method name differs from its path, which ends in getWaterMeter. Results are paged by
     * start and limit within one market.
     */
    @GET("/companyMarket/getWaterMeter")
    fun getWaterMeterList(@Query("start") start: Int?,
                          @Query("limit") limit: Int?,
                          @Query("zsy_market_id") marketId: String?,
    ): Flowable<ResponseData<ListData<MarketRechargeEntity>>>

    /**
     * Pages recharge records for one door number within a market.
     */
    @GET("/companyMarket/getWaterChargeList")
    fun getWaterChargeRecordList(@Query("start") start: Int?,
                                 @Query("limit") limit: Int?,
                                 @Query("zsy_market_id") marketId: String?,
                                 @Query("door_no") doorNo: String?
    ): Flowable<ResponseData<ListData<RechargeRecordEntity>>>

    /**
     * Takes the same filters as the recharge-record list, but the reply is a
     * RechargeBillDetailListEntity rather than a ListData page.
     */
    @GET("/companyMarket/getWaterBillList")
    fun getWaterBillList(@Query("start") start: Int?,
                         @Query("limit") limit: Int?,
                         @Query("zsy_market_id") marketId: String?,
                         @Query("door_no") doorNo: String?
    ): Flowable<ResponseData<RechargeBillDetailListEntity>>

    /**
     * Pages market customers filtered by keyword and type_id. Items are Custom from the
     * event.custom package.
     */
    @GET("/companyMarket/getMarketCustomList")
    fun getMarketCustomList(@Query("start") start: Int?,
                            @Query("limit") limit: Int?,
                            @Query("zsy_market_id") marketId: String?,
                            @Query("keyword") keyword: String?,
                            @Query("type_id") typeId: String?,
    ): Flowable<ResponseData<ListData<Custom>>>

    /**
     * Revokes an out record, with the id sent as a form field.
     */
    @FormUrlEncoded
    @POST("/companyMarket/revokeLedgerOut")
    fun revokeLedgerOut(@Field("id") id: String?
    ): Flowable<ResponseData<Any>>

    /**
     * Both id and total_amount are form strings, so the amount's formatting, such as decimal
     * places, is whatever the caller produces.
     */
    @FormUrlEncoded
    @POST("/companyMarket/getPayCode")
    fun getSourceLeavePayCode(@Field("id") id: String?,
                              @Field("total_amount") amount: String?,
    ): Flowable<ResponseData<SourceLeavePayCodeEntity>>

    /**
     * Does nothing until subscribed, and each subscription sends a fresh request. Repeated status
     * checks therefore need repeated subscriptions or a repeat operator.
     */
    @GET("/companyMarket/checkPayStatus")
    fun checkPayStatus(@Query("id") id: String?
    ): Flowable<ResponseData<ScanPayCheckEntity>>

    /**
     * Posts ledger_out_id and account_id as form fields; the reply is untyped.
     */
    @FormUrlEncoded
    @POST("/companyMarket/ledgerOutPay")
    fun ledgerOutPay(@Field("ledger_out_id") id: String?,
                     @Field("account_id") accountId: String?,
    ): Flowable<ResponseData<Any>>

    /**
     * Loads one out record by id. is_print is passed through as given and is omitted when null.
     */
    @GET("/companyMarket/ledgerOutDetail")
    fun ledgerOutDetail(@Query("id") id: String?,
                        @Query("is_print") isPrint: String?,
    ): Flowable<ResponseData<ProductLeaveDetailEntity>>

    /**
     * Sends the same SourceLeaveParams body type as ledgerOutSaveBatch, but to the edit path and
     * with an untyped reply.
     */
    @POST("/companyMarket/ledgerOutEdit")
    fun ledgerOutEdit(@Body params: SourceLeaveParams
    ): Flowable<ResponseData<Any>>

    /**
     * Carries sixteen query parameters. min_owed and max_owed are strings sent as the caller
     * formats them, and a null value omits that bound from the request.
     */
    @GET("/companyMarket/getImportSellList")
    fun getImportSellList(@Query("start") start: Int?,
                          @Query("limit") limit: Int?,
                          @Query("start_date") startDate: String?,
                          @Query("end_date") endDate: String?,
                          @Query("detail_id") detailId: String?,
                          @Query("word") word: String?,
                          @Query("order_no") orderNo: String?,
                          @Query("received_state") receivedState: String?,
                          @Query("account_id") accountId: String?,
                          @Query("min_owed") minOwed: String?,
                          @Query("max_owed") maxOwed: String?,
                          @Query("warehouse_id") warehouseId: String?,
                          @Query("sell_user_id") sellUserId: String?,
                          @Query("shop_id") shopId: String?,
                          @Query("products") products: String?,
                          @Query("zsy_market_id") marketId: String?,
    ): Flowable<ResponseData<ListData<SourceProduct>>>

    /**
     * Lists a market's usual out products, optionally narrowed by word. Items are ProductManager.
     */
    @GET("/companyMarket/getLedgerOutUsualProducts")
    fun getLedgerOutUsualProducts(@Query("zsy_market_id") marketId: String?,
                                  @Query("word") word: String?,
    ): Flowable<ResponseData<ListData<ProductManager>>>

    /**
     * Takes a type selector plus paging and a date range. Unlike getLedgerStatistics, it returns a
     * ListData page of SourceDataCenterEntity.
     */
    @GET("/companyMarket/getLedgerStatisticsNew")
    fun getLedgerStatisticsNew(@Query("start") start: Int?,
                               @Query("limit") limit: Int?,
                               @Query("type") type: String?,
                               @Query("start_date") startDate: String?,
                               @Query("end_date") endDate: String?,
                               @Query("zsy_market_id") marketId: String?,
    ): Flowable<ResponseData<ListData<SourceDataCenterEntity>>>

    /**
     * Uses the same filter set and item type as getLedgerList but calls the batch path.
     */
    @GET("/companyMarket/getLedgerOutBatchList")
    fun getLedgerOutBatchList(@Query("start") start: Int?,
                              @Query("limit") limit: Int?,
                              @Query("start_date") startDate: String?,
                              @Query("end_date") endDate: String?,
                              @Query("word") word: String?,
                              @Query("zsy_market_id") marketId: String?,
    ): Flowable<ResponseData<ListData<SourceEnterListEntity>>>

    /**
     * Pages collection logs of a market by date range and account.
     */
    @GET("/companyMarket/getLedgerReceiveLog")
    fun getLedgerReceiveLog(@Query("start") start: Int?,
                            @Query("limit") limit: Int?,
                            @Query("zsy_market_id") marketId: String?,
                            @Query("start_date") startDate: String?,
                            @Query("end_date") endDate: String?,
                            @Query("account_id") accountId: String?,
    ): Flowable<ResponseData<SourceCollectionLogListEntity>>

    /**
     * Filters by type, a single date, quarter, receipt_status and pay_type instead of a date
     * range. It returns the same SourceCollectionLogListEntity as the call above.
     */
    @GET("/companyMarket/getLedgerReceiveLogNew")
    fun getLedgerReceiveLogNew(@Query("start") start: Int?,
                               @Query("limit") limit: Int?,
                               @Query("type") type: String?,
                               @Query("date") date: String?,
                               @Query("quarter") quarter: String?,
                               @Query("receipt_status") receiptStatus: String?,
                               @Query("pay_type") payType: String?,
                               @Query("zsy_market_id") marketId: String?,
    ): Flowable<ResponseData<SourceCollectionLogListEntity>>

    /**
     * Sent as a GET keyed by detail_id; the reply is untyped.
     */
    @GET("/companyMarket/cancelLedgerDetail")
    fun cancelLedgerDetail(@Query("detail_id") detailId: String?
    ): Flowable<ResponseData<Any>>

    /*****************        维修投诉       *****************/
    @POST("/companyMarket/repairSave")
    fun repairSave(@Body params: RepairSaveParams
    ): Flowable<ResponseData<Any>>

    /**
     * Pages repair tickets filtered by region, property, keyword, progress, date range and market.
     */
    @GET("/companyMarket/repairList")
    fun getRepairList(@Query("start") start: Int?,
                      @Query("limit") limit: Int?,
                      @Query("region_id") regionId: String?,
                      @Query("property_id") propertyId: String?,
                      @Query("word") word: String?,
                      @Query("progress") progress: String?,
                      @Query("start_date") startDate: String?,
                      @Query("end_date") endDate: String?,
                      @Query("zsy_market_id") marketId: String?,
    ): Flowable<ResponseData<ListData<RepairHistoryEntity>>>

    /**
     * Loads one repair ticket by repair_id within a market.
     */
    @GET("/companyMarket/repairDetail")
    fun getRepairDetail(@Query("repair_id") repairId: String?,
                        @Query("zsy_market_id") marketId: String?,
    ): Flowable<ResponseData<RepairDetailEntity>>

    /**
     * Reads the evaluation of one repair. repairCommentSave is the call that posts one.
     */
    @GET("/companyMarket/getRepairComment")
    fun getRepairComment(@Query("repair_id") repairId: String?,
                         @Query("zsy_market_id") marketId: String?
    ): Flowable<ResponseData<RepairEvaluationEntity>>

    /**
     * Sent as a GET, so repair_id and the market id travel in the query string.
     */
    @GET("/companyMarket/repairRevoke")
    fun repairRevoke(@Query("repair_id") repairId: String?,
                     @Query("zsy_market_id") marketId: String?,
    ): Flowable<ResponseData<Any>>


    /**
     * The Kotlin parameter sellerId is sent under the repairer_id key, so the server receives
     * whatever is passed here as a repairer id.
     */
    @GET("/companyMarket/repairerScore")
    fun getRepairerScore(@Query("repairer_id") sellerId: String?,
                         @Query("zsy_market_id") marketId: String?,
    ): Flowable<ResponseData<RepairScoreEntity>>

    /**
     * Posts RepairEvaluationSaveParams as the body; the reply is untyped.
     */
    @POST("/companyMarket/repairComment")
    fun repairCommentSave(@Body params: RepairEvaluationSaveParams
    ): Flowable<ResponseData<Any>>


    /*****************        租金缴费       *****************/

    @GET("/companyMarket/getBillType")
    fun getBillType(@Query("zsy_market_id") marketId: String?,
    ): Flowable<ResponseData<ListData<RechargeMoneySelectEntity>>>

    /**
     * Pages the contracts of one market.
     */
    @GET("/companyMarket/getContractList")
    fun getContractList(@Query("start") start: Int?,
                        @Query("limit") limit: Int?,
                        @Query("zsy_market_id") marketId: String?
    ): Flowable<ResponseData<ListData<MarketContractEntity>>>

    /**
     * Fetches a market's bill counts as a single MarketBillCountEntity, unpaged.
     */
    @GET("/companyMarket/getBillCount")
    fun getBillCount(@Query("zsy_market_id") marketId: String?
    ): Flowable<ResponseData<MarketBillCountEntity>>

    /**
     * Pages bills with keyword, cost_type, state, pay_type and date filters. It returns a
     * MarketBillListEntity rather than ListData.
     */
    @GET("/companyMarket/getBillList")
    fun getBillList(@Query("start") start: Int?,
                    @Query("limit") limit: Int?,
                    @Query("zsy_market_id") marketId: String?,
                    @Query("word") word: String?,
                    @Query("cost_type") costType: String?,
                    @Query("state") state: String?,
                    @Query("pay_type") payType: String?,
                    @Query("start_date") startDate: String?,
                    @Query("end_date") endDate: String?
    ): Flowable<ResponseData<MarketBillListEntity>>

    /**
     * Sends both bill_no and cost_type, so the same bill number with a different cost_type is a
     * separate request.
     */
    @GET("/companyMarket/getBillDetail")
    fun getBillDetail(@Query("zsy_market_id") marketId: String?,
                      @Query("bill_no") billNo: String?,
                      @Query("cost_type") costType: String?,
    ): Flowable<ResponseData<MarketBillDetailEntity>>

    /**
     * Lists the payment methods of one market as MarketPayTypeEntity items.
     */
    @GET("/companyMarket/getPaymentMethods")
    fun getPaymentMethods(@Query("zsy_market_id") marketId: String?,
    ): Flowable<ResponseData<ListData<MarketPayTypeEntity>>>

    /**
     * Pages the bills of one contract_no, filtered by date range and state.
     */
    @GET("/companyMarket/getContractBillList")
    fun getContractBillList(@Query("start") start: Int?,
                            @Query("limit") limit: Int?,
                            @Query("zsy_market_id") marketId: String?,
                            @Query("start_date") startDate: String?,
                            @Query("end_date") endDate: String?,
                            @Query("contract_no") contractNo: String?,
                            @Query("state") state: String?
    ): Flowable<ResponseData<MarketContractBillListEntity>>

    /**
     * Pages bills by cost_type and cost_type_tag over a date range, returning a
     * MarketPaymentListEntity.
     */
    @GET("/companyMarket/getTreatBillList")
    fun getTreatBillList(@Query("start") start: Int?,
                         @Query("limit") limit: Int?,
                         @Query("zsy_market_id") marketId: String?,
                         @Query("start_date") startDate: String?,
                         @Query("end_date") endDate: String?,
                         @Query("cost_type") costType: String?,
                         @Query("cost_type_tag") costTypeTag: String?
    ): Flowable<ResponseData<MarketPaymentListEntity>>

    /**
     * Lists the payment records of one bill_no, without paging parameters.
     */
    @GET("/companyMarket/getPaymentRecord")
    fun getPaymentRecord(@Query("zsy_market_id") marketId: String?,
                         @Query("bill_no") billNo: String?,
    ): Flowable<ResponseData<ListData<PaymentRecordEntity>>>

    /**
     * This is the only path here outside /companyMarket. code and code_name go as form fields, and
     * the reply is a ScanHandleEntity.
     */
    @FormUrlEncoded
    @POST("/code/codeHandle")
    fun codeHandle(@Field("code") code: String?,
                   @Field("code_name") codeName: String?,
    ): Flowable<ResponseData<ScanHandleEntity>>

    /**
     * Reads the feature info of a given market. getMyMarketFeatureInfo returns the same type
     * without taking a market id.
     */
    @GET("/companyMarket/getCompanyMarketFeature")
    fun getCompanyMarketFeature(@Query("zsy_market_id") marketId: String?,
    ): Flowable<ResponseData<MarketFeatureInfoEntity>>

    /**
     * Takes no parameters and returns the same MarketFeatureInfoEntity as the per-market call
     * above.
     */
    @GET("/companyMarket/getMyMarketFeatureInfo")
    fun getMyMarketFeatureInfo(): Flowable<ResponseData<MarketFeatureInfoEntity>>

    /**
     * Loads the MarketInfoEntity of one market, keyed by zsy_market_id.
     */
    @GET("/companyMarket/getMarketInfo")
    fun getMarketInfo(@Query("zsy_market_id") marketId: String?,
    ): Flowable<ResponseData<MarketInfoEntity>>

    /**
     * Deletes an application record, with the id posted as a form field.
     */
    @FormUrlEncoded
    @POST("/companyMarket/delApplyInfo")
    fun delApplyInfo(@Field("id") id: String?
    ): Flowable<ResponseData<Any>>

    /**
     * Lists a market's stalls by type. Items reuse SourceMarketSelectEntity, the type
     * getLedgerMarketList returns.
     */
    @GET("/companyMarket/getMarketStallList")
    fun getMarketStallList(@Query("zsy_market_id") marketId: String?,
                           @Query("type") type: String?
    ): Flowable<ResponseData<ListData<SourceMarketSelectEntity>>>

}
