/*
 * Declares Retrofit endpoints for printing: managing cloud printer configs and their assigned
 * users, reading printer settings and printer lists, fetching printable document bodies, and
 * asking the server to print a document on a device. Each method only describes a request. The
 * returned Flowable is cold and makes the HTTP call when subscribed, and the caller chooses the
 * threading. Endpoints typed Flowable<String> return the raw response body, while the rest are
 * decoded into ResponseData. Every path starts with a slash, so Retrofit resolves it from the host
 * root of the base URL and drops any path segment the base URL carries.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.PrintCloudAddParams
import com.solsarex.saas.entity.PrintCloudAssignEmployeeEntity
import com.solsarex.saas.entity.PrintCloudSettingEntity
import com.solsarex.saas.entity.PrintSettingConfig
import com.solsarex.saas.entity.PrintSettingEntity
import com.solsarex.saas.entity.ResponseData

import io.reactivex.rxjava3.core.Flowable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PrintApi {
    /**
     * Form-encoded POST: the id travels in the request body as a form field, not in the URL.
     */
    @FormUrlEncoded
    @POST("/printerSet/deleteShopConfig")
    fun deletePrintCloud(@Field("id") id: String?): Flowable<ResponseData<Any>>

    /**
     * ids is a single form value, so any joining of several ids must be done by the caller before
     * this call.
     */
    @FormUrlEncoded
    @POST("/printerSet/addPrintUser")
    fun addPrinterCloudUser(@Field("ids") ids: String?, @Field("printer_config_id") printer_config_id: String?): Flowable<ResponseData<Any>>

    /**
     * Returns the response body as a plain String instead of a ResponseData envelope, as do the
     * other Flowable<String> endpoints in this interface.
     */
    @GET("/metarialReturn/toPrint")
    fun getPrintBoxReturn(@Query("return_id") return_id: String?): Flowable<String>

    /**
     * start and limit are non-null Ints and are always sent. word, shop_id and id are dropped from
     * the query when null.
     */
    @GET("/printerSet/getUserList")
    fun getPrintCloudAssignEmployeeList(@Query("start") start: Int, @Query("limit") limit: Int, @Query("word") word: String?, @Query("shop_id") shop_id: String?, @Query("id") id: String?): Flowable<ResponseData<ListData<PrintCloudAssignEmployeeEntity>>>

    @GET("/printerSet/getPrintCloudList")
    fun getPrintCloudList(@Query("start") start: Int, @Query("limit") limit: Int): Flowable<ResponseData<ListData<PrintCloudSettingEntity>>>

    @GET("/otherIn/toPrint")
    fun getPrintOtherIn(@Query("id") print_id: String?): Flowable<String>

    @GET("/otherOut/toPrint")
    fun getPrintOtherOut(@Query("id") print_id: String?): Flowable<String>

    @GET("/receipt/printDetail")
    fun printReceipt(@Query("receipt_id") receipt_id: String?): Flowable<String>

    @get:GET("/sell/getTemplate")
    val printTemplateType: Flowable<ResponseData<Boolean>>

    @get:GET("/system/getPrinterSet")
    val printSetting: Flowable<ResponseData<PrintSettingEntity>>

    /**
     * Returns a bare List of configs, whereas getPrinterList wraps the same entity type in
     * ListData.
     */
    @get:GET("/system/printerConfig")
    val printerConfig: Flowable<ResponseData<List<PrintSettingConfig>>>

    /**
     * mode_types is sent as one query value, and null omits the filter.
     */
    @GET("/print/getPrinterList")
    fun getPrinterList(@Query("mode_types") mode_types: String?): Flowable<ResponseData<ListData<PrintSettingConfig>>>

    /**
     * The default "1" only applies when a Kotlin caller leaves the argument out. An explicit null
     * drops is_show_sell_detail from the query instead of sending "1". This variant selects by
     * start_date and end_date.
     */
    @GET("/xpPrint/agentCheckXpPrint")
    fun agentCheckXpPrint(@Query("agent_sell_id") receipt_id: String?, @Query("device_id") device_id: String?,
                          @Query("start_date") start_date: String?, @Query("end_date") end_date: String?,
                          @Query("is_show_sell_detail") is_show_sell_detail: String? = "1"): Flowable<ResponseData<Any>>

    /**
     * Uses the same path as agentCheckXpPrint but sends settle_id in place of the date range. The
     * server can tell the two apart only by which query keys are present, and the default for
     * is_show_sell_detail behaves the same way here.
     */
    @GET("/xpPrint/agentCheckXpPrint")
    fun agentCheckXpPrint2(@Query("agent_sell_id") receipt_id: String?, @Query("device_id") device_id: String?,
                          @Query("settle_id") settle_id: String?,
                          @Query("is_show_sell_detail") is_show_sell_detail: String? = "1"): Flowable<ResponseData<Any>>


    /**
     * The device_id endpoints from here on share one shape: a document id plus device_id, answered
     * with ResponseData<Any>, so callers get no typed payload.
     */
    @GET("/xpPrint/agentSellAgentXpPrint")
    fun agentSellAgentXpPrint(@Query("agent_sell_id") receipt_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/xpPrint/aquaticBatchSummaryPrint")
    fun aquaticBatchPrint(@Query("batch_id") batch_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/xpPrint/aquaticSellPrint")
    fun aquaticSellDetailPrint(@Query("id") id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/xpPrint/aquaticBatchSummaryPrintByCustom")
    fun aquaticBatchSummaryPrintByCustom(@Query("batch_id") batch_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/xpPrint/assembleMergeXpPrint")
    fun assembleMergeXpPrint(@Query("assemble_id") assemble_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/xpPrint/assembleXpPrint")
    fun assembleXpPrint(@Query("assemble_id") assemble_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/xpPrint/borrowXpPrint")
    fun borrowXpPrint(@Query("borrow_id") borrow_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/buyReturn/buyReturnXpPrint")
    fun buyReturnXpPrint(@Query("return_id") return_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/buy/buyXpPrint")
    fun buyXpPrint(@Query("buy_id") buy_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    /**
     * Adds custom_id as a third key next to the ids string and device_id.
     */
    @GET("/xpPrint/customCheckXpPrint")
    fun customCheckXpPrint(@Query("ids") ids: String?, @Query("device_id") device_id: String?, @Query("custom_id") custom_id: String?): Flowable<ResponseData<Any>>

    /**
     * Sends five independent nullable keys, and any left null is omitted.
     */
    @GET("/sellSummary/daySummaryXpPrint")
    fun daySummaryXpPrint(@Query("last") last: String?, @Query("user_id") user_id: String?, @Query("tdate") tdate: String?, @Query("duty_id") duty_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    /**
     * The Kotlin parameter sell_id is sent under the key sell_ids. mergeCashXpPrint below does the
     * same on a different path.
     */
    @GET("/xpPrint/mergeCashDsPrint")
    fun mergeCashDsPrint(@Query("sell_ids") sell_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/sell/mergeCashXpPrint")
    fun mergeCashXpPrint(@Query("sell_ids") sell_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/xpPrint/metarialReturnXpPrint")
    fun metarialReturnXpPrint(@Query("return_id") return_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/xpPrint/otherInXpPrint")
    fun otherInXpPrint(@Query("id") id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/xpPrint/otherOutXpPrint")
    fun otherOutXpPrint(@Query("id") id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/xpPrint/payOrderXpPrint")
    fun payOrderXpPrint(@Query("id") id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    /**
     * Takes only the config id and no device_id.
     */
    @GET("/printerSet/printDemo")
    fun printCloudDemo(@Query("id") id: String?): Flowable<ResponseData<Any>>

    /**
     * The Kotlin parameter id is sent under the key batch_id.
     */
    @GET("/xpPrint/printSettledDetail")
    fun printSettledDetail(@Query("batch_id") id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/sellSummary/statisticsListH5")
    fun printStatisticsList(@Query("tdate") tdate: String?): Flowable<String>

    @GET("/xpPrint/receiptXpPrint")
    fun receiptXpPrint(@Query("receipt_id") receipt_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    /**
     * The whole PrintCloudAddParams object is serialized into the request body by the Retrofit
     * converter. The reply carries the saved PrintCloudSettingEntity.
     */
    @POST("/printerSet/saveShopConfig")
    fun savePrintCloud(@Body params: PrintCloudAddParams): Flowable<ResponseData<PrintCloudSettingEntity>>

    @GET("/xpPrint/sellDsPrint")
    fun sellDsPrint(@Query("sell_id") sell_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/xpPrint/sellGiveXpPrint")
    fun sellGiveXpPrint(@Query("sell_give_id") sell_give_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/sellReturn/sellReturnXpPrint")
    fun sellReturnXpPrint(@Query("return_id") return_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/sell/sellXpPrint")
    fun sellXpPrint(@Query("sell_id") sell_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/xpPrint/traceabilityLabelPrint")
    fun sourceLeaveDetailXpPrint(@Query("id") id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/stockCheck/stockAllCheckXpPrint")
    fun stockAllCheckXpPrint(@Query("warehouse_id") warehouse_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/stockAllot/stockAllotXpPrint")
    fun stockAllotXpPrint(@Query("allot_id") allot_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/xpPrint/stockLossXpPrint")
    fun stockLossXpPrint(@Query("loss_id") loss_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    @GET("/stockCheck/stockPartialCheckXpPrint")
    fun stockPartialCheckXpPrint(@Query("check_id") check_id: String?, @Query("device_id") device_id: String?): Flowable<ResponseData<Any>>

    /**
     * The parameter named agent_sell_id is sent under the key buy_id.
     */
    @GET(" /buy/printDetail")
    fun printBuy(@Query("buy_id") agent_sell_id: String?): Flowable<String>

    @GET("/agentSellAgent/printDetail")
    fun printSellAgent(@Query("agent_sell_id") agent_sell_id: String?): Flowable<String>

    /**
     * Five nullable keys; each one left null is omitted, so the server sees only the options the
     * caller supplied.
     */
    @GET("/sell/sellDetail")
    fun printSell(@Query("sell_id") sellId: String?, @Query("is_merge_goods") is_merge_goods: String?, @Query("print_batch_set") print_batch_set: String?, @Query("print_level_set") print_level_set: String?, @Query("print_source_set") print_source_set: String?): Flowable<String>
}
