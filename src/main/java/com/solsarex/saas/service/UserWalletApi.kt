/*
 * Declares the wallet HTTP endpoints as a Retrofit interface: balance, today's trading, wallet
 * config, rebate and profit listings, withdrawal, payment, and decoding of scanned QR data. Every
 * method returns a Flowable of ResponseData wrapping the typed payload. The POST bodies are raw
 * RequestBody objects that UserWalletService assembles from JSON, so this interface fixes no field
 * names for them. The one exception is decrQrCodeData, which sends its single value as a form
 * field. Every path starts with a slash, so Retrofit resolves it against the host root of the base
 * URL rather than the base URL's path.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.IncomeEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.RebateEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.wallet.Balance
import com.solsarex.saas.entity.wallet.ProfitHeadEntity
import com.solsarex.saas.entity.wallet.QInfoEntity
import com.solsarex.saas.entity.wallet.RebateHeadEntity
import com.solsarex.saas.entity.wallet.TodayTrading

import io.reactivex.rxjava3.core.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit only provides an implementation through create(UserWalletApi::class.java). With the
 * RxJava3 adapter, each returned Flowable sends its request when it is subscribed, not when the
 * method is called.
 */
interface UserWalletApi {

    /**
     * 获取今日交易
     */
    @GET("/zftWallet/getTodayTrading")
    fun getTodayTrading(): Flowable<ResponseData<TodayTrading>>

    /**
     * 钱包配置信息
     */
    @POST("/sys/zftUserConfig/getConfig")
    fun getConfig(): Flowable<ResponseData<Any>>

    /**
     * 获取当前余额
     */
    @POST("/sys/yl/wallet/getBalance")
    fun getBalance(): Flowable<ResponseData<Balance>>

    /**
     * 修改配置
     */
    @POST("/sys/zftUserConfig/updateConfig")
    fun updateConfig(@Body body: RequestBody): Flowable<ResponseData<Any>>

    /**
     * 返佣明细
     */
    @POST("/sys/yl/payment/getRebateList")
    fun getRebateList(@Body body: RequestBody): Flowable<ResponseData<ListData<RebateEntity>>>

    /**
     * 返佣明细 头部
     */
    @GET("/sys/yl/payment/getRebateHead")
    fun getRebateHead(): Flowable<ResponseData<RebateHeadEntity>>

    /**
     * 我的收益列表
     */
    @GET("/sys/yl/payment/getProfitList")
    fun getProfitList(@Query("month") month:String): Flowable<ResponseData<List<IncomeEntity>>>

    /**
     * 我的收益头部
     */
    @GET("/sys/yl/payment/getProfitHead")
    fun getProfitHead(): Flowable<ResponseData<ProfitHeadEntity>>

    /**
     * 提现
     */
    @POST("/sys/yl/withdrawals")
    fun withdrawals(@Body body: RequestBody): Flowable<ResponseData<Any>>

    /**
     * 付款
     */
    @POST("/sys/yl/wallet/payments")
    fun payments(@Body body: RequestBody): Flowable<ResponseData<Any>>

    /**
     *  解析钱包二维码
     */
    @FormUrlEncoded
    @POST("/sys/collectQrCodeController/decrQrCodeData")
    fun decrQrCodeData(@Field("qrCodeData") qrString: String): Flowable<ResponseData<QInfoEntity>>
}
