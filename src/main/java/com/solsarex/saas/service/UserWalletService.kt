/*
 * Wraps each UserWalletApi endpoint in a call that is ready for the UI. Each method asks HttpUtils
 * for a Retrofit instance for the current base URL, creates the API proxy, calls the endpoint,
 * runs the request on the IO scheduler and delivers the result on the Android main thread. Methods
 * that take arguments for a POST body first put them into a JSONObject, then wrap its text as a
 * UTF-8 JSON RequestBody. Nothing goes over the network until the caller subscribes to the
 * returned Flowable.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.IncomeEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.RebateEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.wallet.Balance
import com.solsarex.saas.entity.wallet.ProfitHeadEntity
import com.solsarex.saas.entity.wallet.QInfoEntity
import com.solsarex.saas.entity.wallet.RebateHeadEntity
import com.solsarex.saas.entity.wallet.TodayTrading
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

/**
 * Holds no fields. The base URL is read again on every call, so a change returned by
 * ZhiApplication.getBaseUrl() applies to the next request built here.
 */
object UserWalletService {
    /**
     * 获取今日交易
     */
    fun getTodayTrading(): Flowable<ResponseData<TodayTrading>> =
        HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserWalletApi::class.java)
            .getTodayTrading().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 钱包配置信息
     */
    fun getConfig(): Flowable<ResponseData<Any>> =
        HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserWalletApi::class.java)
            .getConfig().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取当前余额
     */
    fun getBalance(): Flowable<ResponseData<Balance>> =
        HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserWalletApi::class.java)
            .getBalance().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 修改配置
     */
    fun updateConfig(updateConfig: Boolean): Flowable<ResponseData<Any>> {
        val jsonObject = JSONObject()
        // Stored as a JSON boolean, so updateConfig(false) sends {"isShowCapital":false}.
        jsonObject.put("isShowCapital", updateConfig)
        // Retrofit sends a RequestBody unchanged, so this media type and the JSON text are exactly
        // what the server receives.
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonObject.toString()
        )
        // subscribeOn moves the network call to the IO scheduler and observeOn hands results and
        // errors to the main thread. Subscribers can therefore update views directly.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserWalletApi::class.java)
            .updateConfig(
                body
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 返佣明细
     */
    fun getRebateList(
        pageNo: Int, pageSize: Int,
        startDate: String?, endDate: String?
    ): Flowable<ResponseData<ListData<RebateEntity>>> {
        val jsonObject = JSONObject()
        jsonObject.put("pageNo", pageNo)
        jsonObject.put("pageSize", pageSize)
        // With org.json, putting a null value removes the key. So getRebateList(1, 20, null, null)
        // sends only {"pageNo":1,"pageSize":20}, and no date filter keys are present.
        jsonObject.put("startDate", startDate)
        jsonObject.put("endDate", endDate)
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonObject.toString()
        )
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserWalletApi::class.java)
            .getRebateList(
                body
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 返佣明细 头部
     */
    fun getRebateHead(): Flowable<ResponseData<RebateHeadEntity>> =
        HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserWalletApi::class.java)
            .getRebateHead().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 我的收益列表
     */
    fun getProfitList(month: String): Flowable<ResponseData<List<IncomeEntity>>> =
        HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserWalletApi::class.java)
            .getProfitList(month).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 我的收益头部
     */
    fun getProfitHead(): Flowable<ResponseData<ProfitHeadEntity>> =
        HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserWalletApi::class.java)
            .getProfitHead().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 提现
     */
    fun withdrawals(
        amount: String, settleAcctId: String, password: String,
        charged: String
    ): Flowable<ResponseData<Any>> {
        val jsonObject = JSONObject()
        jsonObject.put("settleAcctId", settleAcctId)
        jsonObject.put("password", password)
        jsonObject.put("amount", amount)
        // The charged argument is sent under the key rateAmount. All four values stay JSON
        // strings, for example "amount":"100.00", not numbers.
        jsonObject.put("rateAmount", charged)
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonObject.toString()
        )
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserWalletApi::class.java)
            .withdrawals(
                body
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 付款
     */
    fun payments(
        recvUserId: String,
        password: String,
        amount: String,
        remark: String?,
        qrCodeDataId: String,
        orderNo: String?
    ): Flowable<ResponseData<Any>> {
        val jsonObject = JSONObject()
        jsonObject.put("recvUserId", recvUserId)
        jsonObject.put("password", password)
        jsonObject.put("amount", amount)
        // A null remark leaves the remark key out of the JSON entirely.
        jsonObject.put("remark", remark)
        jsonObject.put("qrCodeDataId", qrCodeDataId)
        // orderNo is added only when it is present. Without it, the body holds just recvUserId,
        // password, amount, qrCodeDataId and an optional remark.
        if (orderNo != null) {
            jsonObject.put("orderNo", orderNo)
        }
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonObject.toString()
        )
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserWalletApi::class.java)
            .payments(
                body
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     *  解析钱包二维码
     */
    fun decrQrCodeData(qrCodeData: String): Flowable<ResponseData<QInfoEntity>> =
        HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserWalletApi::class.java)
            .decrQrCodeData(qrCodeData).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
