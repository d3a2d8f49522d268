/*
 * Wraps the account-management endpoints of AccountApi: listing accounts, fetching the default
 * account and saving an account. Each method creates a Retrofit proxy from the application's base
 * URL and returns its Flowable with work on the IO scheduler and results on the Android main
 * thread.
 */
package com.solsarex.saas.service

import com.dralelin.cancertool.http.flowable.RxHelper
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.event.AccountSaveParams
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

object AccountService {


    /**
     * start and limit page the list; filter_shop may be null.
     */
    fun getAccountAllList(start: Int, limit: Int, filter_shop: String?) =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                    .create(AccountApi::class.java)
                    .getAccountAllList(start, limit, filter_shop)
                    .compose(RxHelper.ioMainThread())

    fun getDefaultAccount() =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                    .create(AccountApi::class.java)
                    .getDefaultAccount()
                    .compose(RxHelper.ioMainThread())

    /**
     * word has no default, so a call that relies on the first two defaults must pass word by name.
     */
    fun getAccountList(shopId: String? = null, warehouse_id: String? = null, word: String?) =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                    .create(AccountApi::class.java)
                    .getAccountList(shopId, warehouse_id, word)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())


    fun saveAccount(params: AccountSaveParams) =
        HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AccountApi::class.java)
            .saveAccount(params)
            .compose(RxHelper.ioMainThread())

}
