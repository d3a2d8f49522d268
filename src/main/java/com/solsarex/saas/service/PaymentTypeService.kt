/*
 * Wraps each PaymentTypeApi call for use from the UI: it asks HttpUtils for a Retrofit built on
 * the base URL ZhiApplication returns at call time, creates the API proxy, and runs the request on
 * the IO scheduler while delivering results on the Android main thread. Arguments pass through
 * unchanged, except in getShopOftenSet, which fills in a shop id and a fixed type. No state is
 * held between calls, and each returned Flowable sends its request only when subscribed.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.bean.PaymentDetail
import com.solsarex.saas.bean.PaymentDetailEntity
import com.solsarex.saas.bean.PaymentSummary
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.PaymentTypeListBean
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.SaveOtherBean
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.util.HttpUtils
import com.solsarex.saas.util.StringUtils
import com.solsarex.saas.util.UserInfoCRUD
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

object PaymentTypeService {
    fun list(start: Int, limit: Int, state: Int, type: Int): Flowable<ResponseData<ListData<PaymentType>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PaymentTypeApi::class.java)
                .list(start, limit, state, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun save(paymentType: PaymentType): Flowable<ResponseData<PaymentType>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PaymentTypeApi::class.java)
                .save(paymentType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun detail(payment_type_id: String): Flowable<ResponseData<PaymentType>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PaymentTypeApi::class.java)
                .detail(payment_type_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * delete and block share one shape: a single form field, and a payload typed Any, so callers
     * get no typed result beyond the ResponseData wrapper.
     */
    fun delete(payment_type_id: String): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PaymentTypeApi::class.java)
                .delete(payment_type_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun block(payment_type_id: String): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PaymentTypeApi::class.java)
                .block(payment_type_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Always sends type "2", whatever the caller wants. When StringUtils.isBlank reports shopId
     * blank, the id from UserInfoCRUD is used instead, and a stored "0" becomes an empty string.
     * For a blank shopId and a stored id of "0", the query carries shop_id with an empty value and
     * type=2; for shopId "15" the fallback is skipped and 15 is sent.
     */
    fun getShopOftenSet(shopId: String? = null): Flowable<ResponseData<PaymentTypeListBean>> {
        // A local copy is needed because Kotlin parameters cannot be reassigned.
        var shop_id: String? = shopId
        if (StringUtils.isBlank(shop_id)) {
            shop_id = UserInfoCRUD.getShopId()
            // Only the stored fallback is checked for "0"; an explicit shopId of "0" passes
            // through unchanged. The empty string is still sent as a parameter, whereas a null
            // from UserInfoCRUD would leave shop_id out.
            if (shop_id == "0")
                shop_id = ""
        }
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PaymentTypeApi::class.java)
                .getShopOftenSet(shop_id, "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun saveOften(saveOther: SaveOtherBean): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PaymentTypeApi::class.java)
                .saveOften(saveOther)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * keyword and shop_id are left out of the query when null, so null sends the request without
     * them.
     */
    fun getSellList(start: Int, limit: Int, keyword: String?, shop_id: String?, type: Int): Flowable<ResponseData<ListData<PaymentType>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PaymentTypeApi::class.java)
                .getSellList(start, limit, keyword, shop_id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * start_date is passed on as the endpoint's begin_date query parameter; null dates or shop id
     * are omitted from the request.
     */
    fun getPaymentSummaryList(start_date: String?, end_date: String?, shop_id: String?): Flowable<ResponseData<ListData<PaymentSummary>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PaymentTypeApi::class.java)
                .getPaymentSummaryList(start_date, end_date, shop_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Passes all eight arguments through in the order the endpoint declares; since six are
     * nullable Strings, swapping two at the call site compiles without error.
     */
    fun getPaymentDetailList(start: Int,
                             limit: Int,
                             begin_date: String?,
                             end_date: String?,
                             pay_type: String?,
                             shop_id: String?,
                             type: String?,
                             create_user_id: String?): Flowable<ResponseData<PaymentDetailEntity.Data>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PaymentTypeApi::class.java)
                .getPaymentDetailList(start, limit, begin_date, end_date, pay_type, shop_id, type,create_user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A null pay_id sends the request without a pay_id parameter.
     */
    fun getPayInfoDetail(pay_id: String?): Flowable<ResponseData<PaymentDetail>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PaymentTypeApi::class.java)
                .getPayInfoDetail(pay_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
