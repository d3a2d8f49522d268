/*
 * Wraps the wallet, bank-card, onboarding and rebate endpoints of WalletApi as RxJava Flowables,
 * plus three image-recognition calls sent to fixed hosts instead of the app's base URL. Each
 * method gets a Retrofit instance from HttpUtils at call time, usually for
 * ZhiApplication.getBaseUrl(), and creates the WalletApi proxy. It then forwards its arguments
 * directly or as a hand-built JSON or multipart body. All methods but uploadImage subscribe on the
 * io scheduler and observe on the Android main thread, so results and errors reach the subscriber
 * on the UI thread. The object keeps no state of its own between calls.
 */
package com.solsarex.saas.service

import com.dralelin.cancertool.Util.AesEncryptionUtil
import com.dralelin.cancertool.http.flowable.RxHelper
import com.solsarex.saas.ZhiApplication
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
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Declared as a Kotlin object, so it is a single shared instance and callers use
 * WalletService.method() directly.
 */
object WalletService {
    /**
     * 上传图片文件
     */
    fun uploadImage(file: File, upload2Yl: Boolean = false): Flowable<ResponseData<List<UploadResult>>> {
        // 创建 RequestBody，用于封装 请求RequestBody
        val mediaType = MediaType.parse("multipart/form-data")
        // The file is not read here. OkHttp reads it when the request body is written, so the file
        // must still exist when the returned Flowable is subscribed.
        val imgFile = RequestBody.create(mediaType, file)
        // 创建MultipartBody.Part  用于 RequestBody 中文件信息
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.name, imgFile)
                .addFormDataPart("upload2Yl", upload2Yl.toString())
                .build().parts()

        // upload2Yl is sent as the text "true" or "false" in its own form field, and parts()
        // unwraps the built body into the part list WalletApi takes. This is the only method that
        // uses RxHelper.ioMainThread() instead of the explicit subscribeOn/observeOn pair.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(WalletApi::class.java).uploadImage(body).compose(RxHelper.ioMainThread())
    }

    /**
     * 获取今日交易情况
     */
    fun getTodayTrading(): Flowable<ResponseData<TodayTrading>> {
        // subscribeOn puts the network call on the io scheduler, and observeOn delivers results on
        // the main thread. Subscribers can update views, but they must not do blocking work in
        // their callbacks. The same pairing is used by the methods below.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getTodayTrading()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取银行列表
     */
    fun getBankList(bankName: String?): Flowable<ResponseData<ListData<BankInfo>>> {
        // bankName is forwarded unchanged; any matching on it happens on the server, not here.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getBankList(bankName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取银行支行列表
     */
    fun getBankBranchList(cityName: String?, bankCode: String?, ylBankBranchName: String? = null): Flowable<ResponseData<ListData<BankBranch>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getBankBranchList(cityName, bankCode, ylBankBranchName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The card number is forwarded unchanged, and no format check is made on the client side.
     */
    fun getBankCode(card_no: String?): Flowable<ResponseData<BankInfo>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getBankCode(card_no)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * shortNo is passed through as given, with no validation in this method.
     */
    fun getBankAreaList(shortNo: String?): Flowable<ResponseData<ListData<BankArea>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getBankAreaList(shortNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 银行卡识别
     */
    @Throws(JSONException::class)
    fun getCardInfo(image: String?): Flowable<BankCardInfoEntity> {
        // The JSON body is built when this method runs, not when the Flowable is subscribed. A
        // JSONException is therefore thrown to the caller directly rather than arriving through
        // onError.
        val json = JSONObject()
        // JSONObject.put with a null value removes the key, so a null image produces a body
        // without an image field rather than "image":null.
        json.put("image", image)
        // configure is put as a string holding JSON text, so it is sent as an escaped string
        // value. In getIdenticationInfo it is a nested object instead.
        json.put("configure", "{\"card_type\":true}")
        val body: RequestBody = MediaType.parse("application/json; charset=utf-8").let { it ->
            RequestBody.create(it, json.toString())
        }
        // This call goes to a fixed host instead of the app base URL. Its result is the bare
        // entity, with no ResponseData wrapper.
        return HttpUtils.retrofit("https://yhk.market.alicloudapi.com")
                .create(WalletApi::class.java).getCardInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 身份证识别
     */
    @Throws(JSONException::class)
    fun getIdenticationInfo(image: String?, slide: String): Flowable<IdCardInfo> {
        val json = JSONObject()
        json.put("image", image)
        val jsonSlide = JSONObject()
        jsonSlide.put("side", slide)
        // Nesting the object gives a body shaped like {"image":...,"configure":{"side":...}},
        // where side is whatever slide the caller passes.
        json.put("configure", jsonSlide)
        val body: RequestBody = MediaType.parse("application/json; charset=utf-8").let { it ->
            RequestBody.create(it, json.toString())
        }
        return HttpUtils.retrofit("https://cardnumber.market.alicloudapi.com")
                .create(WalletApi::class.java).getIdenticationInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 营业执照识别
     */
    @Throws(JSONException::class)
    fun getBusinessLicenseInfo(image: String?): Flowable<BusinessLicenseInfo> {
        val json = JSONObject()
        json.put("image", image)
        val body: RequestBody = MediaType.parse("application/json; charset=utf-8").let { it ->
            RequestBody.create(it, json.toString())
        }
        // Only the image is sent here, to another fixed host, and the result again is the bare
        // entity.
        return HttpUtils.retrofit("https://bizlicense.market.alicloudapi.com")
                .create(WalletApi::class.java).getBusinessLicenseInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 小微电子账户-短信验证码
     */
    fun getAuthenticationSmsCode(mobile: String?): Flowable<ResponseData<Any>> {
        // The payload type is Any, so callers can rely only on the ResponseData envelope, not on a
        // typed result.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getAuthenticationSmsCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 个人信息-注册小微电子账户
     */
    fun register(): Flowable<ResponseData<TodayTrading>> {
        // No arguments are sent; the request carries no body or parameters from this method.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .register()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 个人信息-进件
     */
    fun personalApply(personalApply: PersonalApply): Flowable<ResponseData<PersonalApply>> {
        // Every put copies the current property value, so later changes to the PersonalApply
        // object do not affect this request.
        val json = JSONObject()
        json.put("id_card_number", personalApply.idCardNumber)
        json.put("id_card_name", personalApply.idCardName)
        json.put("id_card_valid_time", personalApply.idCardValidTime)
        // Only the password goes through AesEncryptionUtil before sending. The ID, mobile and bank
        // fields are written as plain JSON values.
        json.put("password", AesEncryptionUtil.encrypt(personalApply.password))
        json.put("mobile_number", personalApply.mobileNumber)
        json.put("sms_code", personalApply.smsCode)
        //小微商户入驻字段
        json.put("settle_acct_name", personalApply.settleAcctName)
        json.put("settle_acct_bank_code", personalApply.settleAcctBankCode)
        // The JSON key and the property name differ here, so renaming one does not rename the
        // other.
        json.put("settle_acct_bank_no", personalApply.settleAcctBankAcctNo)

        // JSONObject.put drops any key whose value is null. Missing image paths or media ids
        // therefore shrink the body instead of sending explicit nulls.
        json.put("id_card_copy_path", personalApply.idCardCopyPath)
        json.put("id_card_national_path", personalApply.idCardNationalPath)
        json.put("id_card_copy_media_id", personalApply.idCardCopyMediaId)
        json.put("id_card_national_media_id", personalApply.idCardNationalMediaId)
        json.put("xw_front_image_id", personalApply.xwFrontImageId)
        json.put("xw_back_image_id", personalApply.xwBackImageId)
        json.put("invite_code", personalApply.invite_code)

        // The body is the JSON text at this moment, encoded as UTF-8 with an application/json
        // content type.
        val body: RequestBody = MediaType.parse("application/json; charset=utf-8").let { it ->
            RequestBody.create(it, json.toString())
        }

        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .personalApply(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取进件详情
     */
    fun getApplyDetail(applyId: String?): Flowable<ResponseData<PersonalApply>> {
        // applyId is forwarded unchanged to fetch the stored application.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getApplyDetail(applyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 小微电子协议
     */
    fun xwAgreement(id_card_number: String?, id_card_name: String?, mobile_number: String?, xw_front_image_id: String?, xw_back_image_id: String?): Flowable<ResponseData<AgreementData>> {
        // These five fields repeat the identity and image-id keys that personalApply also sends. A
        // null argument is omitted from the body rather than sent as null.
        val json = JSONObject()
        json.put("id_card_number", id_card_number)
        json.put("id_card_name", id_card_name)
        json.put("mobile_number", mobile_number)
        json.put("xw_front_image_id", xw_front_image_id)
        json.put("xw_back_image_id", xw_back_image_id)

        val body: RequestBody = MediaType.parse("application/json; charset=utf-8").let { it ->
            RequestBody.create(it, json.toString())
        }
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .xwAgreement(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 返佣首页数据
     */
    fun getRebateHead(): Flowable<ResponseData<RebateHeadEntity>> {
        // Takes no arguments; the response is wrapped in ResponseData like the other base-URL
        // calls.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getRebateHead()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * start and limit are forwarded as given, and the date strings are not parsed here. Their
     * format is fixed by what callers pass.
     */
    fun getRebateList(start: Int, limit: Int, startDate: String?, endDate: String?): Flowable<ResponseData<ListData<RebateEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getRebateList(start, limit, startDate, endDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 账单列表
     */
    fun getBillList(start: Int, limit: Int, start_date: String?, end_date: String?, biz_type: String?, trade_status: String?, biz_status: String?, keyword: String?): Flowable<ResponseData<BillListData>> {
        // The arguments reach WalletApi in a different order from this method's parameters:
        // keyword comes before biz_status. Any change must be matched against the WalletApi
        // declaration, not this signature.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getBillList(start, limit, start_date, end_date, biz_type, trade_status, keyword, biz_status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 账单详情-收入支出详情
     */
    fun getBillDetail(statements_id: String?): Flowable<ResponseData<IncomeExpandRecord>> {
        // statements_id is forwarded unchanged, and the detail comes back as an
        // IncomeExpandRecord.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getBillDetail(statements_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 小微电子账户-可用余额
     */
    fun getBalance(): Flowable<ResponseData<Balance>> {
        // Takes no arguments; the balance comes back as a Balance inside ResponseData.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 可用余额-银行卡（可提现）
     */
    fun getMyBankList(): Flowable<ResponseData<ListData<BankCardInfo>>> {
        // The list arrives in a ListData wrapper, like the other list calls in this object.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getMyBankList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 可用余额-银行卡（可提现）-添加账户
     */
    fun addBank(name: String, userType: String, cusId: String, mchId: String?, bankCode: String, bankAcctNo: String, mobileNumber: String, smsCode: String): Flowable<ResponseData<Any>> {
        val json = JSONObject()
        // bank_acct_type and cusId are added only when non-empty. For example, userType "" with
        // cusId "42" produces a body with cusId but no bank_acct_type key.
        if (userType.isNotEmpty()) {
            json.put("bank_acct_type", userType)
        }
        if (cusId.isNotEmpty()) {
            json.put("cusId", cusId)
        }
        // mchId is nullable, so both null and "" leave the key out.
        if (!mchId.isNullOrEmpty()) {
            json.put("mchId", mchId)
        }
        // These five parameters are non-null Strings, so they are always present. An empty value
        // is sent as an empty string, not left out.
        json.put("bank_code", bankCode)
        json.put("name", name)
        json.put("bank_acct_no", bankAcctNo)
        json.put("mobile_number", mobileNumber)
        json.put("sms_code", smsCode)
        val body: RequestBody = MediaType.parse("application/json; charset=utf-8").let { it ->
            RequestBody.create(it, json.toString())
        }
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .addBank(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 可用余额-银行卡（可提现）-删除账户
     */
    fun delBank(settle_acct_id: String?, pwd: String?): Flowable<ResponseData<Any>> {
        // A null settle_acct_id is dropped from the body by JSONObject.put.
        val json = JSONObject()
        json.put("settle_acct_id", settle_acct_id)
        // The password is encrypted with AesEncryptionUtil before it goes into the body, as in
        // personalApply.
        json.put("pwd", AesEncryptionUtil.encrypt(pwd))
        val body: RequestBody = MediaType.parse("application/json; charset=utf-8").let { it ->
            RequestBody.create(it, json.toString())
        }
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .delBank(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 可用余额-银行卡（可提现）-设为默认卡
     */
    fun setDefaultBank(settle_acct_id: String?): Flowable<ResponseData<Any>> {
        // The account id goes straight to WalletApi rather than into a JSON body.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .setDefaultBank(settle_acct_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 可用余额-银行卡（可提现）-取消默认卡
     */
    fun cancelDefaultBank(settle_acct_id: String?): Flowable<ResponseData<Any>> {
        // This takes the same id as setDefaultBank but calls a separate endpoint.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .cancelDefaultBank(settle_acct_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 实时计算手续费
     */
    fun getRateAmount(amount: String?): Flowable<ResponseData<Any>> {
        // The amount is forwarded as an unparsed string. The fee is computed by the server, and
        // the client does no numeric check.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getRateAmount(amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 提现
     */
    @Throws(JSONException::class)
    fun withdrawals(amount: String, settleAcctId: String, password: String, charged: String): Flowable<ResponseData<Any>> {
        // The key order in the JSON does not follow the parameter order; object key order has no
        // meaning to the receiver.
        val json = JSONObject()
        json.put("settle_acct_id", settleAcctId)
        // The password string is put exactly as passed in; this method applies no transformation
        // to it.
        json.put("password", password)
        json.put("amount", amount)
        // The rate_amount key takes the charged parameter, so the parameter name and the key name
        // differ.
        json.put("rate_amount", charged)

        val body: RequestBody = MediaType.parse("application/json; charset=utf-8").let { it ->
            RequestBody.create(it, json.toString())
        }
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .withdrawals(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * 获取重置密码短信验证码
     */
    fun resetPwdSmsCode(): Flowable<ResponseData<Any>> {
        // Takes no parameters; the endpoint has to identify the user by itself.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .resetPwdSmsCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 重置支付密码
     */
    fun resetPayPwd(pwd: String?, validate_code: String?, confirm_pwd: String?): Flowable<ResponseData<Any>> {
        val json = JSONObject()
        // pwd and confirm_pwd are encrypted separately, while validate_code is sent in plain text.
        json.put("pwd", AesEncryptionUtil.encrypt(pwd))
        json.put("validate_code", validate_code)
        json.put("confirm_pwd", AesEncryptionUtil.encrypt(confirm_pwd))

        val body: RequestBody = MediaType.parse("application/json; charset=utf-8").let { it ->
            RequestBody.create(it, json.toString())
        }
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .resetPayPwd(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取拉卡拉钱包
     */
    fun getLaKaLaWallet(): Flowable<ResponseData<WalletInfoEntity>> {
        // Takes no arguments and returns the wallet summary as a WalletInfoEntity.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getLaKaLaWallet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 拉卡拉钱包-余额明细
     */
    fun getLaKaLaWalletDetail(start: Int, limit: Int, start_date: String?, end_date: String?): Flowable<ResponseData<ListData<WalletDetailListEntity>>> {
        // Same paging and date pattern as getRebateList: start and limit are forwarded as given.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getLaKaLaWalletDetail(start, limit, start_date, end_date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 拉卡拉钱包-提现记录列表
     */
    fun getLaKaLaWithdrawList(start_date: String?, end_date: String?): Flowable<ResponseData<ListData<WalletWithdrawRecordListEntity>>> {
        // This overload takes only a date range and yields WalletWithdrawRecordListEntity items.
        // It is told apart from the paged overload below by its argument count.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getLaKaLaWithdrawList(start_date, end_date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 拉卡拉钱包-提现记录
     */
    fun getLaKaLaWithdrawList(start: Int, limit: Int, start_date: String?, end_date: String?): Flowable<ResponseData<ListData<WalletWithdrawRecordEntity>>> {
        // This paged overload yields WalletWithdrawRecordEntity items, not the list entity of the
        // two-argument version.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getLaKaLaWithdrawList(start, limit, start_date, end_date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 拉卡拉钱包-提现记录详情
     */
    fun getLaKaLaWithdrawDetail(id: String?): Flowable<ResponseData<WalletWithdrawRecordDetailEntity>> {
        // The id is forwarded unchanged to fetch one withdrawal record.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getLaKaLaWithdrawDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 拉卡拉钱包-提现
     */
    fun goToLaKaLaWithdraw(amount: String?, remark: String?, bank_branch_name: String?, bank_account_number: String?): Flowable<ResponseData<WalletWithdrawRecordDetailEntity>> {
        // Unlike withdrawals, this builds no JSON body and encrypts nothing. The four values go
        // straight to WalletApi, which decides how they are encoded.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .goToLaKaLaWithdraw(amount, remark, bank_branch_name, bank_account_number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 拉卡拉钱包-设置
     */
    fun getLaKaLaSet(): Flowable<ResponseData<WalletSetEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getLaKaLaSet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 拉卡拉钱包-设置保存
     */
    fun saveLaKaLaSet(params: WalletSetEntity): Flowable<ResponseData<Any>> {
        // The entity is passed to WalletApi as an object instead of a hand-built JSONObject.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .saveLaKaLaSet(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 拉卡拉钱包-流水支出
     */
    fun getExpenseList(start: Int, limit: Int, start_date: String?, end_date: String?, order_type: String?, deal_user_id: String?): Flowable<ResponseData<ListData<WalletExpendEntity>>> {
        // Shares its parameter list and result type with getPaymentLogList; only the WalletApi
        // endpoint differs.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getExpenseList(start, limit, start_date, end_date, order_type, deal_user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 拉卡拉钱包-付款记录
     */
    fun getPaymentLogList(start: Int, limit: Int, start_date: String?, end_date: String?, order_type: String?, deal_user_id: String?): Flowable<ResponseData<ListData<WalletExpendEntity>>> {
        // Same arguments and item type as getExpenseList, but a separate endpoint.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getPaymentLogList(start, limit, start_date, end_date, order_type, deal_user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 拉卡拉钱包-流水支出金额汇总
     */
    fun getLaKaLaStatistic(start_date: String?, end_date: String?): Flowable<ResponseData<WalletStatisticEntity>> {
        // Only the date range is sent, and the totals come back as one WalletStatisticEntity.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getLaKaLaStatistic(start_date, end_date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 拉卡拉钱包-账户记录
     */
    fun getAccountLogList(start: Int, limit: Int, start_date: String?, end_date: String?, order_type: String?, deal_user_id: String?, type: String?): Flowable<ResponseData<ListData<WalletExpendEntity>>> {
        // This is the getExpenseList parameter set plus a trailing type filter, forwarded in the
        // same order.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getAccountLogList(start, limit, start_date, end_date, order_type, deal_user_id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 拉卡拉钱包-流水详情
     */
    fun getLaKaLaAquaticOrderDetail(id: String?): Flowable<ResponseData<WalletAquaticOrderDetailEntity>> {
        // The id is forwarded unchanged to fetch one order's detail.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WalletApi::class.java)
                .getLaKaLaAquaticOrderDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
