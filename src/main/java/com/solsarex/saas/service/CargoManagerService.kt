/*
 * Wraps each owner, category, sales-role and document request in a method that builds a
 * CargoManagerApi service from HttpUtils.retrofit(ZhiApplication.baseUrl), forwards its arguments,
 * and returns that call's Flowable with thread scheduling already applied. The object keeps no
 * state. Every call creates a fresh service, so the methods do not depend on each other or on call
 * order. Each method except getOwnerSellPermission returns the reply wrapped in ResponseData. Most
 * methods apply RxHelper.ioMainThread, while list, getOwnerSellPermission and the coupon calls
 * write out their schedulers.
 */
package com.solsarex.saas.service

import com.dralelin.cancertool.http.flowable.RxHelper
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MyContacts
import com.solsarex.saas.entity.OwnerSellDetailEntity
import com.solsarex.saas.entity.OwnerSellListEntity
import com.solsarex.saas.entity.OwnerSellSaveParams
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.UserRoleDetailEntity
import com.solsarex.saas.event.SupplierLogDetailEvent
import com.solsarex.saas.event.custom.CustomInitLog
import com.solsarex.saas.event.owner.Owner
import com.solsarex.saas.event.owner.OwnerDetail
import com.solsarex.saas.event.owner.OwnerType
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

object CargoManagerService {
    /**
     * Paging is by start offset and limit, passed straight through. keyword, state and the
     * optional cateId may be null. subscribeOn(io) followed by observeOn(main) makes the request
     * run on an IO thread and delivers results on the Android main thread.
     */
    fun list(start: Int, limit: Int, keyword: String?, state: String?, cateId: String? = null): Flowable<ResponseData<ListData<Owner>>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CargoManagerApi::class.java)
                .getList(start, limit, keyword, state, cateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The whole OwnerDetail, which may be null, is handed to the API as is. Scheduling comes from
     * the RxHelper.ioMainThread transformer rather than explicit schedulers.
     */
    fun save(customerBody: OwnerDetail?): Flowable<ResponseData<OwnerDetail>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CargoManagerApi::class.java)
                .save(customerBody)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * Builds the JSON request body by hand rather than passing MyContacts objects to the API.
     */
    fun importOwner(list: List<MyContacts>): Flowable<ResponseData<Any>> {
        val jsonParams = JSONObject()
        //发送的是一个 List<Object>，转换成json array的格式
        val jsonArray = JSONArray()
        // jsonObj gets a new JSONObject for each contact. Reusing one instance would put the same
        // object into the array repeatedly, leaving every entry with the last contact's values.
        var jsonObj: JSONObject
        for (item in list) {
            jsonObj = JSONObject()
            // If name or phone is null, org.json drops that key rather than writing a JSON null.
            jsonObj.put("name", item.name)
            jsonObj.put("phone", item.phone)
            jsonArray.put(jsonObj)
        }
        // Two contacts give {"owners":[{"name":…,"phone":…},{…}]}. An empty list still sends
        // {"owners":[]}.
        jsonParams.put("owners", jsonArray)
        val content: String = jsonParams.toString()
        // The charset in the media type makes OkHttp encode content as UTF-8, so non-ASCII names
        // are sent intact.
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content)
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CargoManagerApi::class.java)
                .importOwner(body)
                .compose(RxHelper.ioMainThread())
    }

    fun getDetail(owner_id: String?): Flowable<ResponseData<OwnerDetail>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CargoManagerApi::class.java)
                .getDetail(owner_id)
                .compose(RxHelper.ioMainThread())
    }

    fun getInitAmountList(start: Int, limit: Int, owner_id: String?): Flowable<ResponseData<ListData<CustomInitLog>>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CargoManagerApi::class.java)
                .getInitAmountList(start, limit, owner_id)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * Only supplier_id, start and limit are required, and every filter defaults to null. Arguments
     * are forwarded by position, so their order must match the API method's parameter list
     * exactly. Swapping two of the nullable String filters would still compile but send each value
     * under the wrong name.
     */
    fun getCustomDocList(supplier_id: String, start: Int, limit: Int, beginDate: String? = null, endDate: String? = null, filterPay: String? = null, filterOwed: String? = null, filterReturn: String? = null, paymentType: String? = null, orderNo: String? = null, createUserId: String? = null,shopId: String? = null,payStateId: String? = null,accountId: String? = null): Flowable<ResponseData<SupplierLogDetailEvent>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CargoManagerApi::class.java)
                .getCustomDocList(supplier_id, start, limit, beginDate, endDate,
                        filterPay, filterOwed, filterReturn, paymentType,orderNo,createUserId,shopId,payStateId,accountId)
                .compose(RxHelper.ioMainThread())
    }

    fun getCategoryList(start: Int, limit: Int, state: String?): Flowable<ResponseData<ListData<OwnerType>>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CargoManagerApi::class.java)
                .getCategoryList(start, limit, state)
                .compose(RxHelper.ioMainThread())
    }

    fun deleteCategory(type_id: String): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CargoManagerApi::class.java)
                .deleteCategory(type_id)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * name and note are non-null here, unlike most identifiers and filters in this object, so
     * callers must supply at least empty strings.
     */
    fun saveCategory(name: String, note: String): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CargoManagerApi::class.java)
                .saveCategory(name, note)
                .compose(RxHelper.ioMainThread())
    }

    fun deleteOwner(owner_id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CargoManagerApi::class.java)
                .deleteOwner(owner_id)
                .compose(RxHelper.ioMainThread())
    }

    fun getOwnerSellList(start: Int, limit: Int, word: String?): Flowable<ResponseData<ListData<OwnerSellListEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CargoManagerApi::class.java)
                .getOwnerSellList(start, limit, word)
                .compose(RxHelper.ioMainThread())
    }

    fun getOwnerRoleDetailInfo(role_id: String?): Flowable<ResponseData<UserRoleDetailEntity>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CargoManagerApi::class.java)
                .getOwnerRoleDetailInfo(role_id)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * Unlike the other methods, this returns the raw OkHttp ResponseBody. The subscriber must
     * parse it and close it after reading. Scheduling is explicit, as in list.
     */
    fun getOwnerSellPermission(user_id: String?): Flowable<ResponseBody> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CargoManagerApi::class.java)
                .getOwnerSellPermission(user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun ownerSellSave(body: OwnerSellSaveParams?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CargoManagerApi::class.java)
                .ownerSellSave(body)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * This takes a role_id, the same as getOwnerRoleDetailInfo, while deleteOwnerSell takes a
     * user_id, so callers must pass the matching identifier.
     */
    fun getOwnerSellDetail(role_id: String?): Flowable<ResponseData<OwnerSellDetailEntity>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CargoManagerApi::class.java)
                .getOwnerSellDetail(role_id)
                .compose(RxHelper.ioMainThread())
    }

    fun deleteOwnerSell(user_id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CargoManagerApi::class.java)
                .deleteOwnerSell(user_id)
                .compose(RxHelper.ioMainThread())
    }

}
