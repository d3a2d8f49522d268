/*
 * Wraps the print endpoints of PrintApi as RxJava Flowables for screens that preview or print
 * documents and manage cloud printers. Each method builds a PrintApi through HttpUtils.retrofit,
 * using the base URL read from ZhiApplication at that call. It then invokes exactly one endpoint
 * and applies the same scheduler pair: subscription work on Schedulers.io() and emissions on the
 * Android main thread. Methods that fetch printable content return raw String bodies, while
 * dispatch, settings and cloud-printer methods return ResponseData wrappers. Most dispatch methods
 * send the printer stored under the preference key sp_cloud_printer_id instead of taking one from
 * the caller.
 */
package com.solsarex.saas.service

import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.PrintCloudAddParams
import com.solsarex.saas.entity.PrintCloudAssignEmployeeEntity
import com.solsarex.saas.entity.PrintCloudSettingEntity
import com.solsarex.saas.entity.PrintSettingConfig
import com.solsarex.saas.entity.PrintSettingEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.util.HttpUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * A stateless singleton: it keeps no fields, so calls never share results and may be made from any
 * screen in any order.
 */
object PrintService {
    /**
     * All five nullable arguments are forwarded positionally in the same order, so adding or
     * reordering a parameter here must match the PrintApi signature exactly. The body comes back
     * as an unparsed String.
     */
    fun printSell(sellId: String?, is_merge_goods: String?, print_batch_set: String?, print_level_set: String?, print_source_set: String?): Flowable<String> {
        // subscribeOn(Schedulers.io()) runs the subscription, and with it the request, off the
        // main thread, and observeOn(AndroidSchedulers.mainThread()) delivers onNext and onError
        // on the main thread so subscribers can touch views directly. Dropping the first would
        // block the UI thread, and dropping the second would deliver results on a background
        // thread. getBaseUrl() is evaluated on every call, so a changed base URL applies to the
        // next call.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .printSell(sellId, is_merge_goods, print_batch_set, print_level_set, print_source_set)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * tdate is non-null, so Kotlin rejects a null date at compile time, unlike the nullable ids
     * taken by most other methods here.
     */
    fun printStatisticsList(tdate: String): Flowable<String> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .printStatisticsList(tdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Forwards agent_sell_id unchanged and returns the raw String body, like printSell.
     */
    fun printSellAgent(agent_sell_id: String?): Flowable<String> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .printSellAgent(agent_sell_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same shape as printSellAgent, but for a purchase id sent to the printBuy endpoint.
     */
    fun printBuy(buy_id: String?): Flowable<String> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .printBuy(buy_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The service method is printReceipts but the endpoint it calls is printReceipt, so a search
     * for either name finds only one of them.
     */
    fun printReceipts(receipt_id: String): Flowable<String> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .printReceipt(receipt_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes no arguments: the settings come from the endpoint alone, parsed into a typed
     * PrintSettingEntity inside ResponseData.
     */
    fun getPrintSetting(): Flowable<ResponseData<PrintSettingEntity>> {
        // The endpoint is read as a property rather than called, so it takes no arguments.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .printSetting
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Yields a plain List of PrintSettingConfig, whereas getPrinterList wraps the same element
     * type in ListData.
     */
    fun getPrinterConfig(): Flowable<ResponseData<List<PrintSettingConfig>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .printerConfig
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 打印销售退货单
     */
    fun getPrintBoxReturn(return_id: String): Flowable<String> {
        // Forwards return_id unchanged and returns the raw String body.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .getPrintBoxReturn(return_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 打印其他出库单
     */
    fun getPrintOtherOut(print_id: String): Flowable<String> {
        // Both this method and getPrintOtherIn take a print_id but call different endpoints, so
        // swapping them prints the wrong document type without any error.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .getPrintOtherOut(print_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 打印其他入库单
     */
    fun getPrintOtherIn(print_id: String): Flowable<String> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .getPrintOtherIn(print_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The payload is a single Boolean inside ResponseData, so callers choose between two template
     * paths from it.
     */
    fun getPrintTemplateType(): Flowable<ResponseData<Boolean>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .printTemplateType
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * mode_types is nullable and forwarded as is. Each PrintSettingConfig returned comes wrapped
     * in ListData.
     */
    fun getPrinterList(mode_types: String?): Flowable<ResponseData<ListData<PrintSettingConfig>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .getPrinterList(mode_types)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 销售单热敏打印
     */
    fun sellXpPrint(sell_id: String?, device_id: String?): Flowable<ResponseData<Any>> {
        // Unlike the methods from receiptXpPrint onward, the target device comes from the caller's
        // device_id and not from the stored cloud-printer preference.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .sellXpPrint(sell_id, device_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 销售单针式打印
     */
    fun sellDsPrint(sell_id: String?, device_id: String?): Flowable<ResponseData<Any>> {
        // Same arguments and order as sellXpPrint, but it calls the sellDsPrint endpoint.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .sellDsPrint(sell_id, device_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 销售小票-合并-热敏
     */
    fun mergeCashXpPrint(sellIds: List<String>, device_id: String?): Flowable<ResponseData<Any>> {
        // The id list is flattened into one comma-separated string before sending. For example,
        // listOf("11", "12", "13") becomes "11,12,13", and a single id is sent without a comma.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .mergeCashXpPrint(sellIds.joinToString(","), device_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 销售小票-合并-针式
     */
    fun mergeCashDsPrint(sellIds: List<String>, device_id: String?): Flowable<ResponseData<Any>> {
        // Joins sellIds exactly as mergeCashXpPrint does, and differs only in the endpoint called.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .mergeCashDsPrint(sellIds.joinToString(","), device_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 销售清单-热敏
     */
    fun customCheckXpPrint(ids: String?, device_id: String?, custom_id: String?): Flowable<ResponseData<Any>> {
        // ids arrives as one string and is forwarded unchanged, with no joining as in the merge
        // methods. device_id and custom_id follow it in that order.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .customCheckXpPrint(ids, device_id,custom_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 收款小票--热敏
     */
    fun receiptXpPrint(receipt_id: String?): Flowable<ResponseData<Any>> {
        // The printer id is read from SpUtils when this method is called, not when the Flowable is
        // subscribed. For example, if the stored value changes between building and subscribing,
        // the earlier value is still the one sent.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .receiptXpPrint(receipt_id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 代销/寄卖销售单-热敏
     */
    fun agentSellAgentXpPrint(agent_sell_id: String?): Flowable<ResponseData<Any>> {
        // Pairs agent_sell_id with the stored cloud-printer id, following the same pattern as
        // receiptXpPrint.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .agentSellAgentXpPrint(agent_sell_id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 代销对账单-热敏
     */
    fun agentCheckXpPrint(agent_sell_id: String?, start_date: String?, end_date: String?): Flowable<ResponseData<Any>> {
        // The stored printer id is inserted second, between agent_sell_id and the dates, so the
        // argument order here differs from the parameter order of this method.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .agentCheckXpPrint(agent_sell_id,SpUtils.getString("sp_cloud_printer_id"),start_date,end_date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 代销结算对账单
     */
    fun agentCheckXpPrint(agent_sell_id: String?, settle_id: String?): Flowable<ResponseData<Any>> {
        // Overloads the three-argument agentCheckXpPrint by arity and calls a different endpoint,
        // agentCheckXpPrint2. A two-argument call such as agentCheckXpPrint(id, null) resolves
        // here, and adding a third argument silently switches to the date-range version.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .agentCheckXpPrint2(agent_sell_id,SpUtils.getString("sp_cloud_printer_id"),settle_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 交班小票
     */
    fun daySummaryXpPrint(last: String?, user_id: String?, tdate: String?, duty_id: String?): Flowable<ResponseData<Any>> {
        // The four caller values are passed in order and the stored printer id is appended last,
        // after duty_id.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .daySummaryXpPrint(last, user_id,tdate, duty_id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 销售退货小票
     */
    fun sellReturnXpPrint(return_id: String?): Flowable<ResponseData<Any>> {
        // Sends return_id with the stored printer id appended after it.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .sellReturnXpPrint(return_id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 采购单
     */
    fun buyXpPrint(buy_id: String?): Flowable<ResponseData<Any>> {
        // Sends buy_id with the stored printer id appended after it.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .buyXpPrint(buy_id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 采购退货单
     */
    fun buyReturnXpPrint(return_id: String?): Flowable<ResponseData<Any>> {
        // Same shape as sellReturnXpPrint, but it calls the buyReturnXpPrint endpoint.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .buyReturnXpPrint(return_id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 库存调拨单
     */
    fun stockAllotXpPrint(allot_id: String?): Flowable<ResponseData<Any>> {
        // Sends allot_id with the stored printer id appended after it.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .stockAllotXpPrint(allot_id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 库存部分盘点
     */
    fun stockPartialCheckXpPrint(check_id: String?): Flowable<ResponseData<Any>> {
        // Takes a check_id, whereas stockAllCheckXpPrint below is keyed by warehouse_id.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .stockPartialCheckXpPrint(check_id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 库存全部盘点
     */
    fun stockAllCheckXpPrint(warehouse_id: String?): Flowable<ResponseData<Any>> {
        // The key here is a warehouse_id rather than a document id, and it is sent with the stored
        // printer id.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .stockAllCheckXpPrint(warehouse_id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 库存报损/报溢/差错
     */
    fun stockLossXpPrint(loss_id: String?): Flowable<ResponseData<Any>> {
        // Sends loss_id with the stored printer id appended after it.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .stockLossXpPrint(loss_id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 借货单
     */
    fun borrowXpPrint(borrow_id: String?): Flowable<ResponseData<Any>> {
        // Sends borrow_id with the stored printer id appended after it.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .borrowXpPrint(borrow_id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 销售赠送单
     */
    fun sellGiveXpPrint(sell_give_id: String?): Flowable<ResponseData<Any>> {
        // Sends sell_give_id with the stored printer id appended after it.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .sellGiveXpPrint(sell_give_id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 组合单
     */
    fun assembleXpPrint(assemble_id: String?): Flowable<ResponseData<Any>> {
        // Sends assemble_id with the stored printer id appended after it.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .assembleXpPrint(assemble_id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 拆分合并单
     */
    fun assembleMergeXpPrint(assemble_id: String?): Flowable<ResponseData<Any>> {
        // Takes the same assemble_id as assembleXpPrint but calls a different endpoint, so the two
        // are told apart only by the method chosen.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .assembleMergeXpPrint(assemble_id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 原料采购退货单
     */
    fun metarialReturnXpPrint(return_id: String?): Flowable<ResponseData<Any>> {
        // The method name matches the PrintApi method it calls, so renaming one requires renaming
        // the other.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .metarialReturnXpPrint(return_id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 其他入库单
     */
    fun otherInXpPrint(id: String?): Flowable<ResponseData<Any>> {
        // The argument is just id. It pairs with otherOutXpPrint, and choosing the wrong one is
        // not caught by the types.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .otherInXpPrint(id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 其他出库单
     */
    fun otherOutXpPrint(id: String?): Flowable<ResponseData<Any>> {
        // Sends id with the stored printer id appended after it.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .otherOutXpPrint(id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 产地出库单
     */
    fun sourceLeaveDetailXpPrint(id: String?): Flowable<ResponseData<Any>> {
        // Sends id with the stored printer id appended after it.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .sourceLeaveDetailXpPrint(id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 水产-批次
     */
    fun aquaticBatchPrint(batch_id: String?): Flowable<ResponseData<Any>> {
        // Sends batch_id with the stored printer id appended after it.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .aquaticBatchPrint(batch_id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 水产-批次-客户销售汇总
     */
    fun aquaticBatchSummaryPrintByCustom(batch_id: String?): Flowable<ResponseData<Any>> {
        // Takes the same batch_id as aquaticBatchPrint and differs from it only in the endpoint
        // called.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .aquaticBatchSummaryPrintByCustom(batch_id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 水产-销售单
     */
    fun aquaticSellDetailPrint(id: String?): Flowable<ResponseData<Any>> {
        // Sends id with the stored printer id appended after it.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .aquaticSellDetailPrint(id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 代销清单-结算
     */
    fun printSettledDetail(batch_id: String?): Flowable<ResponseData<Any>> {
        // The batch_id parameter is forwarded as the first argument, followed by the stored
        // printer id.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .printSettledDetail(batch_id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 付款单
     */
    fun payOrderXpPrint(id: String?): Flowable<ResponseData<Any>> {
        // Sends id with the stored printer id appended after it. This is the last method that
        // reads the cloud-printer preference.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .payOrderXpPrint(id,SpUtils.getString("sp_cloud_printer_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * start and limit pass straight through as Ints. Results come wrapped in ListData inside
     * ResponseData.
     */
    fun getPrintCloudList(start: Int, limit: Int): Flowable<ResponseData<ListData<PrintCloudSettingEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .getPrintCloudList(start, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The whole PrintCloudAddParams object is sent as one argument, and the saved
     * PrintCloudSettingEntity comes back in the response.
     */
    fun savePrintCloud(params: PrintCloudAddParams): Flowable<ResponseData<PrintCloudSettingEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .savePrintCloud(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * Returns ResponseData<Any>, so no typed payload comes back.
     */
    fun deletePrintCloud(id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .deletePrintCloud(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * Forwards a single nullable id. Only the ResponseData envelope is typed in the result.
     */
    fun printCloudDemo(id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .printCloudDemo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * Forwards all five values positionally as start, limit, word, shop_id, id. Reordering them
     * here without changing PrintApi would send values under the wrong parameters.
     */
    fun getPrintCloudAssignEmployeeList(start: Int, limit: Int,word: String?,shop_id: String?,id:String?): Flowable<ResponseData<ListData<PrintCloudAssignEmployeeEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .getPrintCloudAssignEmployeeList(start, limit,word,shop_id,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * ids is one string passed unchanged, together with printer_config_id, in that order.
     */
    fun addPrinterCloudUser(ids: String?, printer_config_id:String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(PrintApi::class.java)
                .addPrinterCloudUser(ids, printer_config_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
