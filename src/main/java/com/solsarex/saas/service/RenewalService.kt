/*
 * Wraps the merchant subscription endpoints declared in RenewalApi: expiry and version details,
 * shop lists and the free shop setting, renewal, upgrade and add-on purchase details, order
 * submission, payment lookup, purchase history and detail, the service contract and discount
 * deposit info. Every method builds a Retrofit client from ZhiApplication.getBaseUrl(), creates
 * the RenewalApi proxy, calls one endpoint and returns its Flowable, with the request run on the
 * io scheduler and results delivered on the Android main thread. No state is kept between calls,
 * so the methods can be called in any order.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.AgreementData
import com.solsarex.saas.entity.BuyRecordDetailEntity
import com.solsarex.saas.entity.BuyRecordEntity
import com.solsarex.saas.entity.CompanyShopEntity
import com.solsarex.saas.entity.DiscountDepositInfoEntity
import com.solsarex.saas.entity.ExpiringInfoEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.RenewalDetailEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.ServiceOrderConfirmParams
import com.solsarex.saas.entity.VersionDetailEntity
import com.solsarex.saas.entity.recharges.PayInfoBean
import com.solsarex.saas.entity.recharges.RechargeRecordBean
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Singleton with no fields. Each call reads the base URL again, so a base URL changed at runtime
 * applies to the next call, and nothing has to be initialised first.
 */
object RenewalService {

    /**
     * 获取商户即将过期信息
     */
    fun getExpiringInfo(): Flowable<ResponseData<ExpiringInfoEntity>> {
        // No request runs until the returned Flowable is subscribed. subscribeOn(io) moves that
        // network call off the main thread, and observeOn(mainThread) lets subscribers update
        // views in onNext and onError. Every method below uses the same chain, so dropping either
        // operator would change which thread its callers run on.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(RenewalApi::class.java)
                .getExpiringInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取商户门店信息
     */
    fun getShopList(type: String): Flowable<ResponseData<CompanyShopEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(RenewalApi::class.java)
                .getShopList(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 设置免费门店
     */
    fun setFreeShop(id: String): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(RenewalApi::class.java)
                .setFreeShop(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取商户版本详情信息
     */
    fun getVersionDetailInfo(): Flowable<ResponseData<VersionDetailEntity>> {
        // versionDetailInfo, buyMoreInfo, serviceContract and discountDepositInfo are read with
        // property syntax, so RenewalApi exposes them as no-argument getters. Each access is still
        // a call through the proxy and yields its own Flowable.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(RenewalApi::class.java)
                .versionDetailInfo
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 续约信息
     */
    fun getRenewalInfo(is_qualify: String): Flowable<ResponseData<RenewalDetailEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(RenewalApi::class.java)
                .getRenewalInfo(is_qualify)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 升级信息
     */
    fun getUpgradeInfo(): Flowable<ResponseData<RenewalDetailEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(RenewalApi::class.java)
                .getUpgradeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 加购信息
     */
    fun getBuyMoreInfo(): Flowable<ResponseData<RenewalDetailEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(RenewalApi::class.java)
                .buyMoreInfo
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 续约/升级/购买 提交
     */
    fun addOrder(params: ServiceOrderConfirmParams?): Flowable<ResponseData<PayInfoBean>> {
        // params is forwarded unchanged. Nothing in this object stores the PayInfoBean result, so
        // any ids that queryPay needs later must be kept by the caller.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(RenewalApi::class.java)
                .addOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 查询支付
     */
    fun queryPay(pay_id: String?, order_id: String?): Flowable<ResponseData<RechargeRecordBean>> {
        // Both ids may be null and are forwarded as given. The Flowable is cold, so checking the
        // payment again means subscribing again or applying a repeat operator on the caller's
        // side.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(RenewalApi::class.java)
                .queryPay(pay_id, order_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取商户续约/升级/购买历史
     */
    fun getOrderList(start: Int?, limit: Int?, order_type: String? = null): Flowable<ResponseData<ListData<BuyRecordEntity>>> {
        // start and limit are nullable. Kotlin callers may omit order_type, and null is then
        // passed. All three values go to RenewalApi without checks or defaults.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(RenewalApi::class.java)
                .getOrderList(start, limit, order_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取商户购买记录详情
     */
    fun getOrderDetail(order_id: String): Flowable<ResponseData<BuyRecordDetailEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(RenewalApi::class.java)
                .getOrderDetail(order_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取商户协议
     */
    fun getServiceContract(): Flowable<ResponseData<AgreementData>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(RenewalApi::class.java)
                .serviceContract
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取折扣押金信息
     */
    fun getDiscountDepositInfo(): Flowable<ResponseData<DiscountDepositInfoEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(RenewalApi::class.java)
                .discountDepositInfo
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
