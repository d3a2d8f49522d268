/*
 * Wraps the purchase-order, purchase-return, basket and account HTTP endpoints as RxJava Flowables
 * for Android screens. Every method asks HttpUtils for a Retrofit instance built on
 * ZhiApplication's base URL, creates a service proxy (almost always BuyApi), calls one endpoint
 * and returns the resulting stream. Most methods apply RxHelper.ioMainThread(); the last few set
 * the schedulers themselves, subscribing on the IO scheduler and observing on the Android main
 * thread. Nothing is cached or shared between calls. Because a Flowable is cold, a request goes
 * out only when the caller subscribes, and again on each new subscription.
 */
package com.solsarex.saas.service

import cn.solsarex.android.saas.sales.entity.PurchaseOrderBody

import com.dralelin.cancertool.http.flowable.RxHelper
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.BuyReturnBody
import com.solsarex.saas.entity.BuyReturnDetailReq
import com.solsarex.saas.entity.BuySummarySelfBatchProfitEntity
import com.solsarex.saas.entity.BuySummarySelfBatchProfitSellDetailEntity
import com.solsarex.saas.entity.CommonAccountSettingEntity
import com.solsarex.saas.entity.CommonAccountSettingSetParams
import com.solsarex.saas.entity.CommonPlasticBasketListEntity
import com.solsarex.saas.entity.CommonPlasticBasketSetParams
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.PurchaseHistoryOrder
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.BuyReturnDetail
import com.solsarex.saas.event.BuyReturnsEvent
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.ArrayList

/**
 * Stateless singleton: it holds no fields, so any method can be called in any order and from any
 * number of callers.
 */
object BuyService {
    /**
     * 获取商品分类列表
     */
    @get:JvmName("categoryAllList")
    val categoryAllList: Flowable<ResponseData<List<GoodsCategory>>>
        get() = HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java).getCategoryAllList()
            .compose(RxHelper.ioMainThread())

    /**
     * The property getter is renamed to categoryAllList on the JVM. Without that rename, its
     * default getter name would clash with this function's JVM signature. Each read of the
     * property builds a fresh Flowable, because the getter has no backing field.
     */
    fun getCategoryAllList() = categoryAllList


    /**
     * 保存入库单
     */
    fun save(body: PurchaseOrderBody): Flowable<ResponseData<BuyOrderDetail>> {
        // The save response carries a BuyOrderDetail for the stored order, whereas modify only
        // returns an untyped payload.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java).save(body)
            .compose(RxHelper.ioMainThread())
    }


    /**
     * 获取入库单列表
     */
    fun getList(
        start: Int,
        limit: Int,
        state: String? = null,
        is_empty_price: String? = null,
        is_finish: String? = null,
        supplier_id: String? = null,
        order_no: String? = null,
        buy_user_id: String? = null,
        warehouse_id: String? = null,
        is_batch_number: String? = null,
        batch_number: String? = null,
        begin_date: String? = null,
        end_date: String? = null,
        product_id: String? = null,
        keyword: String? = null,
        show_product: String? = null
    ): Flowable<ResponseData<ListData<PurchaseHistoryOrder>>> {
        // The arguments are positional and must stay in the order BuyApi.getList declares. The
        // slot between end_date and product_id is always passed as null, so callers of this
        // wrapper cannot set it. All other filters default to null, so getList(0, 20) sends only
        // the paging values.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java)
            .getList(
                start, limit, state, is_empty_price, is_finish,
                supplier_id, order_no, buy_user_id, warehouse_id, is_batch_number,
                batch_number, begin_date, end_date, null, product_id,
                keyword, show_product
            ).compose(RxHelper.ioMainThread())
    }

    /**
     * 入库单详情
     */
    fun detail(buy_id: String?): Flowable<ResponseData<BuyOrderDetail>> {
        // buy_id is nullable here and is passed through unchecked. Any validation of a missing id
        // is left to the API side.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java).detail(buy_id)
            .compose(RxHelper.ioMainThread())
    }

    //撤销
    fun revoke(buy_id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java).revoke(buy_id)
            .compose(RxHelper.ioMainThread())
    }

    //删除
    fun delete(buy_id: String?): Flowable<ResponseData<Any>> {
        // The one-argument delete targets a whole order by buy_id. The three-argument overload
        // below removes a single line identified by product, board and order.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java).delete(buy_id)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * 设置卖完状态
     */
    fun sellOut(buyId: String?, isFinish: String): Flowable<ResponseData<Any>> {
        // isFinish is non-null while buyId is not. The flag value is forwarded as given.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java).sellOut(
            buyId, isFinish
        )
            .compose(RxHelper.ioMainThread())
    }

    /**
     * 检测能不能卖完
     */
    fun checkSellOut(buyId: String?, warehouse_id: String?): Flowable<ResponseData<Any>> {
        // Nothing here requires calling checkSellOut before sellOut. Any such sequencing is up to
        // the caller.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java).checkSellOut(
            buyId,
            warehouse_id
        ).compose(RxHelper.ioMainThread())
    }

    /**
     * 入库单修改
     */
    fun modify(body: PurchaseOrderBody): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java).modify(body)
            .compose(RxHelper.ioMainThread())
    }

    //进货单删除明细
    fun delete(buy_id: String?, product_id: String?, board_id: String?): Flowable<ResponseData<Any>> {
        // Kotlin picks this overload over the single-id delete by argument count. All three ids
        // are nullable and forwarded as is.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java).delete(
            buy_id,
            product_id,
            board_id
        )
            .compose(RxHelper.ioMainThread())
    }

    /**
     * 保存入库退货单
     */
    fun returnSave(buyReturnBody: BuyReturnBody): Flowable<ResponseData<BuyReturnDetail>> {
        // The returned BuyReturnDetail describes the return document that was just saved.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java).returnSave(buyReturnBody)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * 获取退货列表
     */
    fun getReturnList(
        start: Int,
        limit: Int,
        state: String? = null,
        buy_id: String? = null
    ): Flowable<ResponseData<ListData<BuyReturnsEvent.BuyReturn>>> {
        // The fifth argument is the constant "1" for every call. Callers can only vary paging,
        // state and buy_id.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java)
            .getReturnList(start, limit, state, buy_id, "1").compose(RxHelper.ioMainThread())
    }

    /**
     * 获取退货详情
     */
    fun getReturnDetail(return_id: String?): Flowable<ResponseData<BuyReturnDetail>> {
        // return_id is forwarded unchecked; the response is the same BuyReturnDetail type that
        // returnSave yields.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java).getReturnDetail(return_id)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * 退货撤销
     */
    fun returnRevoke(return_id: String?): Flowable<ResponseData<Any>> {
        // Like revoke for orders, this returns an untyped payload. Callers can only inspect
        // ResponseData itself for success.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java).returnRevoke(return_id)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * 退货删除
     */
    fun returnDelete(return_id: String?): Flowable<ResponseData<Any>> {

        // Mirrors delete(buy_id) but for a return document identified by return_id.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java).returnDelete(return_id)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * 退货修改
     */
    fun returnModify(body: BuyReturnDetailReq): Flowable<ResponseData<Any>> {
        // Takes a BuyReturnDetailReq rather than the BuyReturnBody used by returnSave, so edits
        // and creations use different request shapes.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java).returnModify(body)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * 获取批号设置
     */
    fun getPurchaseRulesBatch(): Flowable<ResponseData<String>> {
        // The batch-number setting comes back as a plain String inside ResponseData.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java).getPurchaseRulesBatch()
            .compose(RxHelper.ioMainThread())
    }

    //获取筐类别表
    fun getMetarialList(
        start: Int? = null,
        limit: Int? = null,
        keyword: String? = null,
        show_all: Int? = null
    ): Flowable<ResponseData<CommonPlasticBasketListEntity>> {
        // Unlike the other methods, this one creates an OrderNewApi proxy. All four parameters
        // default to null, so a bare call sends no paging or keyword values.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(OrderNewApi::class.java)
            .getMetarialList(
                start, limit, keyword, show_all
            ).compose(RxHelper.ioMainThread())
    }

    //获取筐类别表（采购）
    fun getPurchaseMetarialList(
        start: Int? = null,
        limit: Int? = null,
        keyword: String? = null,
        show_all: Int? = null
    ): Flowable<ResponseData<CommonPlasticBasketListEntity>> {
        // Same parameters and result type as getMetarialList, but served through BuyApi's
        // purchase-specific endpoint.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java)
            .getPurchaseMetarialList(
                start, limit, keyword, show_all
            ).compose(RxHelper.ioMainThread())
    }

    //入库获取常用筐数量
    fun getPurchaseUserMetarialList(
        start: Int? = null,
        limit: Int? = null,
        keyword: String? = null,
        show_all: Int? = null
    ): Flowable<ResponseData<ListData<Box>>> {
        // Returns paged Box entries instead of the CommonPlasticBasketListEntity used by the two
        // methods above.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java)
            .getPurchaseUserMetarialList(
                start, limit, keyword, show_all
            ).compose(RxHelper.ioMainThread())
    }


    //设置常用筐信息
    fun setPurchaseMetarial(req: CommonPlasticBasketSetParams): Flowable<ResponseData<Any>> {
        // Submits the frequently used basket configuration; the reply payload is untyped.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java)
            .setPurchaseMetarial(req).compose(RxHelper.ioMainThread())
    }

    //常用银行账户列表
    fun getPurchaseUsuallyAccountList(): Flowable<ResponseData<List<CommonAccountSettingEntity>>> {
        // Yields a plain List of CommonAccountSettingEntity, not a paged ListData.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java)
            .getPurchaseUsuallyAccountList().compose(RxHelper.ioMainThread())
    }

    //设置常用账户
    fun setPurchaseAccount(req: CommonAccountSettingSetParams): Flowable<ResponseData<Any>> {
        // Counterpart of getPurchaseUsuallyAccountList; it saves the account selection built in
        // CommonAccountSettingSetParams.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java)
            .setPurchaseAccount(req).compose(RxHelper.ioMainThread())
    }

    /**
     * 获取常用银行账户列表
     */
    fun getUsuallyAccountList(): Flowable<ResponseData<ArrayList<Account>>> {
        // Schedulers are set explicitly instead of through RxHelper: the request subscribes on the
        // IO scheduler and results arrive on the Android main thread. The result is an ArrayList
        // of Account rather than setting entities.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java).getUsuallyAccountList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * 获取该供货商最后一次采购的单子
     * @param supplier_id 供货商id
     */
    fun getPurchaseRecentDetail(supplier_id: String?): Flowable<ResponseData<BuyOrderDetail>> {
        // supplier_id selects whose most recent purchase order is returned, as a full
        // BuyOrderDetail.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java)
            .getPurchaseRecentDetail(supplier_id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 根据批次号查询 (自供商品按批次统计接口)-总览
     * @param batch_number 批次号
     */
    fun getBatchSalesProfitOverview(batch_number: String?): Flowable<ResponseData<BuySummarySelfBatchProfitEntity>> {
        // Returns a single overview entity for one batch_number, with no paging.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java)
            .getBatchSalesProfitOverview(batch_number)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 根据批次号查询 (自供商品按批次统计接口)-销售明细
     * @param batch_number 批次号
     */
    fun getBatchSalesDetail(
        start: Int?,
        limit: Int?,
        batch_number: String?
    ): Flowable<ResponseData<ListData<BuySummarySelfBatchProfitSellDetailEntity>>> {
        // start and limit are nullable here, unlike getList's required Int paging. The two batch
        // methods share batch_number, so the overview and its sales lines can be loaded for the
        // same batch.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi::class.java)
            .getBatchSalesDetail(start, limit, batch_number)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
