/*
 * Exposes the order-creation endpoints of OrderNewApi as Flowables that screens subscribe to. Each
 * call builds a Retrofit instance for the current base URL from ZhiApplication, creates the
 * OrderNewApi proxy and forwards its arguments unchanged. It then adds scheduling, mostly through
 * RxHelper.ioMainThread(). The list queries default their filters to null, so unset filters are
 * left off the URL entirely. Nothing is cached in the object, and each call creates its own proxy.
 */
package com.solsarex.saas.service

import com.dralelin.cancertool.http.flowable.RxHelper
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.CommonAccountSettingEntity
import com.solsarex.saas.entity.CommonAccountSettingSetParams
import com.solsarex.saas.entity.CommonPlasticBasketListEntity
import com.solsarex.saas.entity.CommonPlasticBasketSetParams
import com.solsarex.saas.entity.CommonPlasticBasketSortParams
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OwnerSettingListEntity
import com.solsarex.saas.entity.OwnerSettingSetParams
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.ArrayList

/**
 *-----------------------------------------------------------------------
 * 描述：     新建订单请求
 *-----------------------------------------------------------------------
 */
object OrderNewService {
    /**
     * 订单中供应商常用设置列表
     */
    fun getOwnerCommonList(start: Int? = null,
                           limit: Int? = null,
                           keyword: String? = null,
                           warehouse_id: String? = null,
                           show_all: Int? = null): Flowable<ResponseData<OwnerSettingListEntity>> {
        // Example: getOwnerCommonList(start = 0, limit = 20) leaves keyword, warehouse_id and
        // show_all null, so only start and limit reach the query string.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(OrderNewApi::class.java).getOwnerList(start, limit, keyword, warehouse_id, show_all)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * 订单中供应商常用设置开关
     */
    fun setOwner(req: OwnerSettingSetParams): Flowable<ResponseData<Any>> {
        // Sends the settings object as the request body, and the ResponseData<Any> reply has no
        // typed payload to read.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(OrderNewApi::class.java).setOwner(req)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * 订单中常用筐设置列表
     */
    fun getMetarialList(start: Int? = null,
                        limit: Int? = null,
                        keyword: String? = null,
                        show_all: Int? = null): Flowable<ResponseData<CommonPlasticBasketListEntity>> {
        // Hits the same endpoint as getMetarialList_ but decodes into
        // CommonPlasticBasketListEntity, so pick the method by the model the caller needs.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(OrderNewApi::class.java).getMetarialList(start, limit, keyword, show_all)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * 订单中常用筐设置开关
     */
    fun setMetarial(req: CommonPlasticBasketSetParams): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(OrderNewApi::class.java).setMetarial(req)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * 获取用户收付款账户列表
     */
    fun getUsuallyAccountList(): Flowable<ResponseData<ArrayList<Account>>> {
        // The only method here that applies subscribeOn(io) and observeOn(main thread) directly
        // instead of RxHelper.ioMainThread(). Results still arrive on the main thread.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(OrderNewApi::class.java).getUsuallyAccountList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取 (常用账户) 列表
     */
    fun getUserUsuallyAccountList(): Flowable<ResponseData<List<CommonAccountSettingEntity>>> {
        // Returns CommonAccountSettingEntity items, a different model from the Account list above,
        // fetched from a separate endpoint.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(OrderNewApi::class.java).getUserUsuallyAccountList()
                .compose(RxHelper.ioMainThread())
    }

    /**
     * 设置用户常用账户
     */
    fun setAccount(req: CommonAccountSettingSetParams): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(OrderNewApi::class.java).setAccount(req)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * Passes accountId explicitly, so the default in OrderNewApi is never used from here. A null
     * id is omitted from the form, and the request goes out without an account_id field.
     */
    fun saveDefaultAccount(accountId: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(OrderNewApi::class.java).saveDefaultAccount(accountId)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * Yields one Account rather than a list, through the same RxHelper scheduling as the other
     * calls.
     */
    fun getDefaultAccount(): Flowable<ResponseData<Account>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(OrderNewApi::class.java).getDefaultAccount()
                .compose(RxHelper.ioMainThread())
    }

    /**
     * Twin of getMetarialList with the same four optional filters, but the response is decoded as
     * a ListData page of Box.
     */
    fun getMetarialList_(start: Int? = null,
                        limit: Int? = null,
                        keyword: String? = null,
                        show_all: Int? = null): Flowable<ResponseData<ListData<Box>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(OrderNewApi::class.java).getMetarialList_(start, limit, keyword, show_all)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * The sort params are sent as the request body through the converter of the Retrofit instance,
     * and the reply carries no typed data.
     */
    fun updateMetarialSort(params: CommonPlasticBasketSortParams): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(OrderNewApi::class.java).updateMetarialSort(params)
                .compose(RxHelper.ioMainThread())
    }


}
