/*
 * Exposes the sales-order, give-order, account, sharing, payment and aquatic batch endpoints to
 * the UI layer as RxJava Flowables. Each method gets a SalesOrderApi proxy from HttpUtils.retrofit
 * using ZhiApplication.getBaseUrl(), calls one endpoint, runs the request on the IO scheduler and
 * delivers the ResponseData on the Android main thread, so subscribers may update views directly.
 * The object holds no state of its own. Beyond forwarding, the only work is shaping input: joining
 * id lists into comma-separated strings, stamping the system weight-zero setting onto orders
 * before saving, defaulting the shop id, and building JSON request bodies by hand. Calling a
 * method only assembles the Flowable; with Retrofit's RxJava adapter, the request goes out when
 * the Flowable is subscribed.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.bean.DataAuthEntity
import com.solsarex.saas.entity.AquaticBatchDetailSummaryEntity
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
import com.solsarex.saas.event.ProductsEvent
import com.solsarex.saas.event.SellGiveDetail
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.HttpUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.StringUtils
import com.solsarex.saas.util.UserInfoCRUD

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The base URL is read from ZhiApplication on every call rather than once, and every method
 * repeats the same io/main-thread scheduler pair.
 */
object SalesOrderService {
    /**
     * Paged sales-order search. Every filter after state defaults to null except keyWord, which
     * has no default and must be passed, even as null. goods is reduced to its product ids before
     * sending.
     */
    fun list(start:Int, limit:Int, state:String?, custom_id: String? = null, shop_id: String? = null, warehouse_id: String? = null, create_user_id: String? = null, order_no: String? = null, delivery_status: String? = null,
             begin_date: String? = null, end_date: String? = null, account_id: String? = null, min_owed: String? = null, max_owed: String? = null, received_state: String? = null,
             order_type: String? = null, sell_user_id: String? = null, trace_no: String? = null, goods: List<ProductsEvent.Data.Product>? = null, note: String? = null
             , keyWord : String? ,batchs:String?=null,container_nos:String?=null): Flowable<ResponseData<SalesOrderListData>> {
        // Starts as an empty string rather than null, so a null or empty goods list sends "" as
        // the goods filter. Example: products with ids "12" and "30" produce "12,30".
        var goodIds: String? = ""
        goods?.forEachIndexed { index, good ->
            goodIds += good.product_id
            // The last item has index goods.size - 1, so a comma goes only between ids and never
            // after the last one.
            if (index != goods.size - 1) goodIds += ","
        }
        // Only batchs and container_nos are passed by name. Every other value depends on
        // positional order matching the SalesOrderApi.list signature, so a parameter added or
        // reordered there must be mirrored in this call.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesOrderApi::class.java).list(start, limit, state, custom_id, shop_id, warehouse_id, create_user_id, order_no, delivery_status, begin_date, end_date, account_id, min_owed, max_owed, received_state, order_type, sell_user_id, trace_no, goodIds, note, keyWord, batchs = batchs, container_nos = container_nos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Order detail with print options. The four option strings are forwarded unchanged. This
     * overload calls a different SalesOrderApi.detail from the single-argument detail below.
     */
    fun detail(sellId:String?, is_merge_goods :String?, print_batch_set:String?, print_level_set:String?,print_source_set:String?): Flowable<ResponseData<SalesOrder>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesOrderApi::class.java).detail(sellId, is_merge_goods, print_batch_set, print_level_set,print_source_set)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * Fetches several orders in one request and returns them as a ListData.
     */
    fun sellDetailList(sellIds: List<String>): Flowable<ResponseData<ListData<SalesOrder>>> {
        // Joined by hand: ["a","b","c"] becomes "a,b,c", a single id is sent without a comma, and
        // an empty list sends "".
        var sellIdsStr =""
        sellIds.forEachIndexed {index, it ->
            sellIdsStr+=it

            if(index < sellIds.size-1){
                sellIdsStr+=","
            }
        }
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesOrderApi::class.java).sellDetailList(sellIdsStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Uses the same comma joining as sellDetailList, but the response is a single SalesOrder
     * covering all the given ids.
     */
    fun mergeCashPrintDetail(sellIds: List<String>): Flowable<ResponseData<SalesOrder>> {
        var sellIdsStr =""
        sellIds.forEachIndexed {index, it ->
            sellIdsStr+=it

            if(index < sellIds.size-1){
                sellIdsStr+=","
            }
        }
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesOrderApi::class.java).mergeCashPrintDetail(sellIdsStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Single-argument overload that sends only the order id, with no print options.
     */
    fun detail( sellId :String?): Flowable<ResponseData<SalesOrder>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesOrderApi::class.java).detail(sellId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This call and the three state changes below (revokeApprove, revoke, revokePrepare) forward
     * the id as given, null included, and return the SalesOrder from the response.
     */
    fun cancel(sellId: String?): Flowable<ResponseData<SalesOrder>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesOrderApi::class.java).cancel(sellId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * state is passed through unchecked, alongside the order id.
     */
    fun revokeApprove(sellId: String?, state: String?): Flowable<ResponseData<SalesOrder>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesOrderApi::class.java).revokeApprove(sellId, state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun revoke(sellId: String?): Flowable<ResponseData<SalesOrder>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesOrderApi::class.java).revoke(sellId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun revokePrepare(sellId: String?): Flowable<ResponseData<SalesOrder>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesOrderApi::class.java).revokePrepare(sellId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Creates an order from SalesOrderParams. modify below uses the same params type but does not
     * stamp the weight-zero flag.
     */
    fun save(salesOrder: SalesOrderParams?): Flowable<ResponseData<SalesOrder>> {
        // Mutates the caller's object in place, so the flag stays set on it after the call. System
        // settings are read on each save, so a changed setting applies to the next save. When
        // salesOrder is null, the assignment is skipped and null is forwarded.
        salesOrder?.is_set_weight_zero = SalesSettingsUtils.getSystemSettings().is_set_weight_zero

        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesOrderApi::class.java).save(salesOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Declared because the JSONObject.put calls below can throw JSONException, which reaches the
     * caller before any Flowable exists.
     */
    @Throws(JSONException::class)
    fun mergeSellSave(
        sellIds: List<String>,
        accountList: List<Account>,
        floorAmount: Double,
        saleFeeAmount: Double,
        isOnlineOrder: Boolean
    ): Flowable<ResponseData<ScanPayCheckEntity>> {
        // Body shape: sell_ids as an array; account as an array of {account_id, amount,
        // service_amount}; then floor_amount, total_service_amount and is_online_order at the top
        // level.
        val jsonObject = JSONObject()
        // The id list is wrapped in a JSONArray, so an empty list sends [] rather than omitting
        // the key.
        jsonObject.put("sell_ids",JSONArray(sellIds))
        val jsonArray = JSONArray()
        accountList.forEach {
            val json = JSONObject()
            // With org.json, put with a null value removes the key, so an account whose account_id
            // is null yields an entry without account_id.
            json.put("account_id",it.account_id)
            // The account's price field is sent under the key amount.
            json.put("amount",it.price)
            // The service amounts and the two totals go through NumberUtils.toStringDecimal, so
            // they are sent as its formatted result rather than as raw doubles.
            json.put("service_amount", NumberUtils.toStringDecimal(it.service_amount))
            jsonArray.put(json)
        }
        jsonObject.put("account",jsonArray)
        jsonObject.put("floor_amount", NumberUtils.toStringDecimal(floorAmount))
        jsonObject.put("total_service_amount", NumberUtils.toStringDecimal(saleFeeAmount))
        // The boolean is sent as the string "1" or "0", not as a JSON boolean.
        jsonObject.put("is_online_order",if(isOnlineOrder)"1" else "0")

        // The hand-built text is sent as a JSON body with a UTF-8 charset, passed whole to
        // SalesOrderApi.mergeSellSave.
        val requestBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()
        )

        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesOrderApi::class.java).mergeSellSave(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * Paged give-order list. All filters are positional and nullable and are forwarded unchanged.
     */
    fun listGiveOrder(start:Int, limit:Int, state:String?, custom_id: String?, warehouse_id: String?, create_user_id: String?,
                      start_date: String?, end_date: String?, order_no: String?):Flowable<ResponseData<ListData<SalesOrder>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SalesOrderApi::class.java)
                .listGiveOrder(start, limit, state, custom_id, warehouse_id, create_user_id, start_date, end_date, order_no)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends the SellGiveDetail object as given and returns the saved order.
     */
    fun saveGiveOrder(giveOrder: SellGiveDetail):Flowable<ResponseData<SalesOrder>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SalesOrderApi::class.java)
                .saveGiveOrder(giveOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes a non-null id, unlike cancelGiveOrder, which accepts null.
     */
    fun detailGiveOrder(sellGiveId:String):Flowable<ResponseData<SalesOrder>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SalesOrderApi::class.java)
                .detailGiveOrder(sellGiveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Cancels a give order by id. The id is forwarded as given, null included.
     */
    fun cancelGiveOrder(sellGiveId:String?):Flowable<ResponseData<SalesOrder>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SalesOrderApi::class.java)
                .cancelGiveOrder(sellGiveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * shopId and keyWord default to null, and need_online defaults to the string "0".
     */
    fun getAccountList(shopId: String? = null, keyWord: String? = null, need_online: String? = "0"):Flowable<ResponseData<ArrayList<Account>>> {
        var shop_id: String? = shopId
        // Only an id that StringUtils.isBlank reports as blank triggers the fallback; any other
        // given id is sent as is.
        if (StringUtils.isBlank(shop_id)) {
            shop_id = UserInfoCRUD.getShopId()
            // A stored shop id of "0" is sent as an empty string. Example: shopId null with stored
            // "0" sends ""; shopId null with stored "15" sends "15".
            if ("0" == shop_id) {
                shop_id = ""
            }
        }

        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SalesOrderApi::class.java)
                .getAccountList(shop_id, keyWord,need_online)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Updates one order's delivery status. Both arguments are non-null and are forwarded
     * unchanged.
     */
    fun saveDeliveryStatus(sell_id:String, delivery_status: String):Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SalesOrderApi::class.java)
                .saveDeliveryStatus(sell_id, delivery_status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns an untyped ResponseData, so callers can only check its status fields.
     */
    fun delete(sell_id:String?):Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SalesOrderApi::class.java)
                .delete(sell_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike save and sellCashSave, this does not set is_set_weight_zero from system settings
     * before sending.
     */
    fun modify(salesOrder: SalesOrderParams?):Flowable<ResponseData<SalesOrder>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SalesOrderApi::class.java)
                .modify(salesOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends a typed SettlePriceSaveReq. setSettlePrice further down builds its JSON body by hand
     * and calls a different endpoint.
     */
    fun saveSettlePrice(req: SettlePriceSaveReq?):Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SalesOrderApi::class.java)
                .saveSettlePrice(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Requests share data for one order. Both values are forwarded unchanged, and the result is a
     * ShareOwedOrder.
     */
    fun shareOrder(sell_id: String?, share_type: String?): Flowable<ResponseData<ShareOwedOrder>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .shareOrder(sell_id, share_type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes no filters and returns the account list from a separate endpoint from getAccountList.
     */
    fun getUsuallyAccountList(): Flowable<ResponseData<ArrayList<Account>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .getUsuallyAccountList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns share content as a ShareExtensionEntity. ids is a single string sent as given; it is
     * not joined here.
     */
    fun shareShareExtension(share_type: String?, ids: String?, order_id: String?): Flowable<ResponseData<ShareExtensionEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SalesOrderApi::class.java)
                .shareShareExtension(share_type, ids, order_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Reports a share by share_id. The response body is untyped.
     */
    fun saveShareSucceed(share_id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SalesOrderApi::class.java)
                .saveShareSucceed(share_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Records a share click by share_type only.
     */
    fun saveClickShare(share_type: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SalesOrderApi::class.java)
                .saveClickShare(share_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Forwards the payment params unchanged, null included, and returns a SellPayEntity.
     */
    fun sellPay(params: SellPayParams?): Flowable<ResponseData<SellPayEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .sellPay(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Queries payment state with SellPayQueryParams and returns a SellPayQueryEntity.
     */
    fun sellPayQuery(params: SellPayQueryParams?): Flowable<ResponseData<SellPayQueryEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .sellPayQuery(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Cash-sale save that sends a full SalesOrder entity rather than SalesOrderParams.
     */
    fun sellCashSave(salesOrder: SalesOrder?): Flowable<ResponseData<SalesOrder>> {
        // Same in-place stamping as save: the caller's SalesOrder keeps the flag afterwards, and a
        // null order skips the assignment.
        salesOrder?.is_set_weight_zero = SalesSettingsUtils.getSystemSettings().is_set_weight_zero

        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .sellCashSave(salesOrder)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Paged aquatic order search. Only keyWord lacks a default. goods is joined the same way as in
     * list.
     */
    fun getAquaticOrderList(
        start: Int,
        limit: Int,
        custom_id: String? = null,
        order_no: String? = null,
        begin_date: String? = null,
        end_date: String? = null,
        account_id: String? = null,
        goods: List<ProductsEvent.Data.Product>? = null,
        keyWord: String?
    ): Flowable<ResponseData<AquaticOrderListEntity>> {
        // An empty string when goods is null or empty; otherwise the ids joined by commas with no
        // trailing comma, for example "5,8".
        var goodIds: String? = ""
        goods?.forEachIndexed { index, good ->
            goodIds += good.product_id
            if (index != goods.size - 1) goodIds += ","
        }
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesOrderApi::class.java)
            .getAquaticOrderList(start,limit,custom_id,order_no,begin_date,end_date,account_id,goodIds,keyWord)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fetches one aquatic order by id. A null id is forwarded.
     */
    fun getAquaticOrderDetail(id: String?): Flowable<ResponseData<AquaticOrderDetailEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .getAquaticOrderDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Aquatic counterpart of shareOrder. It takes only the order id and returns a ShareOwedOrder.
     */
    fun aquaticShareOrder(order_id: String?): Flowable<ResponseData<ShareOwedOrder>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .aquaticShareOrder(order_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes no parameters and returns the sell-batch data entity.
     */
    fun getSellBatchData(): Flowable<ResponseData<SellBatchDataEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .getSellBatchData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Paged list of sell batches filtered by keyword only.
     */
    fun getSellBatchList(start: Int, limit: Int, keyword: String?): Flowable<ResponseData<ListData<AquaticSaleBatchListEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .getSellBatchList(start, limit, keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same entity type as getSellBatchList, with date, product and settle-state filters added.
     * product_ids is sent as the caller built it.
     */
    fun getSellBatchHistoryList(start: Int, limit: Int, keyword: String?, start_date: String?, end_date: String?, product_ids: String?, settle_state: String?): Flowable<ResponseData<ListData<AquaticSaleBatchListEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .getSellBatchHistoryList(start, limit, keyword, start_date,end_date,product_ids,settle_state)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Finishes a sell batch by id. The response is untyped.
     */
    fun finishSellBatch(batch_id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .finishSellBatch(batch_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * start and end_date default to null, so a caller may pass only batch_id.
     */
    fun getAquaticBatchDetail(
        batch_id: String?,
        start: String? = null,
        end_date: String? = null
    ): Flowable<ResponseData<AquaticSaleBatchDetailEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .getAquaticBatchDetail(batch_id,start,end_date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Forwards the save params unchanged, null included.
     */
    fun saveAquaticBatch(params: AquaticBatchSaveParams?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .saveAquaticBatch(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Paged membership-card list filtered by keyword.
     */
    fun getAquaticCardList(start: Int, limit: Int, keyword: String?): Flowable<ResponseData<ListData<AquaticMembershipCardManageEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .getAquaticCardList(start, limit, keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Updates a card's state and name together. All three values are forwarded as given.
     */
    fun saveAquaticCardInfo(card_id: String?, state: String?, card_name: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .saveAquaticCardInfo(card_id,state,card_name)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Paged batch summary. The order, owner and batch_id strings go to the server unchecked.
     */
    fun getAquaticBatchSummary(
        start: Int,
        limit: Int,
        start_date: String?,
        end_date: String?,
        order: String?,
        owner: String?,
        batch_id: String?
    ): Flowable<ResponseData<AquaticBatchSummaryListEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .getAquaticBatchSummary(start,limit,start_date,end_date,order,owner,batch_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Per-product detail summary for a batch. Its rows are the AquaticBatchDetailSummaryEntity
     * items that setCommission accepts.
     */
    fun getAquaticBatchDetailSummary(
        start: Int,
        limit: Int,
        start_date: String?,
        end_date: String?,
        order: String?,
        batch_id: String?,
        product_ids: String?
    ): Flowable<ResponseData<AquaticBatchDetailSummaryListEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .getAquaticBatchDetailSummary(start,limit,start_date,end_date,order,batch_id,product_ids)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The trailing comma after keyword is allowed Kotlin syntax and adds no parameter.
     */
    fun getAquaticBatchList(
        start: Int,
        limit: Int,
        keyword: String?,
    ): Flowable<ResponseData<ListData<AquaticBatchListEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .getAquaticBatchList(start,limit,keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Loads the settlement info for a batch. The same entity type is sent back by
     * saveAquaticBatchSettle.
     */
    fun getAquaticBatchSettleInfo(
        batch_id: String?
    ): Flowable<ResponseData<AquaticBatchSettleInfoEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .getAquaticBatchSettleInfo(batch_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends the settlement entity as the request body, unchanged.
     */
    fun saveAquaticBatchSettle(params: AquaticBatchSettleInfoEntity?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .saveAquaticBatchSettle(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Revokes a batch's settled state by batch id.
     */
    fun revokeAquaticBatchSettled(batch_id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .revokeAquaticBatchSettled(batch_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Assigns an owner to a batch. Both ids are forwarded as given.
     */
    fun setOwner(batch_id: String?, owner_id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .setOwner(batch_id,owner_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Builds a JSON body by hand. The products list is read only when type is "2".
     */
    fun setCommission(
        batch_id: String?,
        type: String?,
        commission: String?,
        products: ArrayList<AquaticBatchDetailSummaryEntity>?
    ): Flowable<ResponseData<Any>> {
        val jsonObject = JSONObject()
        // These three puts use org.json, so any of batch_id, type or commission that is null is
        // left out of the body rather than sent as null.
        jsonObject.put("batch_id",batch_id)
        jsonObject.put("type",type)
        jsonObject.put("commission",commission)
        // The type is compared as the string "2". Other values, including null, send only
        // batch_id, type and commission. With type "2" and products null, the body carries
        // "products":[].
        if("2"==type){
            val jsonArray = JSONArray()
            products?.forEach {
                val json = JSONObject()
                json.put("product_id",it.product_id)
                // Each product's commission comes from its owner_commission_price and is sent
                // under the key commission.
                json.put("commission",it.owner_commission_price)
                jsonArray.put(json)
            }
            jsonObject.put("products",jsonArray)
        }
        // Sent as a UTF-8 JSON body to SalesOrderApi.setCommission.
        val requestBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()
        )
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .setCommission(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sets the settle price for one product on one order through a hand-built JSON body.
     */
    fun setSettlePrice(
        order_id: String?,
        product_id: String?,
        settle_price: String?
    ): Flowable<ResponseData<Any>> {
        // Null values are dropped by JSONObject.put, so a null settle_price sends a body without
        // that key.
        val jsonObject = JSONObject()
        jsonObject.put("order_id", order_id)
        jsonObject.put("product_id", product_id)
        jsonObject.put("settle_price", settle_price)
        val requestBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()
        )
        // The body carries only order_id, product_id and settle_price.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .setSettlePrice(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /** 货主客户打印 */
    fun aquaticBatchSummaryPrintByCustom(
        batch_id: String?,
        device_id: String?
    ): Flowable<ResponseData<Any>> {
        // Both ids are forwarded unchanged, and the response is untyped.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .aquaticBatchSummaryPrintByCustom(batch_id,device_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /** 赠送数据权限 */
    fun getGiveAuth(): Flowable<ResponseData<DataAuthEntity>> {
        // Takes no parameters and returns a DataAuthEntity.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SalesOrderApi::class.java)
            .getGiveAuth()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


}
