/*
 * Wraps the store endpoints of StoreApi as RxJava Flowables: store settings, pickup mentions,
 * notices, customers, coupons, products and categories, orders, after-sales, statistics and
 * price-difference orders. Every method takes the same path. It reads ZhiApplication.baseUrl, gets
 * a Retrofit instance for that URL from HttpUtils, creates a StoreApi proxy, calls the endpoint of
 * the same name and sets the threads. The object holds no state of its own, so its methods can be
 * called in any order. Each result arrives wrapped in ResponseData, and list calls page through
 * ListData using start and limit arguments.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MentionEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.StoreAfterSaleTransSellReturnReq
import com.solsarex.saas.entity.StoreAfterSalesOperateReq
import com.solsarex.saas.entity.StoreBasicDataResult
import com.solsarex.saas.entity.StoreCategoryReq
import com.solsarex.saas.entity.StoreCouponEntity
import com.solsarex.saas.entity.StoreCouponListResult
import com.solsarex.saas.entity.StoreCouponNewAndEditReq
import com.solsarex.saas.entity.StoreCustomerEntity
import com.solsarex.saas.entity.StoreCustomerListResult
import com.solsarex.saas.entity.StoreDetailReq
import com.solsarex.saas.entity.StoreDetailResult
import com.solsarex.saas.entity.StoreDiffByOrderResult
import com.solsarex.saas.entity.StoreDiffDetailResult
import com.solsarex.saas.entity.StoreDiffManageOrderListEntityItem
import com.solsarex.saas.entity.StoreDiffTotalDataResult
import com.solsarex.saas.entity.StoreImportProductListResult
import com.solsarex.saas.entity.StoreNoticeEntity
import com.solsarex.saas.entity.StoreOpenResult
import com.solsarex.saas.entity.StoreOperatingStatisticsListResult
import com.solsarex.saas.entity.StoreOrderDetailResult
import com.solsarex.saas.entity.StoreOrderManageOrderListEntity
import com.solsarex.saas.entity.StoreOrderManageReturnListEntity
import com.solsarex.saas.entity.StoreOrderTotalDataResult
import com.solsarex.saas.entity.StoreOrderTransSellReq
import com.solsarex.saas.entity.StoreOrderTransSellResult
import com.solsarex.saas.entity.StoreProductAdjustCategoryReq
import com.solsarex.saas.entity.StoreProductAdjustPriceAndStockReq
import com.solsarex.saas.entity.StoreProductCategoryEntity
import com.solsarex.saas.entity.StoreProductDetailReq
import com.solsarex.saas.entity.StoreProductDetailResult
import com.solsarex.saas.entity.StoreProductImportReq
import com.solsarex.saas.entity.StoreProductManageItem
import com.solsarex.saas.entity.StoreProductSortCategoryReq
import com.solsarex.saas.entity.StoreReturnDetailResult
import com.solsarex.saas.entity.StoreReturnTotalDataResult
import com.solsarex.saas.entity.StoreSetDiffReq
import com.solsarex.saas.entity.StoreSetDiffResult
import com.solsarex.saas.entity.StoreShareResult
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.ArrayList

/**
 * 程序描述: 店铺设置相关接口
 *
 */
object StoreService {
    /**
     * Gets the store's open state. As with every method here, the returned Flowable is a Retrofit
     * call, so the request is sent only when it is subscribed, and each subscription sends it
     * again.
     */
    fun getStoreState(): Flowable<ResponseData<StoreOpenResult>> {
        // The base URL is read at every call instead of being captured once, so a changed
        // ZhiApplication.baseUrl applies to the next request. subscribeOn(io) keeps the network
        // work off the main thread, and observeOn(mainThread) delivers results and errors on the
        // Android main thread, where subscribers may touch views.
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getStoreState().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns StoreDetailResult, while saveStore below sends the separate StoreDetailReq type, so
     * an edit screen has to copy fields from one into the other.
     */
    fun getStoreDetail(): Flowable<ResponseData<StoreDetailResult>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getStoreDetail().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Write calls like this one are typed ResponseData<Any>, so no payload model is parsed and
     * success or failure has to be read from the ResponseData wrapper itself.
     */
    fun saveStore(req: StoreDetailReq): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .saveStore(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun shareCustomStore(): Flowable<ResponseData<StoreShareResult>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .shareCustomStore().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike shareCustomStore, this takes a product id, which may be null and is passed on as
     * given; both calls yield the same StoreShareResult type.
     */
    fun shareProduct(custom_product_id: String?): Flowable<ResponseData<StoreShareResult>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .shareProduct(custom_product_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun getCustomMention(mention_id: String): Flowable<ResponseData<MentionEntity>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getCustomMention(mention_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Paged keyword search. start and limit pass through unchecked, so a zero or negative limit
     * reaches the server as it is.
     */
    fun getCustomMentionList(word: String, start: Int, limit: Int): Flowable<ResponseData<ListData<MentionEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getCustomMentionList(word, start, limit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends a whole MentionEntity, the type getCustomMention returns, so an edit can send back the
     * fetched object after changing it.
     */
    fun saveCustomMention(req: MentionEntity): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .saveCustomMention(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The id here is non-null, whereas deleteNotice and deleteCoupon accept null ids.
     */
    fun deleteCustomMention(mention_id: String): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .deleteCustomMention(mention_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Uses the same word, start and limit paging shape as the mention and customer lists.
     */
    fun getStoreNoticeList(word: String, start: Int, limit: Int): Flowable<ResponseData<ListData<StoreNoticeEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getStoreNoticeList(word, start, limit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun getNoticeDetail(notice_id: String?): Flowable<ResponseData<StoreNoticeEntity>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getNoticeDetail(notice_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Arguments go show first, then notice_id. Both are String, so swapping them at a call site
     * still compiles but sends the wrong values.
     */
    fun setNoticeShow(show: String, notice_id: String): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .setNoticeShow(show, notice_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * content and notice_id are both String? and are passed on in this order, so the same swap
     * risk applies as in setNoticeShow.
     */
    fun saveNotice(content: String?, notice_id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .saveNotice(content, notice_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun deleteNotice(notice_id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .deleteNotice(notice_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Pages the customer list. getCustomerDetail below takes its own start and limit for the paged
     * data inside one customer's detail.
     */
    fun getCustomerList(word: String, start: Int, limit: Int): Flowable<ResponseData<ListData<StoreCustomerListResult>>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getCustomerList(word, start, limit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The defaults let a caller pass only the id. For example, getCustomerDetail(id) sends start 0
     * and limit 10, which fetches the first ten entries of the customer's paged data.
     */
    fun getCustomerDetail(custom_user_id: String?, start: Int = 0, limit: Int = 10): Flowable<ResponseData<StoreCustomerEntity>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getCustomerDetail(custom_user_id, start, limit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The remark is keyed by view_id, not custom_user_id. Both arguments are String? and go out as
     * view_id, then remark.
     */
    fun customerRemarkSave(view_id: String?, remark: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .customerRemarkSave(view_id, remark).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * status follows the paging arguments and is forwarded in this same position.
     */
    fun getCouponList(word: String, start: Int, limit: Int, status: String): Flowable<ResponseData<ListData<StoreCouponListResult>>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getCouponList(word, start, limit, status).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns the StoreCouponEntity for one coupon, while saveCoupon below sends the separate
     * StoreCouponNewAndEditReq type.
     */
    fun getCouponDetail(id: String?): Flowable<ResponseData<StoreCouponEntity>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getCouponDetail(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun saveCoupon(req: StoreCouponNewAndEditReq): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .saveCoupon(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun deleteCoupon(id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .deleteCoupon(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * id and status are both String?, so argument order is the only thing that tells them apart.
     */
    fun setCouponStatus(id: String?, status: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .setCouponStatus(id, status).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * All seven arguments are forwarded by position in declaration order. Status, sort field, sort
     * direction and category are nullable, and null is passed on as it is.
     */
    fun getProductList(word: String, start: Int, limit: Int, status: String?, order_by: String?, order_type: String?, category_id: String?): Flowable<ResponseData<ListData<StoreProductManageItem>>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getProductList(word, start, limit, status, order_by, order_type, category_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    //start 从0
    fun getProductSortList(word: String, start: Int = 0, status: String? = null, parent_id: String? = null): Flowable<ResponseData<ListData<StoreProductCategoryEntity>>> {
        // The page size is fixed at 200 and callers cannot change it. Only start, status (sent as
        // state) and parent_id vary, so a caller needing more categories than one response returns
        // must advance start itself. status and parent_id default to null and are forwarded unchanged.
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getProductSortList(word, start, 200, status, parent_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The detail result type differs from the StoreProductDetailReq that saveProduct sends, so an
     * edit has to map one into the other.
     */
    fun getProductDetail(custom_product_id: String): Flowable<ResponseData<StoreProductDetailResult>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getProductDetail(custom_product_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun saveProduct(req: StoreProductDetailReq): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .saveProduct(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun deleteProduct(custom_product_id: String): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .deleteProduct(custom_product_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends custom_product_id first and status second. Both are non-null Strings, so their order
     * matters.
     */
    fun customProductOperate(custom_product_id: String, status: String): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .customProductOperate(custom_product_id, status).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * One StoreCategoryReq is sent. Deleting and reordering categories use separate calls below.
     */
    fun saveCategory(req: StoreCategoryReq): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .saveCategory(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun deleteCategory(category_id: String): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .deleteCategory(category_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The write side of category ordering. getProductSortList, the read side, always asks for 200
     * categories per page.
     */
    fun sortCategory(req: StoreProductSortCategoryReq): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .sortCategory(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike the other batch writes, this returns the affected items as an ArrayList of
     * StoreProductManageItem, the same item type getProductList pages over.
     */
    fun batchImportProduct(req: StoreProductImportReq): Flowable<ResponseData<ArrayList<StoreProductManageItem>>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .batchImportProduct(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The price and stock changes travel in one request object, and the reply is an untyped
     * ResponseData<Any>.
     */
    fun batchAdjustPriceAndStock(req: StoreProductAdjustPriceAndStockReq): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .batchAdjustPriceAndStock(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun batchAdjustCategory(req: StoreProductAdjustCategoryReq): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .batchAdjustCategory(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The parameter order differs from StoreApi.getOrderList. return_state is declared last here
     * so it can default to null, but it is forwarded eighth, ahead of status and supplier_id.
     */
    fun getOrderList(keyword: String?, start: Int?, length: Int?, start_date: String?, end_date: String?, order_type: String?, order_id: String?, status: String?, supplier_id: String?, return_state: String? = null): Flowable<ResponseData<ListData<StoreOrderManageOrderListEntity>>> {
        // Traced mapping: keyword, start, length, start_date, end_date, order_type and order_id
        // keep their positions. Then return_state is passed, then status, then supplier_id. A new
        // parameter must be placed to match StoreApi's order, not this method's.
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getOrderList(keyword, start, length, start_date, end_date, order_type, order_id, return_state, status, supplier_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun getOrderDetail(order_id: String): Flowable<ResponseData<StoreOrderDetailResult>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getOrderDetail(order_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Cancel, take and send each act on a single non-null order_id and return an untyped
     * ResponseData<Any>.
     */
    fun cancelOrder(order_id: String): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .cancelOrder(order_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun orderTake(order_id: String): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .orderTake(order_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun orderSend(order_id: String): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .orderSend(order_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    //销售订单转销售单
    fun orderTransSell(req: StoreOrderTransSellReq): Flowable<ResponseData<StoreOrderTransSellResult>> {
        // Unlike the other order actions, this returns a parsed StoreOrderTransSellResult instead
        // of ResponseData<Any>.
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .orderTransSell(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Finds an order by delivery code and returns the same StoreOrderDetailResult type as
     * getOrderDetail, so both lookups feed one detail model.
     */
    fun codeGetOrder(delivery_code: String): Flowable<ResponseData<StoreOrderDetailResult>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .codeGetOrder(delivery_code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * operate_user_id has a default but custom_user_id after it does not. In Kotlin a positional
     * call must therefore give all eight arguments, and only named arguments can leave
     * operate_user_id out.
     */
    fun getReturnList(word: String?, start: Int?, limit: Int?, state: String?, start_date: String?, end_date: String?, operate_user_id: String? = null, custom_user_id: String?): Flowable<ResponseData<ListData<StoreOrderManageReturnListEntity>>> {
        // Unlike getOrderList, all eight values are forwarded in declaration order.
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getReturnList(word, start, limit, state, start_date, end_date, operate_user_id, custom_user_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Keyed by after_id. afterSalesOperate and afterSaleTransSellReturn below take request objects
     * instead of a bare id.
     */
    fun getReturnDetail(after_id: String): Flowable<ResponseData<StoreReturnDetailResult>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getReturnDetail(after_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun afterSalesOperate(req: StoreAfterSalesOperateReq): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .afterSalesOperate(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun afterSaleTransSellReturn(req: StoreAfterSaleTransSellReturnReq): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .afterSaleTransSellReturn(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The eight filters are forwarded in this order. sort_type comes before sort_by, and both are
     * String?, so a swap still compiles.
     */
    fun storeOperatingStatistics(custom_user_id: String?, start: Int?, limit: Int?, status: String?, start_date: String?, end_date: String?, sort_type: String?, sort_by: String?): Flowable<ResponseData<ListData<StoreOperatingStatisticsListResult>>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .storeOperatingStatistics(custom_user_id, start, limit, status, start_date, end_date, sort_type, sort_by)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * start and limit are required and every other filter defaults to null. A caller can name only
     * the filters it needs, for example getImportProductList(0, 20, cat_id = id).
     */
    fun getImportProductList(start: Int, limit: Int, word: String? = null, warehouse_id: String? = null, cat_id: String? = null, batch_number: String? = null, order_by: String? = null, order_type: String? = null, filter_check: String? = null, filter_stock: String? = null): Flowable<ResponseData<ListData<StoreImportProductListResult>>> {
        // Traced mapping: start and limit stay first, then warehouse_id and cat_id are sent ahead
        // of word, and batch_number, order_by, order_type, filter_check and filter_stock follow in
        // their declared order.
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getImportProductList(start, limit, warehouse_id, cat_id, word, batch_number, order_by, order_type, filter_check, filter_stock)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A parameterless summary fetch, like getStoreState and getStoreDetail.
     */
    fun getStoreBasicData(): Flowable<ResponseData<StoreBasicDataResult>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getStoreBasicData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes getOrderList's keyword, date, order_type and supplier_id filters without paging,
     * order_id, status or return_state. Passing it the same values as the list keeps the totals
     * and the list on one filter set.
     */
    fun getStoreOrderData(keyword: String?, start_date: String?, end_date: String?, order_type: String?, supplier_id: String?): Flowable<ResponseData<StoreOrderTotalDataResult>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getStoreOrderData(keyword, start_date, end_date, order_type, supplier_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes the word, date range and custom_user_id filters of getReturnList, leaving out paging,
     * state and operate_user_id.
     */
    fun getStoreReturnData(word: String?, start_date: String?, end_date: String?, custom_user_id: String?): Flowable<ResponseData<StoreReturnTotalDataResult>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getStoreReturnData(word, start_date, end_date, custom_user_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * diff_id may be null and is passed on as given, unlike cancelDiff, which requires a non-null
     * id.
     */
    fun getDiffDetail(diff_id: String?): Flowable<ResponseData<StoreDiffDetailResult>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getDiffDetail(diff_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns a parsed StoreSetDiffResult instead of an untyped ResponseData<Any>.
     */
    fun saveDiff(req: StoreSetDiffReq): Flowable<ResponseData<StoreSetDiffResult>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .saveDiff(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    //获取销售订单已经产生的差额单列表
    fun getDiffListByOrderId(order_id: String): Flowable<ResponseData<StoreDiffByOrderResult>> {
        // Lists the price differences of one order, keyed by a non-null order_id.
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getDiffListByOrderId(order_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The date filters are named start_date_new and end_date_new and are forwarded under those
     * names. All eight arguments are nullable and go out in declaration order.
     */
    fun getDiffOrderList(word: String?, start: Int?, limit: Int?, start_date_new: String?, end_date_new: String?, state: String?, custom_user_id: String?, pay_type: String?): Flowable<ResponseData<ListData<StoreDiffManageOrderListEntityItem>>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getDiffOrderList(word, start, limit, start_date_new, end_date_new, state, custom_user_id, pay_type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes getDiffOrderList's filters without start, limit or state, so the totals cover every
     * state within the same search.
     */
    fun getDiffOrderData(word: String?, start_date_new: String?, end_date_new: String?, custom_user_id: String?, pay_type: String?): Flowable<ResponseData<StoreDiffTotalDataResult>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .getDiffOrderData(word, start_date_new, end_date_new, custom_user_id, pay_type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Cancels a single difference order by a non-null id and returns an untyped ResponseData<Any>.
     */
    fun cancelDiff(diff_id: String): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(StoreApi::class.java)
                .cancelDiff(diff_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
