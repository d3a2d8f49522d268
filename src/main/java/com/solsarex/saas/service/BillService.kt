/*
 * Builds the request for each bill-related call, sends it through a BillApi service created from
 * HttpUtils.retrofit with ZhiApplication.getBaseUrl(), and returns a Flowable of the wrapped
 * response. Three methods serialise a JSONObject into a JSON RequestBody, while getBillDetail and
 * collectionRecord pass their arguments to BillApi directly. Every Flowable is set to run on the
 * IO scheduler and deliver on the Android main thread. The object keeps no state between calls.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.wallet.BillListData
import com.solsarex.saas.entity.wallet.IncomeExpandRecord
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * Each method creates a new Retrofit service, so the base URL is read again on every call.
 */
object BillService {

    fun getBillList(
        pageNo: Int,
        pageSize: Int,
        startDate: String?,
        endDate: String?,
        storeId: String?,
        type: String?,
        receiptType: String?,
        dealType: String?,
        keyWord: String?
    ): Flowable<ResponseData<BillListData>> {
        val jsonObject = JSONObject()
        jsonObject.put("pageNo", pageNo)
        jsonObject.put("pageSize", pageSize)
        // With org.json, put with a null value removes the key, so null dates, storeId or keyWord
        // are left out of the body rather than sent as null.
        jsonObject.put("startDate", startDate)
        jsonObject.put("endDate", endDate)
        jsonObject.put("storeId", storeId)
        jsonObject.put("keyWord", keyWord)
        // bizType is sent as an array only when type is non-empty; for example type "2" becomes
        // "bizType":["2"], and null or "" leaves the key out.
        type?.takeIf { it.isNotEmpty() }?.let {
            val array = JSONArray()
            array.put(type)
            jsonObject.put("bizType", array)
        }
        // receiptType goes out under the name tradeStatus and dealType under bizStatus, each only
        // when non-empty.
        receiptType?.takeIf { it.isNotEmpty() }?.let {
            jsonObject.put("tradeStatus", receiptType)
        }
        dealType?.takeIf { it.isNotEmpty() }?.let {
            jsonObject.put("bizStatus", dealType)
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        val billApi = HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BillApi::class.java)
        // Nothing is sent until the Flowable is subscribed; the request runs on Schedulers.io()
        // and results arrive on the main thread, so subscribers may touch views.
        return billApi.getBillList(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getBillDetail(id: String?): Flowable<ResponseData<IncomeExpandRecord>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BillApi::class.java).getBillDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The JSON body carries only orderNo and pwd, and null values drop out of it as above.
     */
    fun refund(orderNo: String?, pwd: String?, payType: Int?): Flowable<ResponseData<Any>> {
        val jsonObject = JSONObject()
        jsonObject.put("orderNo", orderNo)
        jsonObject.put("pwd", pwd)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        val billApi = HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BillApi::class.java)
        return billApi.refundBill(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getHomeBillList(type: Int): Flowable<ResponseData<BillListData>> {
        val jsonObject = JSONObject()
        // type is written as a JSON number, for example 1 gives {"type":1}.
        jsonObject.put("type", type)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        val billApi = HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BillApi::class.java)
        return billApi
            .getHomeBillList(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * pageNo and pageSize are turned into strings before they reach collectionRecord, for example
     * 1 and 20 become "1" and "20".
     */
    fun collectionRecord(startDate: String, endDate: String, pageNo: Int, pageSize: Int): Flowable<ResponseData<BillListData>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(BillApi::class.java)
                .collectionRecord(startDate, endDate, pageNo.toString(), pageSize.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
