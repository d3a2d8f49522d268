/*
 * Supplier maintenance calls for the app: paged listing, save, delete, import from phone contacts
 * and the opening-balance log. The list and save calls switch threads with explicit subscribeOn
 * and observeOn. Delete, import and the opening log hand that to the RxHelper.ioMainThread
 * transformer instead. Import is the only call that builds its own request body.
 */
package com.solsarex.saas.service

import com.dralelin.cancertool.http.flowable.RxHelper
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MyContacts
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.SupplierDetail
import com.solsarex.saas.event.custom.CustomInitLog
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * Supplier相关服务
 */
object SupplierService {
    /**
     * 获取供货商列表( 带分页 )
     * @param state 供应商状态 1-正常、2-全部赊销 3-部分赊销
     */
    fun list(start: Int, limit: Int, keyword: String, state: String?, cat_id: String?= null): Flowable<ResponseData<ListData<Supplier>>> =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                    .create(SupplierApi::class.java)
                    .getList(start, limit, keyword, state,cat_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * 保存供货商
     */
    fun save(customerBody: SupplierDetail?): Flowable<ResponseData<Supplier>> {
        // The result arrives as ResponseData wrapping a Supplier, delivered on the main thread.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SupplierApi::class.java)
                .save(customerBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun deleteSupplier(supplier_id: String?): Flowable<ResponseData<Any>> =        HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SupplierApi::class.java)
            .deleteSupplier(supplier_id)
            .compose(RxHelper.ioMainThread<ResponseData<Any>>())

    /**
     * 通讯录导入供货商
     */
    fun importSupplier(list: List<MyContacts>): Flowable<ResponseData<Any>> {
        // Builds {"suppliers":[{"name":...,"phone":...}, ...]} with one entry per contact, in list
        // order. Two contacts give an array of two objects, and an empty list still sends
        // {"suppliers":[]}.
        val jsonParam = JSONObject()
        val array = JSONArray()
        for (c: MyContacts in list) {
            val jsonPara = JSONObject()
            // With org.json, putting a null value removes the key, so a contact without a name or
            // phone is sent without that field.
            jsonPara.put("name", c.name)
            jsonPara.put("phone", c.phone)
            array.put(jsonPara)
        }
        jsonParam.put("suppliers", array)
        // A ready RequestBody passes through Retrofit unchanged, so this JSON text is sent as a
        // UTF-8 application/json body without going through any converter.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParam.toString())
        val api = HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SupplierApi::class.java)
        return api.importSupplier(body)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * 期初记录 供货商
     */
    fun getInitAmountList(start: Int, limit: Int, supplier_id: String?): Flowable<ResponseData<ListData<CustomInitLog>>> =
            HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                    .create(SupplierApi::class.java)
                    .getInitAmountList(start, limit, supplier_id)
                    .compose(RxHelper.ioMainThread())

}
