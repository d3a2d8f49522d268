/*
 * Retrofit interface for the wallet. It covers uploads, bank lookups and saved cards, the legacy
 * account's apply flow, balance, bills and withdrawals, rebates, and the 拉卡拉 wallet's balance,
 * withdrawals, settings and ledgers. Every call returns a Flowable. Endpoints sit under several
 * prefixes (/wallet/, /zftWallet/, /sys/yl/, /lakala/), so calls for one feature may reach
 * different prefixes. Paged calls take start and limit. The two getLaKaLaWithdrawList overloads
 * differ in parameters, path and element type, so the argument list picks the endpoint.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.AgreementData
import com.solsarex.saas.entity.BankCardInfo
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.RebateEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.UploadResult
import com.solsarex.saas.entity.WalletAquaticOrderDetailEntity
import com.solsarex.saas.entity.WalletDetailListEntity
import com.solsarex.saas.entity.WalletExpendEntity
import com.solsarex.saas.entity.WalletInfoEntity
import com.solsarex.saas.entity.WalletSetEntity
import com.solsarex.saas.entity.WalletStatisticEntity
import com.solsarex.saas.entity.WalletWithdrawRecordDetailEntity
import com.solsarex.saas.entity.WalletWithdrawRecordEntity
import com.solsarex.saas.entity.WalletWithdrawRecordListEntity
import com.solsarex.saas.entity.wallet.Balance
import com.solsarex.saas.entity.wallet.BankArea
import com.solsarex.saas.entity.wallet.BankBranch
import com.solsarex.saas.entity.wallet.BankCardInfoEntity
import com.solsarex.saas.entity.wallet.BankInfo
import com.solsarex.saas.entity.wallet.BillListData
import com.solsarex.saas.entity.wallet.BusinessLicenseInfo
import com.solsarex.saas.entity.wallet.IdCardInfo
import com.solsarex.saas.entity.wallet.IncomeExpandRecord
import com.solsarex.saas.entity.wallet.PersonalApply
import com.solsarex.saas.entity.wallet.RebateHeadEntity
import com.solsarex.saas.entity.wallet.TodayTrading
import io.reactivex.rxjava3.core.Flowable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * The wallet endpoints WalletService calls: the legacy 小微 wallet (real-name apply, bank cards,
 * withdrawals, bills), the 拉卡拉 wallet, and the three OCR calls that WalletService sends to
 * their own hosts (those answer the bare entity, no ResponseData). Paths shared with
 * UserWalletApi are the same paths.
 */
interface WalletApi {

    /**
     * 上传图片文件 (file, upload2Yl)
     */
    @Multipart
    @POST("/wallet/uploadImage")
    fun uploadImage(@Part parts: List<MultipartBody.Part>): Flowable<ResponseData<List<UploadResult>>>

    /**
     * 获取今日交易情况
     */
    @GET("/zftWallet/getTodayTrading")
    fun getTodayTrading(): Flowable<ResponseData<TodayTrading>>

    /**
     * 获取银行列表
     */
    @GET("/wallet/getBankList")
    fun getBankList(@Query("bank_name") bankName: String?): Flowable<ResponseData<ListData<BankInfo>>>

    /**
     * 获取银行支行列表
     */
    @GET("/wallet/getBankBranchList")
    fun getBankBranchList(@Query("city_name") cityName: String?,
                          @Query("bank_code") bankCode: String?,
                          @Query("yl_bank_branch_name") ylBankBranchName: String?): Flowable<ResponseData<ListData<BankBranch>>>

    /**
     * Looks up the bank for a card number and answers a single BankInfo rather than a list; a null
     * card_no is dropped from the query.
     */
    @GET("/wallet/getBankCode")
    fun getBankCode(@Query("card_no") card_no: String?): Flowable<ResponseData<BankInfo>>

    /**
     * Lists the areas for one bank, keyed by short_no, as a ListData of BankArea.
     */
    @GET("/wallet/getBankAreaList")
    fun getBankAreaList(@Query("short_no") shortNo: String?): Flowable<ResponseData<ListData<BankArea>>>

    /**
     * 银行卡识别 (yhk.market.alicloudapi.com)
     */
    @POST("/rest/160601/ocr/ocr_bank_card.json")
    fun getCardInfo(@Body body: RequestBody): Flowable<BankCardInfoEntity>

    /**
     * 身份证识别 (cardnumber.market.alicloudapi.com)
     */
    @POST("/rest/160601/ocr/ocr_idcard.json")
    fun getIdenticationInfo(@Body body: RequestBody): Flowable<IdCardInfo>

    /**
     * 营业执照识别 (bizlicense.market.alicloudapi.com)
     */
    @POST("/rest/160601/ocr/ocr_business_license.json")
    fun getBusinessLicenseInfo(@Body body: RequestBody): Flowable<BusinessLicenseInfo>

    /**
     * 小微电子账户-短信验证码
     */
    @FormUrlEncoded
    @POST("/wallet/getAuthenticationSmsCode")
    fun getAuthenticationSmsCode(@Field("mobile") mobile: String?): Flowable<ResponseData<Any>>

    /**
     * 个人信息-注册小微电子账户
     */
    @POST("/wallet/register")
    fun register(): Flowable<ResponseData<TodayTrading>>

    /**
     * 个人信息-进件
     */
    @POST("/wallet/personalApply")
    fun personalApply(@Body body: RequestBody): Flowable<ResponseData<PersonalApply>>

    /**
     * 获取进件详情
     */
    @GET("/wallet/getApplyDetail")
    fun getApplyDetail(@Query("apply_id") applyId: String?): Flowable<ResponseData<PersonalApply>>

    /**
     * 小微电子协议
     */
    @POST("/wallet/xwAgreement")
    fun xwAgreement(@Body body: RequestBody): Flowable<ResponseData<AgreementData>>

    /**
     * 返佣首页数据
     */
    @GET("/sys/yl/payment/getRebateHead")
    fun getRebateHead(): Flowable<ResponseData<RebateHeadEntity>>

    /**
     * 返佣明细
     */
    @GET("/wallet/getRebateList")
    fun getRebateList(@Query("start") start: Int,
                      @Query("limit") limit: Int,
                      @Query("start_date") startDate: String?,
                      @Query("end_date") endDate: String?): Flowable<ResponseData<ListData<RebateEntity>>>

    /**
     * 账单列表
     */
    @GET("/wallet/getBillList")
    fun getBillList(@Query("start") start: Int,
                    @Query("limit") limit: Int,
                    @Query("start_date") start_date: String?,
                    @Query("end_date") end_date: String?,
                    @Query("biz_type") biz_type: String?,
                    @Query("trade_status") trade_status: String?,
                    @Query("keyword") keyword: String?,
                    @Query("biz_status") biz_status: String?): Flowable<ResponseData<BillListData>>

    /**
     * 账单详情-收入支出详情
     */
    @GET("/wallet/getBillDetail")
    fun getBillDetail(@Query("statements_id") statements_id: String?): Flowable<ResponseData<IncomeExpandRecord>>

    /**
     * 小微电子账户-可用余额
     */
    @POST("/sys/yl/wallet/getBalance")
    fun getBalance(): Flowable<ResponseData<Balance>>

    /**
     * 可用余额-银行卡（可提现）
     */
    @GET("/wallet/getMyBankList")
    fun getMyBankList(): Flowable<ResponseData<ListData<BankCardInfo>>>

    /**
     * Takes a ready-made RequestBody, which Retrofit sends as it is without the converter, so the
     * caller chooses the content and media type; the answer carries no typed data.
     */
    @POST("/wallet/addBank")
    fun addBank(@Body body: RequestBody): Flowable<ResponseData<Any>>

    /**
     * Built the same way as addBank: the caller supplies the whole RequestBody and the answer
     * carries no typed data.
     */
    @POST("/wallet/delBank")
    fun delBank(@Body body: RequestBody): Flowable<ResponseData<Any>>

    /**
     * Form POST. Cards are named by settle_acct_id here, not by card number, and a null id is left
     * out of the form.
     */
    @FormUrlEncoded
    @POST("/wallet/setDefaultBank")
    fun setDefaultBank(@Field("settle_acct_id") settle_acct_id: String?): Flowable<ResponseData<Any>>

    /**
     * Undoes setDefaultBank for the same settle_acct_id, sent the same way as a form field.
     */
    @FormUrlEncoded
    @POST("/wallet/cancelDefaultBank")
    fun cancelDefaultBank(@Field("settle_acct_id") settle_acct_id: String?): Flowable<ResponseData<Any>>

    /**
     * 实时计算手续费
     */
    @GET("/wallet/getRateAmount")
    fun getRateAmount(@Query("amount") amount: String?): Flowable<ResponseData<Any>>

    /**
     * 提现
     */
    @POST("/sys/yl/withdrawals")
    fun withdrawals(@Body body: RequestBody): Flowable<ResponseData<Any>>

    /**
     * 获取重置密码短信验证码
     */
    @GET("/wallet/resetPwdSmsCode")
    fun resetPwdSmsCode(): Flowable<ResponseData<Any>>

    /**
     * 重置支付密码
     */
    @POST("/wallet/resetPayPwd")
    fun resetPayPwd(@Body body: RequestBody): Flowable<ResponseData<Any>>

    /**
     * 获取拉卡拉钱包
     */
    @GET("/lakala/getLaKaLaWallet")
    fun getLaKaLaWallet(): Flowable<ResponseData<WalletInfoEntity>>

    /**
     * 拉卡拉钱包-余额明细
     */
    @GET("/lakala/getLaKaLaWalletDetail")
    fun getLaKaLaWalletDetail(@Query("start") start: Int,
                              @Query("limit") limit: Int,
                              @Query("start_date") start_date: String?,
                              @Query("end_date") end_date: String?): Flowable<ResponseData<ListData<WalletDetailListEntity>>>

    /**
     * 拉卡拉钱包-提现记录列表（按月）
     */
    @GET("/lakala/getLaKaLaWithdrawList")
    fun getLaKaLaWithdrawList(@Query("start_date") start_date: String?,
                              @Query("end_date") end_date: String?): Flowable<ResponseData<ListData<WalletWithdrawRecordListEntity>>>

    /**
     * 拉卡拉钱包-提现记录（分页）
     */
    @GET("/lakala/getLaKaLaWithdrawRecordList")
    fun getLaKaLaWithdrawList(@Query("start") start: Int,
                              @Query("limit") limit: Int,
                              @Query("start_date") start_date: String?,
                              @Query("end_date") end_date: String?): Flowable<ResponseData<ListData<WalletWithdrawRecordEntity>>>

    /**
     * 拉卡拉钱包-提现记录详情
     */
    @GET("/lakala/getLaKaLaWithdrawDetail")
    fun getLaKaLaWithdrawDetail(@Query("id") id: String?): Flowable<ResponseData<WalletWithdrawRecordDetailEntity>>

    /**
     * 拉卡拉钱包-提现
     */
    @FormUrlEncoded
    @POST("/lakala/goToLaKaLaWithdraw")
    fun goToLaKaLaWithdraw(@Field("amount") amount: String?,
                           @Field("remark") remark: String?,
                           @Field("bank_branch_name") bank_branch_name: String?,
                           @Field("bank_account_number") bank_account_number: String?): Flowable<ResponseData<WalletWithdrawRecordDetailEntity>>

    /**
     * 拉卡拉钱包-设置
     */
    @GET("/lakala/getLaKaLaSet")
    fun getLaKaLaSet(): Flowable<ResponseData<WalletSetEntity>>

    /**
     * 拉卡拉钱包-设置保存
     */
    @POST("/lakala/saveLaKaLaSet")
    fun saveLaKaLaSet(@Body params: WalletSetEntity): Flowable<ResponseData<Any>>

    /**
     * 拉卡拉钱包-流水支出
     */
    @GET("/lakala/getExpenseList")
    fun getExpenseList(@Query("start") start: Int,
                       @Query("limit") limit: Int,
                       @Query("start_date") start_date: String?,
                       @Query("end_date") end_date: String?,
                       @Query("order_type") order_type: String?,
                       @Query("deal_user_id") deal_user_id: String?): Flowable<ResponseData<ListData<WalletExpendEntity>>>

    /**
     * 拉卡拉钱包-付款记录
     */
    @GET("/lakala/getPaymentLogList")
    fun getPaymentLogList(@Query("start") start: Int,
                          @Query("limit") limit: Int,
                          @Query("start_date") start_date: String?,
                          @Query("end_date") end_date: String?,
                          @Query("order_type") order_type: String?,
                          @Query("deal_user_id") deal_user_id: String?): Flowable<ResponseData<ListData<WalletExpendEntity>>>

    /**
     * 拉卡拉钱包-流水支出金额汇总
     */
    @GET("/lakala/getLaKaLaStatistic")
    fun getLaKaLaStatistic(@Query("start_date") start_date: String?,
                           @Query("end_date") end_date: String?): Flowable<ResponseData<WalletStatisticEntity>>

    /**
     * 拉卡拉钱包-账户记录
     */
    @GET("/lakala/getAccountLogList")
    fun getAccountLogList(@Query("start") start: Int,
                          @Query("limit") limit: Int,
                          @Query("start_date") start_date: String?,
                          @Query("end_date") end_date: String?,
                          @Query("order_type") order_type: String?,
                          @Query("deal_user_id") deal_user_id: String?,
                          @Query("type") type: String?): Flowable<ResponseData<ListData<WalletExpendEntity>>>

    /**
     * 拉卡拉钱包-流水详情
     */
    @GET("/lakala/getLaKaLaAquaticOrderDetail")
    fun getLaKaLaAquaticOrderDetail(@Query("id") id: String?): Flowable<ResponseData<WalletAquaticOrderDetailEntity>>
}
