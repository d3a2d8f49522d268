/*
 * Turns coupon calls into requests on CouponApi. List queries go out as query parameters, while
 * picking a coupon and fetching usable coupons for an amount send a JSON body built by hand. Each
 * method creates a fresh service from HttpUtils.retrofit(ZhiApplication.baseUrl). It then applies
 * subscribeOn(io) followed by observeOn(main), so network work runs off the main thread and
 * subscribers are called back on it. No state is kept between calls.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.SelectCouponData
import com.solsarex.saas.entity.ServiceCoupon
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.MediaType

import org.json.JSONObject

/**
 * 优惠券
 */
object CouponService {

    fun getReceiveCouponList(start:Int,limit:Int): Flowable<ResponseData<ListData<ServiceCoupon>>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CouponApi::class.java)
                .getReceiveCouponList(start,limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A null coupon_id or pick_type is not sent as JSON null. org.json removes the key, so the
     * body simply lacks that field.
     */
    fun pickCoupon(coupon_id: String?,pick_type:String?): Flowable<ResponseData<Any>> {
        var jsonParams  = JSONObject()
        jsonParams.put("coupon_id", coupon_id)
        jsonParams.put("pick_type", pick_type)
        val content: String = jsonParams.toString()
        // All three JSON bodies use the same UTF-8 JSON media type, which OkHttp also uses to
        // encode the string.
        val body: okhttp3.RequestBody = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"),content)

        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CouponApi::class.java)
                .pickCoupon(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getCouponUserList(start:Int, limit:Int, state:String?): Flowable<ResponseData<ListData<ServiceCoupon>>> {
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CouponApi::class.java)
                .getCouponUserList(start, limit, state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Amounts travel as strings, so "12.50" is sent as the JSON string "12.50" rather than a
     * number. This body carries use_type, whereas waterPowerCouponList sends cost_type.
     */
    fun orderCouponList(order_amount:String?, zsy_market_id:String?, use_type:String?): Flowable<ResponseData<SelectCouponData>> {
        var jsonParams  = JSONObject()
        jsonParams.put("order_amount", order_amount)
        jsonParams.put("zsy_market_id", zsy_market_id)
        jsonParams.put("use_type", use_type)
        val content: String = jsonParams.toString()
        val body: okhttp3.RequestBody = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"),content)
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CouponApi::class.java)
                .orderCouponList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    //(水费使用优惠券
    fun waterPowerCouponList(
            order_amount: String?,
            zsy_market_id: String?,
            cost_type: String?
    ): Flowable<ResponseData<SelectCouponData>> {
        // This is the same body shape as orderCouponList except that cost_type replaces use_type.
        // It is posted to a different endpoint.
        var jsonParams  = JSONObject()
        jsonParams.put("order_amount", order_amount)
        jsonParams.put("zsy_market_id", zsy_market_id)
        jsonParams.put("cost_type", cost_type)

        val content: String = jsonParams.toString()
        val body: okhttp3.RequestBody = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"),content)
        // Any null argument is missing from the posted JSON rather than sent as null, so the
        // server must treat absent fields as unset.
        return HttpUtils.retrofit(ZhiApplication.baseUrl).create(CouponApi::class.java)
                .waterPowerCouponList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
