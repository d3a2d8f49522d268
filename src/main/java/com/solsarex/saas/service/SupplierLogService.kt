/*
 * Wraps SupplierLogApi calls so screens get ready-to-subscribe streams. Each function builds the
 * API from the current base URL and forwards its arguments, unpacking search objects into separate
 * query values. It then runs the request on the IO scheduler and delivers results on the Android
 * main thread. The detail list forwards search.deal_type_id only when filter_owed is "1"; for "0"
 * or null it passes null, so the parameter is dropped even if the search holds a type. The
 * returned Flowable is cold, so the request runs when a caller subscribes, and again for each new
 * subscription.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OrderType
import com.solsarex.saas.entity.OwedAmount
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.entity.SupplierCate
import com.solsarex.saas.entity.SupplierDetailSearch
import com.solsarex.saas.entity.SupplierLogDetailEntity
import com.solsarex.saas.entity.SupplierLogEntity
import com.solsarex.saas.entity.SupplierLogSearch
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Stateless singleton; each call evaluates ZhiApplication.getBaseUrl() again, so a changed base
 * URL applies from the next request on.
 */
object SupplierLogService {

    fun getSupplierCategoryList(start: Int, limit: Int, word: String?): Flowable<ResponseData<ListData<SupplierCate>>> =
    HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SupplierLogApi::class.java)
            .getSupplierCategoryList(start, limit, word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * filter_owner is passed on as the filter_owed query value. Shop, owed range and category come
     * from search, and any of them that is null is omitted from the request.
     */
    fun getSupplierLogList(start: Int, limit: Int, word: String?,
                           filter_owner: Int, search: SupplierLogSearch): Flowable<ResponseData<SupplierLogEntity>> =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SupplierLogApi::class.java)
            .getSupplierLogList(start, limit, word, filter_owner,
                    search.shop_id, search.min_owed,
                    search.max_owed, search.cat_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * @param filter_pay 0:已结清 其他:全部
     * @param filter_owed 0:显示供货记录  1: 供货记录指定显示,进货退货不过滤
     */
    fun getSupplierDetailList(start: Int, limit: Int,
                              supplierId: String, filter_pay: String?, filter_owed: String?, order_no: String?,
                              search: SupplierDetailSearch): Flowable<ResponseData<SupplierLogDetailEntity>> =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SupplierLogApi::class.java)
            .getSupplierDetailList(supplierId, start, limit,
                    search.start_date, search.end_date, order_no,
                    search.shop_id, if (filter_owed == "1") search.deal_type_id else null,
                    filter_pay, filter_owed)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Uses the same IO-to-main-thread pairing as the others; the type list takes no paging
     * arguments.
     */
    fun getTypeList(): Flowable<ResponseData<List<OrderType>>> =
                HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SupplierLogApi::class.java)
            .getTypeList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Either id may be null, in which case Retrofit leaves that query parameter out of the
     * request.
     */
    fun getOwed(supplierId: String?, shopId: String?):Flowable<ResponseData<OwedAmount>> =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SupplierLogApi::class.java)
            .getOwed(supplierId, shopId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Arguments are passed by position, so start_date lands in the API's beginDate parameter and
     * supplier_id in customId; keep the order aligned when changing either signature.
     */
    fun getShareSupplierDetail(supplier_id: String?, start_date: String?,
                               end_date: String?, shop_id: String?, ids: String?
                               ):Flowable<ResponseData<ShareOwedOrder>> =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SupplierLogApi::class.java)
            .getShareSupplierDetail(supplier_id, start_date, end_date,shop_id, ids)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
