/*
 * Wraps finance-related remote endpoints as RxJava Flowables that screens subscribe to. Every
 * function follows one chain. It gets a Retrofit from HttpUtils using the base URL ZhiApplication
 * reports at call time, creates a FinanceApi proxy and calls the matching endpoint with its
 * arguments passed through unchanged. The request is scheduled on the io scheduler and results are
 * delivered on the Android main thread. The object holds no state, so calls may be made in any
 * order, and a later change to the base URL affects only Flowables built after it.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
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
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The object has no fields, and each function builds its own chain. Calls from different screens
 * therefore share nothing through this object beyond what HttpUtils and ZhiApplication hold.
 */
object FinanceService {

    /**
     * filterOwed defaults to the string "0", not null, so callers that omit it still pass "0" to
     * FinanceApi; pass null explicitly to leave it unset. type_id has no default and follows
     * filterOwed, so positional callers must also supply filterOwed. start and limit are forwarded
     * with no range check.
     */
    fun getCustomerAccountsData(start: Int, limit: Int, keyword: String?, filterOwed: String? = "0", type_id: String?,
                                shopId: String? = null, orderBy: String? = null, orderType: String? = null)
            : Flowable<ResponseData<CustomerAmountsData>> {
        // subscribeOn(Schedulers.io()) moves the subscription, and so the blocking request, off
        // the subscribing thread. observeOn(mainThread) hands onNext, onError and onComplete to
        // the main thread, where subscribers may touch views directly. Removing the first would
        // run the request on whichever thread subscribes; removing the second would deliver
        // results on an io thread.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getCustomerAccountsData(start, limit, keyword, filterOwed, type_id, shopId, orderBy, orderType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The id is nullable and forwarded without a check, so a null id reaches FinanceApi as null.
     */
    fun getOtherReceivable(other_receivable_id: String?): Flowable<ResponseData<OtherPayableDetailEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getOtherReceivable(other_receivable_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The payload type is Any, so callers can rely only on the ResponseData wrapper, not on a
     * typed result.
     */
    fun revokeOtherReceivable(other_receivable_id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .revokeOtherReceivable(other_receivable_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Every filter defaults to null, so getShopList(0, 20) is a valid call that passes only paging
     * values.
     */
    fun getShopList(start: Int, limit: Int, keyword: String? = null, state: String? = null,
                    filter_shop: String? = null): Flowable<ResponseData<ListData<Shop>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getShopList(start, limit, keyword, state, filter_shop)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This function has sixteen parameters, and only customId, start and limit lack defaults.
     * Callers usually name the filters, for example getCustomOwedList(id, 0, 20, shopId = s).
     */
    fun getCustomOwedList(customId: String?, start: Int, limit: Int, beginDate: String? = null, endDate: String? = null,
                          orderNo: String? = null, pay_state_id: String? = null, filte: String? = null,
                          accountId: String? = null, show_type: String? = null, real_custom_id: String? = null,
                          word: String? = null, deal_type_id: String? = null, sell_user_id: String? = null,
                          create_user_id: String? = null, shopId: String? = null): Flowable<ResponseData<CustomerDocData>> {
        // The arguments are matched to FinanceApi by position. Every filter is a String?, so two
        // swapped filters would still compile and silently send values to the wrong parameter.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getCustomOwedList(customId, start, limit, beginDate, endDate, orderNo, pay_state_id, filte,
                        accountId, show_type, real_custom_id, word, deal_type_id, sell_user_id, create_user_id, shopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * real_custom_id has no default although defaulted parameters surround it, so every caller
     * must supply it, usually by name, for example real_custom_id = null. The result type
     * CustomerDocData is the same as getCustomOwedList's.
     */
    fun getCustomReceiptList(customId: String?, start: Int, limit: Int, beginDate: String? = null, endDate: String? = null,
                             paymentType: String? = null, orderNo: String? = null, createUserId: String? = null,
                             shopId: String? = null, payStateId: String? = null, accountId: String? = null,
                             real_custom_id: String?, order_by: String? = null, order_type: String? = null)
            : Flowable<ResponseData<CustomerDocData>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getCustomReceiptList(customId, start, limit, beginDate, endDate, paymentType, orderNo, createUserId,
                        shopId, payStateId, accountId, real_custom_id, order_by, order_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * All seven parameters are required even where nullable, because none has a default. The date
     * string is passed through without parsing or formatting.
     */
    fun getCustomCounterList(start: Int, limit: Int, keyword: String?, date: String?, shopId: String?,
                             order_by: String?, order_type: String?): Flowable<ResponseData<CustomTodayOweListData>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getCustomCounterList(start, limit, keyword, date, shopId, order_by, order_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This function has the same seven-argument shape as getCustomCounterList but targets a
     * different endpoint and yields CustomTodayListData. A swapped call between the two would
     * still type-check on its arguments and differ only in the result type.
     */
    fun getCustomReceiptList2(start: Int, limit: Int, keyword: String?, date: String?, shopId: String?,
                              order_by: String?, order_type: String?): Flowable<ResponseData<CustomTodayListData>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getCustomReceiptList2(start, limit, keyword, date, shopId, order_by, order_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * It takes no arguments, so the list returned depends only on the endpoint and the base URL in
     * effect.
     */
    fun getCustomSharePostList(): Flowable<ResponseData<ListData<CustomSharePost>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getCustomSharePostList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This function only assembles the chain. A failed request therefore reaches the subscriber
     * through onError on the main thread rather than being thrown here.
     */
    fun shareSuccess(id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .shareSuccess(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * No arguments are sent; the count is requested as-is from the current base URL.
     */
    fun getCollectionCountByUser():Flowable<ResponseData<CollectionCountEntity>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getCollectionCountByUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * getAdvancePaymentDetail and getAdvanceChargeDetail return the same
     * AdvancePaymentDetailEntity type but call different endpoints. Passing a prepareReceiptId to
     * the charge variant would compile, because both ids are String?.
     */
    fun getAdvancePaymentDetail(prepareReceiptId: String?):Flowable<ResponseData<AdvancePaymentDetailEntity>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getAdvancePaymentDetail(prepareReceiptId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The id is forwarded unchanged. This function and getAdvancePaymentDetail call separate
     * endpoints, and nothing here ties a revoke to a prior detail load.
     */
    fun revokeAdvancePaymentOrder(id:String?):Flowable<ResponseData<Any>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .revokeAdvancePaymentOrder(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * preparePayId is forwarded unchanged; a null id is not rejected here.
     */
    fun getAdvanceChargeDetail(preparePayId: String?):Flowable<ResponseData<AdvancePaymentDetailEntity>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getAdvanceChargeDetail(preparePayId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This function mirrors revokeAdvancePaymentOrder but calls the charge-side endpoint; its
     * untyped Any payload means success is judged from ResponseData alone.
     */
    fun revokeAdvanceChargeOrder(id:String?):Flowable<ResponseData<Any>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .revokeAdvanceChargeOrder(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * It takes no arguments and returns an untyped body. The code imposes no order between this
     * call and getCollectionCountByUser.
     */
    fun updateCollectionLog():Flowable<ResponseData<Any>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .updateCollectionLog()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * word defaults to null, while state and name must be passed, though either may be null.
     */
    fun getEmployeeList(start: Int, limit: Int, state: String?, name: String?, word: String? = null): Flowable<ResponseData<ListData<Employee>>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getEmployeeList(start, limit, state, name, word)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This differs from getCustomerOwedAmount below, which also takes warehouse_id and returns
     * CustomAdvancePaymentBalanceEntity. This function returns CustomShopOweEvent.Data, so
     * choosing one decides which payload the caller receives.
     */
    fun getCustomOwedAmount(custom_id: String?, shop_id: String?):Flowable<ResponseData<CustomShopOweEvent.Data>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getCustomOwedAmount(custom_id, shop_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * newCustomerReceipts and customSetSave are the only functions here that take a non-null bean.
     * The body is handed to FinanceApi as is, so any field validation must happen before this
     * call.
     */
    fun newCustomerReceipts(body: CustomerReceiptsBody): Flowable<ResponseData<CustomerReceiptsResultEntity>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .newCustomerReceipts(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This delegates to FinanceApi.getCustomerReceiptsDetailNew, not to a method of the same name,
     * so a search for this function's name will not find the endpoint declaration.
     */
    fun getCustomerReceiptsDetail(receipt_id: String?): Flowable<ResponseData<CustomerReceiptsDetail>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getCustomerReceiptsDetailNew(receipt_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The result type CustomSetResult is the same type that customSetSave accepts. A caller can
     * therefore load it here, edit it, and send the same object back.
     */
    fun getCustomSetDetail(cols_type: String?): Flowable<ResponseData<CustomSetResult>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getCustomSetDetail(cols_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The edited CustomSetResult is sent unchanged; the Any payload carries no saved copy back.
     */
    fun customSetSave(customSet: CustomSetResult): Flowable<ResponseData<Any>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .customSetSave(customSet)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Each history entry arrives as a plain String inside ListData.
     */
    fun getSearchHistory():Flowable<ResponseData<ListData<String>>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getSearchHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This call takes no arguments and returns an untyped body. A subscriber wanting a refreshed
     * list must call getSearchHistory again after it completes.
     */
    fun emptySearchHistory():Flowable<ResponseData<Any>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .emptySearchHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * init_amount_set comes last and has no default, so even a call using only customId must pass
     * it, for example getShareOwedOrder(id, init_amount_set = null). ids is one String? forwarded
     * as is; no joining or splitting happens here.
     */
    fun getShareOwedOrder(customId: String?, beginDate: String? = null, endDate: String? = null, orderNo: String? = null,
                          createUserId: String? = null, shopId: String? = null, accountId: String? = null,ids:String? = null,
                            init_amount_set:String?):Flowable<ResponseData<ShareOwedOrder>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getShareOwedOrder(customId, beginDate, endDate, orderNo, createUserId, shopId, accountId,ids,init_amount_set)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * warehouse_id has no default, so all three ids must be given, each possibly null, in the
     * order custom, shop, warehouse.
     */
    fun getCustomerOwedAmount(custom_id: String?, shop_id: String?,warehouse_id:String?):Flowable<ResponseData<CustomAdvancePaymentBalanceEntity>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getCustomerOwedAmount(custom_id, shop_id,warehouse_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * None of the seven parameters has a default. beginDate and endDate are strings forwarded
     * without parsing, and start and limit are forwarded without a range check.
     */
    fun getAdvancePaymentOrderList(start:Int, limit:Int, beginDate: String?,endDate:String?,deal_user_id:String?,deal_user_type:String?,shop_id:String?):Flowable<ResponseData<ListData<AdvancePaymentListEntity>>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getAdvancePaymentOrderList(start,limit,beginDate,endDate,deal_user_id,deal_user_type,shop_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * custom_id is the only input; a null value is forwarded, not rejected.
     */
    fun getCustomBaseDetail(custom_id: String?):Flowable<ResponseData<CustomBaseDetailEntity>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getCustomBaseDetail(custom_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Paging values come before custom_id here, unlike getCustomBaseDetail, where custom_id is the
     * only argument.
     */
    fun getCustomDetailFinancialLog(start:Int, limit:Int, custom_id: String?):Flowable<ResponseData<CustomFinancialListEntity>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getCustomDetailFinancialLog(start,limit,custom_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The four strings go in the order custom_id, time_type, start_date, end_date. Swapping the
     * two dates would still compile, since all four are String?.
     */
    fun getCustomerFinancialTrend(custom_id:String?,time_type:String?,start_date:String?,end_date:String?):Flowable<ResponseData<CustomAnalysisListEntity>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .getCustomerFinancialTrend(custom_id,time_type,start_date,end_date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This returns ShareOwedOrder like getShareOwedOrder, but keyed only by receipt_id and without
     * that function's filters.
     */
    fun shareReceiptOrder(receipt_id:String?): Flowable<ResponseData<ShareOwedOrder>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(FinanceApi::class.java)
                .shareReceiptOrder(receipt_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
