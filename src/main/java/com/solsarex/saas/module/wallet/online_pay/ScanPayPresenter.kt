/*
 * Sends the payment screens' online-payment requests through PayService and hands each decoded
 * result back to the activity the presenter was built with. Every request follows the same chain:
 * the service Flowable is composed with ResponseTransformer.transform(), then with the activity's
 * bindUntilDestroy(), then subscribed with an HttpObserver whose onSucceed calls back into the
 * activity. Callbacks reach the screen only after a type check on the held Base2Activity, so
 * results for any other activity type are dropped. Apart from that activity reference, the
 * presenter keeps no state of its own.
 */
package com.solsarex.saas.module.wallet.online_pay

import android.content.Context

import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.entity.OnlinePayTypeEntity
import com.solsarex.saas.entity.ScanPayCheckEntity
import com.solsarex.saas.entity.ScanPayCheckParams
import com.solsarex.saas.entity.ScanPayEntity
import com.solsarex.saas.entity.ScanPayParams
import com.solsarex.saas.service.PayService
import com.solsarex.saas.util.HttpObserver

/**
 * The activity is both the target of every result callback and, through showProgressDialog, the
 * Context handed to the observers.
 */
class ScanPayPresenter(private val baseActivity: Base2Activity) {

    //获取线上支付方式列表
    fun getOnlinePayTypeList() {
        PayService.onlinePayTypeList
                .compose(ResponseTransformer.transform())
                .compose(baseActivity.bindUntilDestroy())
                .subscribe(object : HttpObserver<List<OnlinePayTypeEntity>>() {

                    override fun showProgressDialog(): Context = baseActivity

                    override fun onSucceed(t: List<OnlinePayTypeEntity>) {
                        // The smart cast after this check is what makes
                        // returnOnlinePayTypeListResult callable; for any other activity type the
                        // fetched list is discarded.
                        if (baseActivity is PayScanActivity) {
                            t?.let {
                                // The activity receives a new mutable list copied from the
                                // response, not the response list itself.
                                baseActivity.returnOnlinePayTypeListResult(it.toMutableList())
                            }
                        }
                    }
                })
    }

    //线上收款
    fun sellOnlinePay(params: ScanPayParams) {
        PayService.sellOnlinePay(params)
            .compose(ResponseTransformer.transform())
            .compose(baseActivity.bindUntilDestroy())
            .subscribe(object : HttpObserver<ScanPayEntity>() {

                override fun onSucceed(entity: ScanPayEntity?) {
                    if (baseActivity is PayScanActivity) {
                        // pay_method is echoed from the request params, not read from the
                        // response; pay_id and code_url arrive as null when entity is null.
                        baseActivity.returnSellOnlinePayResult(params.pay_method, entity?.pay_id, entity?.code_url)
                    }
                }

                override fun showProgressDialog(): Context = baseActivity

                // Only this request overrides onFailed: after the base handling runs, the scan
                // screen is told to reloadUi.
                override fun onFailed(e: Throwable?, errMsg: String?) {
                    super.onFailed(e, errMsg)
                    if (baseActivity is PayScanActivity) {
                        baseActivity.reloadUi()
                    }
                }
            })
    }

    /**
     * Unlike the other requests, this one overrides no showProgressDialog, and its result goes to
     * either PayScanActivity or PayCodeActivity; a null entity reaches neither.
     */
    fun checkOnlinePayResult(params: ScanPayCheckParams) {
        PayService.checkOnlinePayResult(params)
            .compose(ResponseTransformer.transform())
            .compose(baseActivity.bindUntilDestroy())
            .subscribe(object : HttpObserver<ScanPayCheckEntity>(){
                override fun onSucceed(entity: ScanPayCheckEntity?) {
                    entity?.let {
                        if (baseActivity is PayScanActivity) {
                            baseActivity.returnCheckOnlinePayResult(it)
                        } else if (baseActivity is PayCodeActivity) {
                            baseActivity.returnCheckOnlinePayResult(it)
                        }
                    }
                }
            })
    }


    /**
     * sellOnlineReceipt, sellMergeOnlinePay and receiptOnlinePay differ from sellOnlinePay only in
     * the PayService call: each reports through the same returnSellOnlinePayResult, and none
     * overrides onFailed, so a failure does not trigger reloadUi.
     */
    fun sellOnlineReceipt(params: ScanPayParams){
        PayService.sellOnlineReceipt(params)
            .compose(ResponseTransformer.transform())
            .compose(baseActivity.bindUntilDestroy())
            .subscribe(object : HttpObserver<ScanPayEntity>(){

                override fun onSucceed(entity: ScanPayEntity?) {
                    if (baseActivity is PayScanActivity) {
                        baseActivity.returnSellOnlinePayResult(params.pay_method, entity?.pay_id, entity?.code_url)
                    }
                }

                override fun showProgressDialog(): Context = baseActivity
            })
    }

    fun sellMergeOnlinePay(params: ScanPayParams){
        PayService.sellMergeOnlinePay(params)
            .compose(ResponseTransformer.transform())
            .compose(baseActivity.bindUntilDestroy())
            .subscribe(object : HttpObserver<ScanPayEntity>(){

                override fun onSucceed(entity: ScanPayEntity?) {
                    if (baseActivity is PayScanActivity) {
                        baseActivity.returnSellOnlinePayResult(params.pay_method, entity?.pay_id, entity?.code_url)
                    }
                }

                override fun showProgressDialog(): Context = baseActivity
            })
    }

    fun receiptOnlinePay(params: ScanPayParams){
        PayService.receiptOnlinePay(params)
            .compose(ResponseTransformer.transform())
            .compose(baseActivity.bindUntilDestroy())
            .subscribe(object : HttpObserver<ScanPayEntity>(){

                override fun onSucceed(entity: ScanPayEntity?) {
                    if (baseActivity is PayScanActivity) {
                        baseActivity.returnSellOnlinePayResult(params.pay_method, entity?.pay_id, entity?.code_url)
                    }
                }

                override fun showProgressDialog(): Context = baseActivity
            })
    }




}
