/*
 * Wraps the account-log, payment, debt and "other" income/expense endpoints as RxJava Flowables
 * for the UI layer. Every method calls HttpUtils.retrofit with ZhiApplication.getBaseUrl() on each
 * invocation and creates an AccountLogApi proxy. It then invokes one endpoint and sets
 * subscription on the IO scheduler and delivery on the Android main thread, either explicitly or
 * through RxHelper.ioMainThread(). The object holds no fields, so calls are independent and need
 * no particular order. Only debtSave and uploadOwedFile shape the request body themselves, as
 * hand-built JSON and as a multipart part, before calling the endpoint.
 */
package com.solsarex.saas.service

import com.dralelin.cancertool.http.flowable.RxHelper
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.AccountDebt
import com.solsarex.saas.entity.AccountLogAddParams
import com.solsarex.saas.entity.AccountLogSaveBody
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.entity.UploadDebtFileResult
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no state; each method builds its request from its arguments alone, and the caller owns the
 * returned Flowable and its subscription.
 */
object AccountLogService {

    /**
     * Defaults to "1" when the argument is omitted; an explicit null is forwarded unchanged to the
     * endpoint.
     */
    fun getAccountTypeList(is_hide_online: String? = "1") =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(AccountLogApi::class.java)
                .getAccountTypeList(is_hide_online)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())


    /**
     * Overloaded with the AccountLogAddParams version below; Kotlin picks the overload by the
     * static type of the body, and each forwards to the matching AccountLogApi.save overload.
     */
    fun save(body: AccountLogSaveBody) =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                    .create(AccountLogApi::class.java)
                    .save(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    fun save(body: AccountLogAddParams) =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                    .create(AccountLogApi::class.java)
                    .save(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())


    /**
     * Takes the same AccountLogAddParams as save but sends it to the buyAddSave endpoint;
     * agentAddSave and agentAddOtherSave below follow the same shape for their own endpoints.
     */
    fun buyAddSave(body: AccountLogAddParams) =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                    .create(AccountLogApi::class.java)
                    .buyAddSave(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    fun agentAddSave(body: AccountLogAddParams) =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                    .create(AccountLogApi::class.java)
                    .agentAddSave(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    fun agentAddOtherSave(body: AccountLogAddParams) =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                    .create(AccountLogApi::class.java)
                    .agentAddOtherSave(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())



    /**
     * start and limit page the results, and both dates are required; the four trailing filters
     * default to null and are forwarded as given.
     */
    fun getPaymentList(start: Int, limit: Int, begin_date: String, end_date: String, payment_type_id: String? = null, batch_number: String? = null, type: String? = null, shop_id: String? = null) =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                    .create(AccountLogApi::class.java)
                    .getPaymentList(start, limit, begin_date, end_date, payment_type_id, batch_number, type, shop_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike the expression-bodied methods, this declares its Flowable<ResponseData<Any>> type and
     * applies schedulers through RxHelper.ioMainThread().
     */
    fun hangHandle(ids: String, account_id: String?, is_open: String? = null, tdate: String? = null): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(AccountLogApi::class.java)
                .hangHandle(ids, account_id, is_open, tdate)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * The nullable id is passed straight through to the endpoint without checks.
     */
    fun handDelMore(id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(AccountLogApi::class.java)
                .handDelMore(id)
                .compose(RxHelper.ioMainThread())
    }



    /**
     * Sends a raw JSON body instead of a Retrofit-serialised object, so the field names below must
     * match what the server expects.
     */
    fun debtSave(custom_id: String?, amount: String?, tdate: String?, note: String?, imgList: ArrayList<UploadImageEntity>): Flowable<ResponseData<AccountDebt>> {
        val jsonObject = JSONObject()
        // On Android, org.json's put with a null value removes the key, so a null custom_id,
        // amount or tdate is left out of the body, while an empty string is still sent.
        jsonObject.put("custom_id", custom_id)
        jsonObject.put("amount", amount)
        jsonObject.put("tdate", tdate)
        // note is stricter than the fields above: it is left out for both null and empty strings.
        if (!note.isNullOrEmpty()) {
            jsonObject.put("note", note)
        }
        // voucher_image is only added when there is at least one image; for example, two uploaded
        // images give an array of two objects, each with filename and url.
        if (imgList.isNotEmpty()) {
            val jsonArray = JSONArray()
            imgList.forEach {
                val imgObject = JSONObject()
                imgObject.put("filename", it.filename)
                imgObject.put("url", it.url)
                jsonArray.put(imgObject)
            }
            jsonObject.put("voucher_image", jsonArray)
        }
        // Uses okhttp3's RequestBody.create(MediaType, String), which encodes the JSON text as
        // UTF-8 per the declared charset.
        val reqBody= RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(AccountLogApi::class.java)
                .debtSave(reqBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * 外欠列表
     */
    fun hangDebtsList(start: Int, limit: Int,  time_type: Int, startDate: String?, endDate: String?, type: Int, keyword: String?)=
         HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(AccountLogApi::class.java)
                .hangDebtsList(start, limit, time_type, startDate, endDate, type, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())


    /**
     * The id is nullable and forwarded unchanged; the result type comes from
     * AccountLogApi.getDebtDetail.
     */
    fun getDebtDetail(other_receivable_id: String?) =
        HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AccountLogApi::class.java)
            .getDebtDetail(other_receivable_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())


    /**
     * 获取账务流水
     */
    fun getAccountAllLogHome(start: Int, limit: Int, type: String?,
                             account_id: String?, shop_id: String?,
                             deal_user_type: String?, deal_user_id: String?,
                             create_user_id: String?, payment_type: String?,
                             account_type_id: String?, begin_date: String?,
                             end_date: String?) =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                    .create(AccountLogApi::class.java)
                    .getAccountAllLogHome(start, limit, type, account_id, shop_id,
                            deal_user_type, deal_user_id, create_user_id, payment_type,
                            account_type_id, begin_date, end_date)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取其他管理里的流水详情（收入和支出）
     */
    fun otherInDetail(id: String?) =
        HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AccountLogApi::class.java)
            .otherInDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())


    /**
     * Counterpart of otherInDetail for expense records; the id is forwarded unchanged.
     */
    fun otherOutDetail(id: String?) =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                    .create(AccountLogApi::class.java)
                    .otherOutDetail(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())


    /**
     * 其他管理（收入的撤销）
     */
    fun otherInRevoke(id: String?) =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                    .create(AccountLogApi::class.java)
                    .otherInRevoke(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * 其他管理（支出的撤销）
     */
    fun otherOutRevoke(id: String?) =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                    .create(AccountLogApi::class.java)
                    .otherOutRevoke(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * 封账
     */
    fun accountLogBlock(id: String?) =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                    .create(AccountLogApi::class.java)
                    .accountLogBlock(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())


    /**
     * Sends a single file as a multipart upload; the returned result type is UploadDebtFileResult.
     */
    fun uploadOwedFile(file: File): Flowable<ResponseData<UploadDebtFileResult>> {
        // An OkHttp file body reads the file only when the request is written, so the file must
        // still exist after subscription.
        val photoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The form field is named "file", and the local file name is sent as the part's filename.
        val part = MultipartBody.Part.createFormData("file", file.getName(), photoRequestBody)
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(AccountLogApi::class.java)
                .uploadOwedFile(part)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * Fetches sharing data for one debt record by its id; a null id is forwarded unchanged.
     */
    fun shareOrder(other_receivable_id: String?): Flowable<ResponseData<ShareOwedOrder>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(AccountLogApi::class.java)
                .shareOrder(other_receivable_id)
                .compose(RxHelper.ioMainThread())
    }
}
