/*
 * Exposes the online payment endpoints of PayApi as RxJava Flowables that the UI can subscribe to
 * directly. Every member gets a Retrofit from HttpUtils for the base URL that ZhiApplication
 * reports at that moment, creates the PayApi proxy and calls the matching endpoint. Each stream
 * runs its request on the IO scheduler and delivers the response on the Android main thread, so
 * subscribers may update views in their callbacks. Nothing is sent until a caller subscribes, and
 * no state is kept between calls.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.OnlinePayTypeEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.ScanPayCheckEntity
import com.solsarex.saas.entity.ScanPayCheckParams
import com.solsarex.saas.entity.ScanPayEntity
import com.solsarex.saas.entity.ScanPayParams
import com.solsarex.saas.util.HttpUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

object PayService {

    /**
     * A getter rather than a stored value, so each read builds a fresh stream against the current
     * base URL instead of reusing one made earlier.
     */
    val onlinePayTypeList: Flowable<ResponseData<List<OnlinePayTypeEntity>>>
        get() = HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PayApi::class.java)
                .getOnlinePayTypeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    fun sellOnlinePay(params: ScanPayParams): Flowable<ResponseData<ScanPayEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PayApi::class.java)
                .sellOnlinePay(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * One request per subscription: nothing here repeats or retries the check, so a caller that
     * wants another result must subscribe again.
     */
    fun checkOnlinePayResult(params: ScanPayCheckParams): Flowable<ResponseData<ScanPayCheckEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PayApi::class.java)
                .checkOnlinePayResult(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun sellOnlineReceipt(params: ScanPayParams): Flowable<ResponseData<ScanPayEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PayApi::class.java)
                .sellOnlineReceipt(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun sellMergeOnlinePay(params: ScanPayParams): Flowable<ResponseData<ScanPayEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PayApi::class.java)
                .sellMergeOnlinePay(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun receiptOnlinePay(params: ScanPayParams): Flowable<ResponseData<ScanPayEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PayApi::class.java)
                .receiptOnlinePay(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
