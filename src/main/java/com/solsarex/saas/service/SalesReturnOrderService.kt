/*
 * Stateless singleton that wraps SalesReturnOrderApi for callers. On every call each method gets a
 * Retrofit instance from HttpUtils for ZhiApplication's base URL, creates the API proxy, and
 * forwards its arguments. The returned Flowable subscribes on the IO scheduler and delivers on the
 * Android main thread. No request is made until someone subscribes.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.SalesOrderReturnParams
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.event.ReturnReason
import com.solsarex.saas.event.SellReturnDetail
import com.solsarex.saas.util.HttpUtils
import com.solsarex.saas.util.UserInfoCRUD

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.ArrayList

import retrofit2.http.Body

object SalesReturnOrderService {
    /**
     * When a caller omits shop_id, its default is read from UserInfoCRUD.getShopId() at call time.
     * Every other optional filter defaults to null and is therefore omitted from the query. The
     * warehouse_id argument goes to the warehouse_ids query parameter.
     */
    fun list(
        start: Int,
        limit: Int,
        state: String?,
        sell_id: String?,
        shop_id: String? = UserInfoCRUD.getShopId(),
        word: String? = null,
        warehouse_id: String? = null,
        pay_state: String? = null,
        custom_ids: String? = null,
        account_ids: String? = null,
        start_amount: String? = null,
        end_amount: String? = null,
        sell_user_id: String? = null,
        start_date: String? = null,
        end_date: String? = null
    ): Flowable<ResponseData<ListData<SellReturnDetail>>> {
        // The arguments are positional and nearly all are String?, so each one must keep the
        // interface's parameter order, because a swap would still compile. The fifth argument
        // fills create_user_id with an empty string, which is sent rather than omitted, and
        // callers have no way to set it.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesReturnOrderApi::class.java)
            .list(
                start,
                limit,
                state,
                sell_id,
                "",
                shop_id,
                word,
                warehouse_id,
                pay_state,
                custom_ids,
                account_ids,
                start_amount,
                end_amount,
                sell_user_id,
                start_date,
                end_date
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Passes the possibly null returnId straight through to the API's detail endpoint.
     */
    fun detail(returnId: String?): Flowable<ResponseData<SellReturnDetail>> {
        // subscribeOn moves the network call onto the IO threads. observeOn then hands results and
        // errors to the main thread so subscribers can update the UI.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesReturnOrderApi::class.java)
            .detail(returnId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * The raw String body is delivered on the main thread once the IO call finishes.
     */
    fun printReturnOrder(returnId: String): Flowable<String> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesReturnOrderApi::class.java)
            .printReturnOrder(returnId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * Cancels the order and replies with ResponseData<Any>. A null returnId sends no return_id
     * field.
     */
    fun cancel(returnId: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesReturnOrderApi::class.java)
            .cancel(returnId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * Revokes the return order and emits the updated SellReturnDetail.
     */
    fun revoke(returnId: String?): Flowable<ResponseData<SellReturnDetail>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesReturnOrderApi::class.java)
            .revoke(returnId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * Loads the return reasons as a list, which suits a picker filled on the main thread.
     */
    fun getReturnReasonList(): Flowable<ResponseData<ArrayList<ReturnReason>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesReturnOrderApi::class.java)
            .getReturnReasonList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * Forwards params unchanged as the save request body. The reply carries the saved
     * SellReturnDetail.
     */
    fun saveSalesReturn(@Body params: SalesOrderReturnParams): Flowable<ResponseData<SellReturnDetail>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesReturnOrderApi::class.java)
            .saveSalesReturn(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * Requires a non-null returnId, because the API's delete field is non-null too.
     */
    fun delete(returnId: String): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesReturnOrderApi::class.java)
            .delete(returnId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fetches the share data for one return order as a ShareOwedOrder.
     */
    fun shareReturnOrder(return_id: String?): Flowable<ResponseData<ShareOwedOrder>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(SalesReturnOrderApi::class.java)
            .shareReturnOrder(return_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
