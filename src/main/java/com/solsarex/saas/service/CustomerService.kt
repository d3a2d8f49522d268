/*
 * Wraps each CustomerApi endpoint in a function that obtains Retrofit from HttpUtils.retrofit with
 * ZhiApplication.getBaseUrl(), creates the API from it, calls the endpoint and attaches threading,
 * so callers get a Flowable ready to subscribe to from UI code. The base URL and, where used, the
 * shop id from UserInfoCRUD are read on every call, so a change to either affects the next call
 * but not a Flowable already built. Threading comes in two forms: some functions apply
 * subscribeOn(Schedulers.io()) and observeOn(AndroidSchedulers.mainThread()) directly, the rest
 * compose RxHelper.ioMainThread(). The network request itself starts only when the caller
 * subscribes.
 */
package com.solsarex.saas.service

import com.dralelin.cancertool.http.flowable.RxHelper
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.bean.CustomAnalysis
import com.solsarex.saas.entity.CustomSettingSetParams
import com.solsarex.saas.entity.CustomerCreditEntity
import com.solsarex.saas.entity.CustomerSaveParams
import com.solsarex.saas.entity.LicensePlate
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.event.CustomDetail
import com.solsarex.saas.event.CustomType
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.event.custom.CustomInitLog
import com.solsarex.saas.util.HttpUtils
import com.solsarex.saas.util.UserInfoCRUD

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Holds no fields, so its functions are independent and can be called in any order.
 */
object CustomerService {
    /**
     * Null defaults let callers name only the filters they need: list(0, 20, keyword = "abc")
     * sends start=0, limit=20 and keyword=abc, and area_id, type_id, state and need_san are
     * omitted from the URL.
     */
    fun list(
        start: Int,
        limit: Int,
        area_id: String? = null,
        type_id: String? = null,
        state: String? = null,
        keyword: String? = null,
        need_san: String? = null
    ): Flowable<ResponseData<ListData<Custom>>> {
        // subscribeOn runs the request on the IO scheduler and observeOn delivers the response and
        // any error on the Android main thread, so subscribers may touch views directly.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .list(start, limit, area_id, type_id, state, keyword, need_san)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Asks for start 0 and limit Int.MAX_VALUE so the whole usual-customer list comes back in one
     * response, always with the fixed show_all value "0"; only the keyword varies.
     */
    fun getUsualList(
        keyword: String? = null
    ): Flowable<ResponseData<ListData<Custom>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .getUsualList(0, Int.MAX_VALUE, "0", keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun setUsualCustom(
        params: CustomSettingSetParams
    ): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .setUsualCustom(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * With three positional arguments this overload loses to the next one, because Kotlin prefers
     * the candidate that needs no default values: getList(0, 20, "x") treats "x" as keyword, not
     * type_id. Pass a fourth argument or name type_id to filter by category. The shop id is read
     * from UserInfoCRUD per call and sent as shop_id.
     */
    fun getList(
        start: Int,
        limit: Int,
        type_id: String?,
        keyword: String? = null
    ): Flowable<ResponseData<ListData<Custom>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .getList(start, limit, type_id, keyword, UserInfoCRUD.getShopId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same endpoint without a category filter; getList(0, 20) can only resolve here, since the
     * other overload has no default for type_id.
     */
    fun getList(
        start: Int,
        limit: Int,
        keyword: String? = null
    ): Flowable<ResponseData<ListData<Custom>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .getList(start, limit, keyword, UserInfoCRUD.getShopId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Defaults of 0 and Int.MAX_VALUE make a bare getCategoryList() fetch every category in one
     * page.
     */
    fun getCategoryList(
        start: Int = 0,
        limit: Int = Int.MAX_VALUE,
        keyword: String? = null
    ): Flowable<ResponseData<ListData<CustomType>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .getCategoryList(start, limit, keyword)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * note is sent as the remark form field by CustomerApi.
     */
    fun saveCategory(
        name: String,
        note: String
    ): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .saveCategory(name, note)
            .compose(RxHelper.ioMainThread())
    }

    fun save(
        customerBody: CustomerSaveParams
    ): Flowable<ResponseData<Custom>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .save(customerBody)
            .compose(RxHelper.ioMainThread())
    }

    fun editSave(
        customerBody: CustomerSaveParams?
    ): Flowable<ResponseData<Custom>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .editSave(customerBody)
            .compose(RxHelper.ioMainThread())
    }

    fun getDetail(
        custom_id: String?
    ): Flowable<ResponseData<CustomDetail>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .getDetail(custom_id)
            .compose(RxHelper.ioMainThread())
    }

    fun delete(
        custom_id: String
    ): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .delete(custom_id)
            .compose(RxHelper.ioMainThread())
    }

    fun deleteCategory(
        type_id: String
    ): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .deleteCategory(type_id)
            .compose(RxHelper.ioMainThread())
    }

    fun getInitAmountList(
        start: Int,
        limit: Int,
        custom_id: String?
    ): Flowable<ResponseData<ListData<CustomInitLog>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .getInitAmountList(start, limit, custom_id)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * id is forwarded as receipt_id to the receipt revoke endpoint, which sits outside the
     * customer paths.
     */
    fun revokeReceipts(
        id: String?
    ): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .revokeReceipts(id)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * custom_id goes into the interface parameter named start, which Retrofit sends as the
     * custom_id query.
     */
    fun getCarNumber(
        custom_id: String?
    ): Flowable<ResponseData<LicensePlate>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .getCarNumber(custom_id)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * Both values are form fields, and Retrofit leaves a null one out of the body.
     */
    fun addCarNumber(
        custom_id: String?, car_number: String?
    ): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .addCarNumber(custom_id, car_number)
            .compose(RxHelper.ioMainThread())
    }

    fun removeCarNumber(custom_id: String?, car_number: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .removeCarNumber(custom_id, car_number)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * 买家信用数据
     *
     * @param customer_id 买家ID
     * @return 买家信用数据
     */
    @JvmStatic
    fun getCustomCreditData(customer_id: String?): Flowable<ResponseData<CustomerCreditEntity>> {
        // Only one argument is passed, so the interface default fills shop_id from
        // UserInfoCRUD.getShopId() at this moment; @JvmStatic lets Java callers reach this
        // function as a static method on CustomerService.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .getCustomCreditData(customer_id)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * A null name omits the name query entirely.
     */
    fun getCustomListByName(name: String?): Flowable<ResponseData<ListData<Custom>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .getCustomListByName(name)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * link_custom_ids is a single string passed through unchanged, so any joining of several ids
     * happens in the caller.
     */
    fun checkCustomLink(custom_id: String?, link_custom_ids: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .checkCustomLink(custom_id, link_custom_ids)
            .compose(RxHelper.ioMainThread())
    }

    fun getCustomLinkCustomList(custom_id: String?): Flowable<ResponseData<ListData<Custom>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .getCustomLinkCustomList(custom_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * Same CustomDetail result type as getDetail, but served by the basicDetail endpoint.
     */
    fun getBasicDetail(customId: String?): Flowable<ResponseData<CustomDetail>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .getBasicDetail(customId)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * The path behind this call is relative like the credit one, so it resolves under the base
     * URL's path. time_type and the dates are passed through as strings with no formatting here,
     * and null ones are dropped from the query.
     */
    fun customTrendAnalysis(
        custom_id: String?,
        time_type: String?,
        start_date: String?,
        end_date: String?
    ): Flowable<ResponseData<List<CustomAnalysis>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(CustomerApi::class.java)
            .customTrendAnalysis(custom_id,time_type, start_date,end_date)
            .compose(RxHelper.ioMainThread())
    }
}
