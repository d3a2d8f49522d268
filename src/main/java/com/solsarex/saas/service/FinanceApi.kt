/*
 * Declares the Retrofit endpoints for customer finance: account and receipt lists, owed amounts
 * and share data, column settings, employee and shop lists, collection statistics and advance
 * payment orders. Retrofit turns each method into an HTTP call whose parsed body arrives as a
 * Flowable of ResponseData, and the interface itself sets no threading. Every path begins with a
 * slash, so Retrofit resolves it against the host root of the base URL and drops any path segment
 * the base URL carries. Nullable @Query and @Field arguments passed as null are left out of the
 * request, while the Int start and limit are always sent.
 */
package com.solsarex.saas.service

import com.solsarex.saas.bean.CustomBaseDetailEntity
import com.solsarex.saas.bean.CustomFinancialListEntity
import com.solsarex.saas.bean.CustomSetResult
import com.solsarex.saas.entity.AdvancePaymentDetailEntity
import com.solsarex.saas.entity.AdvancePaymentListEntity
import com.solsarex.saas.entity.CollectionCountEntity
import com.solsarex.saas.entity.CustomAdvancePaymentBalanceEntity
import com.solsarex.saas.entity.CustomAnalysisListEntity
import com.solsarex.saas.entity.CustomSharePost
import com.solsarex.saas.entity.CustomTodayListData
import com.solsarex.saas.entity.CustomTodayOweListData
import com.solsarex.saas.entity.CustomerAmountsData
import com.solsarex.saas.entity.CustomerDocData
import com.solsarex.saas.entity.CustomerReceiptsBody
import com.solsarex.saas.entity.CustomerReceiptsDetail
import com.solsarex.saas.entity.CustomerReceiptsResultEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OtherPayableDetailEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.event.CustomShopOweEvent
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.Shop
import io.reactivex.rxjava3.core.Flowable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface FinanceApi {

    /**
     * Paged customer account list; filter_owed, type_id and shop_id narrow the rows and order_by
     * with order_type set the sort, each omitted when null.
     */
    @GET("/financialLog/customList")
    fun getCustomerAccountsData(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("keyword") keyword: String?,
        @Query("filter_owed") filter_owed: String?,
        @Query("type_id") type_id: String?,
        @Query("shop_id") shop_id: String?,
        @Query("order_by") order_by:String?,
        @Query("order_type") order_type:String?
    ): Flowable<ResponseData<CustomerAmountsData>>

    /**
     * Receipt documents for one customer, parsed into the same CustomerDocData type as
     * getCustomOwedList. With every filter null the request carries only custom_id, start and
     * limit.
     */
    @GET("/financialLog/customReceiptList")
    fun getCustomReceiptList(
        @Query("custom_id") custom_id: String?,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?,
        @Query("payment_type") payment_type: String?,
        @Query("order_no") order_no: String?,
        @Query("create_user_id") create_user_id: String?,
        @Query("shop_id") shop_id: String?,
        @Query("pay_state_id") pay_state_id: String?,
        @Query("account_id") account_id: String?,
        @Query("real_custom_id") real_custom_id: String?,
        @Query("order_by") order_by:String?,
        @Query("order_type") order_type:String?
    ): Flowable<ResponseData<CustomerDocData>>
    /**
     * Reads /receipt rather than /financialLog and parses CustomTodayListData; date takes a single
     * day in year-month-day form, as its inline comment states.
     */
    @GET("/receipt/customReceiptList")
    fun getCustomReceiptList2(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("keyword") keyword: String?,
        @Query("date") date: String?,//时间 年-月-日
        @Query("shop_id") shop_id: String?,
        @Query("order_by") order_by:String?,
        @Query("order_type") order_type:String?
    ): Flowable<ResponseData<CustomTodayListData>>//核对今日收款

    //客户档案设置
    @GET("/columnsSet/detail")
    fun getCustomSetDetail(@Query("cols_type") cols_type:String?):Flowable<ResponseData<CustomSetResult>>

    //保存客户档案设置
    @POST("/columnsSet/save")
    fun customSetSave(@Body customSet: CustomSetResult):Flowable<ResponseData<Any>>

    /**
     * Paged financial log of one customer; unlike the other lists here it takes no date, shop or
     * sort filters.
     */
    @GET("/financialLog/customDetailFinancialLog")
    fun getCustomDetailFinancialLog(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("custom_id") custom_id: String?
    ): Flowable<ResponseData<CustomFinancialListEntity>>

    //客户基础详情
    @GET("/financialLog/customBaseDetail")
    fun getCustomBaseDetail(
        @Query("custom_id") custom_id: String?
    ): Flowable<ResponseData<CustomBaseDetailEntity>>

    //客户财务趋势
    @GET("/financialLog/customFinancialTrend")
    fun getCustomerFinancialTrend(
        @Query("custom_id") custom_id: String?,
        @Query("time_type") time_type: String?,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?
    ): Flowable<ResponseData<CustomAnalysisListEntity>>

    //根据客户id获取客户对应档口欠款信息
    @GET("/receipt/getCustomOwedAmount")
    fun getCustomOwedAmount(
        @Query("custom_id") custom_id: String?,
        @Query("shop_id") shop_id: String?
    ): Flowable<ResponseData<CustomShopOweEvent.Data>>

    /**
     * Same parameters as getCustomReceiptList2, but reads /financialLog/customCounterList and
     * parses CustomTodayOweListData.
     */
    @GET("/financialLog/customCounterList")
    fun getCustomCounterList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("keyword") keyword: String?,
        @Query("date") date: String?,//时间 年-月-日
        @Query("shop_id") shop_id: String?,
        @Query("order_by") order_by:String?,
        @Query("order_type") order_type:String?
    ): Flowable<ResponseData<CustomTodayOweListData>>//核对今日欠款

    /**
     * Employee list; state, name and word are optional filters, and rows come wrapped in
     * ListData<Employee>.
     */
    @GET("/user/index")
    fun getEmployeeList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("state") state: String?,
        @Query("name") name: String?,
        @Query("word") word: String?
    ): Flowable<ResponseData<ListData<Employee>>>

    //交易档口列表
    @GET("/shop/index")
    fun getShopList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("name") keyword: String?,
        @Query("state") state: String?,
        @Query("filter_shop") filter_shop: String?
    ): Flowable<ResponseData<ListData<Shop>>>

    /**
     * Sixteen parameters, the largest set in this interface, of which only start and limit are
     * always sent. filte, show_type and deal_type_id are forwarded as given, and the result shares
     * CustomerDocData with getCustomReceiptList.
     */
    @GET("/financialLog/customCounterOwedList")
    fun getCustomOwedList(
        @Query("custom_id") custom_id: String?,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?,
        @Query("order_no") order_no: String?,
        @Query("pay_state_id") pay_state_id: String?,
        @Query("filte") filte: String?,
        @Query("account_id") account_id: String?,
        @Query("show_type") show_type: String?,
        @Query("real_custom_id") real_custom_id: String?,
        @Query("word") word: String?,
        @Query("deal_type_id") deal_type_id: String?,
        @Query("sell_user_id") sell_user_id: String?,
        @Query("create_user_id") create_user_id: String?,
        @Query("shop_id") shop_id: String?
    ): Flowable<ResponseData<CustomerDocData>>

    /**
     * Same path as getCustomOwedAmount, but adds warehouse_id and parses the body as
     * CustomAdvancePaymentBalanceEntity; with warehouse_id null the two send identical requests
     * and differ only in how the response is read.
     */
    @GET("/receipt/getCustomOwedAmount")
    fun getCustomerOwedAmount(
        @Query("custom_id") custom_id: String?,
        @Query("shop_id") shop_id: String?,
        @Query("warehouse_id") warehouse_id: String?
    ): Flowable<ResponseData<CustomAdvancePaymentBalanceEntity>>

    /**
     * Share data for a customer's owed orders; ids and init_amount_set are sent as single query
     * strings exactly as given.
     */
    @GET("/receipt/shareOwedOrder")
    fun getShareOwedOrder(
        @Query("custom_id") custom_id: String?,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?,
        @Query("order_no") order_no: String?,
        @Query("create_user_id") create_user_id: String?,
        @Query("shop_id") shop_id: String?,
        @Query("account_id") account_id: String?,
        @Query("ids") ids: String?,
        @Query("init_amount_set") init_amount_set: String?
    ): Flowable<ResponseData<ShareOwedOrder>>

    /**
     * Returns the same ShareOwedOrder type as getShareOwedOrder but is keyed by one receipt; the
     * Kotlin parameter id goes out as receipt_id.
     */
    @GET("/receipt/shareReceiptOrder")
    fun shareReceiptOrder(
        @Query("receipt_id") id: String?
    ): Flowable<ResponseData<ShareOwedOrder>>


    /**
     * The other-receivable record is parsed into OtherPayableDetailEntity.
     */
    @GET("/otherReceivable/detail")
    fun getOtherReceivable(
        @Query("other_receivable_id") other_receivable_id: String?
    ): Flowable<ResponseData<OtherPayableDetailEntity>>

    /**
     * Revokes through GET with a query parameter, unlike the advance payment revokes below, which
     * POST a form field.
     */
    @GET("/otherReceivable/revoke")
    fun revokeOtherReceivable(
        @Query("other_receivable_id") other_receivable_id: String?
    ): Flowable<ResponseData<Any>>

    /**
     * History comes back as plain strings inside ListData.
     */
    @GET("/financialLog/getSearchHistory")
    fun getSearchHistory(): Flowable<ResponseData<ListData<String>>>

    /**
     * Takes no arguments, and its payload is typed Any.
     */
    @GET("/financialLog/emptySearchHistory")
    fun emptySearchHistory(): Flowable<ResponseData<Any>>

    /**
     * Opens the /collect group; none of these endpoints page, and shareSuccess is the only one
     * with a parameter, sent as form field id.
     */
    @GET("/collect/getList")
    fun getCustomSharePostList(): Flowable<ResponseData<ListData<CustomSharePost>>>

    /**
     * 获取催款统计信息
     */
    @GET("/collect/getCollectionCountByUser")
    fun getCollectionCountByUser(): Flowable<ResponseData<CollectionCountEntity>>

    /**
     * 分享成功接口
     */
    @FormUrlEncoded
    @POST("/collect/clickCollect")
    fun shareSuccess(
        @Field("id") id: String?
    ): Flowable<ResponseData<Any>>

    /**
     * 更新催款日志
     */
    @POST("/collect/updateCollectionLog")
    fun updateCollectionLog(): Flowable<ResponseData<Any>>

    /**
     * Paged advance receipt orders filtered by date range, shop and a deal user given as an id
     * plus deal_user_type; null filters are omitted.
     */
    @GET("/prepareReceipt/getOrderList")
    fun getAdvancePaymentOrderList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?,
        @Query("deal_user_id") deal_user_id: String?,
        @Query("deal_user_type") deal_user_type: String?,
        @Query("shop_id") shop_id: String?
    ): Flowable<ResponseData<ListData<AdvancePaymentListEntity>>>

    /**
     * The query key is camelCase prepareReceiptId, unlike most keys here;
     * AdvancePaymentDetailEntity is shared with getAdvanceChargeDetail.
     */
    @GET("/prepareReceipt/detail")
    fun getAdvancePaymentDetail(
            @Query("prepareReceiptId") prepareReceiptId: String?,
    ): Flowable<ResponseData<AdvancePaymentDetailEntity>>

    /**
     * Charge counterpart of getAdvancePaymentDetail on /preparePay, keyed by preparePayId and
     * parsed into the same entity.
     */
    @GET("/preparePay/detail")
    fun getAdvanceChargeDetail(
            @Query("preparePayId") preparePayId: String?,
    ): Flowable<ResponseData<AdvancePaymentDetailEntity>>

    @FormUrlEncoded
    @POST("/prepareReceipt/revoke")
    fun revokeAdvancePaymentOrder(
            @Field("id") id: String?
    ): Flowable<ResponseData<Any>>

    /**
     * Same form shape as revokeAdvancePaymentOrder, aimed at /preparePay.
     */
    @FormUrlEncoded
    @POST("/preparePay/revoke")
    fun revokeAdvanceChargeOrder(
        @Field("id") id: String?
    ): Flowable<ResponseData<Any>>

    /**
     * The whole CustomerReceiptsBody is serialized by the Retrofit converter as the request body,
     * and the result is parsed as CustomerReceiptsResultEntity.
     */
    @POST("/receipt/add")
    fun newCustomerReceipts(@Body body:CustomerReceiptsBody):Flowable<ResponseData<CustomerReceiptsResultEntity>>

    /**
     * The Kotlin parameter id is sent as receipt_id.
     */
    @GET("/receipt/detail")
    fun getCustomerReceiptsDetailNew(@Query("receipt_id") id:String?):Flowable<ResponseData<CustomerReceiptsDetail>>

}
