/*
 * Wraps the signing, certificate and payment-center endpoints of SignApi as calls that return
 * Flowables of ResponseData. Every method follows the same chain. HttpUtils.retrofit builds a
 * client for ZhiApplication.getBaseUrl(), and create(SignApi::class.java) gives the proxy. The
 * matching SignApi method then receives the caller's arguments unchanged and in the same order,
 * and compose(RxHelper.ioMainThread()) is applied last. No argument is checked or defaulted here
 * except in getBuyServiceList, so nulls reach SignApi exactly as the caller passed them.
 */
package com.solsarex.saas.service

import com.dralelin.cancertool.http.flowable.RxHelper
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.CustomerCertBean
import com.solsarex.saas.entity.GetCertAddressParams
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.recharges.CenterDataEntity
import com.solsarex.saas.entity.recharges.CertAddressBean
import com.solsarex.saas.entity.recharges.PackageUseRecordBean
import com.solsarex.saas.entity.recharges.PayInfoBean
import com.solsarex.saas.entity.recharges.RechargeRecordBean
import com.solsarex.saas.util.HttpUtils
import io.reactivex.rxjava3.core.Flowable

/**
 * Keeps no fields: the Retrofit client and SignApi proxy are built again on each call, with the
 * base URL read at that moment, so a changed base URL is used from the next call onward.
 */
object SignService {

    fun getPayCenterData(): Flowable<ResponseData<CenterDataEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SignApi::class.java)
                .getPayCenterData()
                .compose(RxHelper.ioMainThread())
    }

    /**
     * The three ids are forwarded by position, so swapping pay_type and invite_code at a call site
     * still compiles but sends each value under the other's slot.
     */
    fun saveOrder(service_id: String?,
                  pay_type: String?,
                  invite_code: String?): Flowable<ResponseData<PayInfoBean>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SignApi::class.java)
                .saveOrder(service_id, pay_type, invite_code)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * Answers with a RechargeRecordBean, the same element type that getBuyServiceList returns
     * inside its ListData page.
     */
    fun queryPay(pay_id: String?,
                 order_id: String?): Flowable<ResponseData<RechargeRecordBean>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SignApi::class.java)
                .queryPay(pay_id, order_id)
                .compose(RxHelper.ioMainThread())

    }

    /**
     * All five filters default to null, so getBuyServiceList(start_date = "a", end_date = "b")
     * passes null for pay_type, pay_status and create_user_id.
     */
    fun getBuyServiceList(
            pay_type: String? = null,
            pay_status: String? = null,
            start_date: String? = null,
            end_date: String? = null,
            create_user_id: String? = null
    ): Flowable<ResponseData<ListData<RechargeRecordBean>>> {

        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SignApi::class.java)
                .getBuyServiceList(pay_type, pay_status, start_date, end_date, create_user_id)
                .compose(RxHelper.ioMainThread())
    }

    fun getCertAddress(params: GetCertAddressParams): Flowable<ResponseData<CertAddressBean>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SignApi::class.java)
                .getCertAddress(params)
                .compose(RxHelper.ioMainThread())
    }

    fun checkCustomCert(custom_id: String?): Flowable<ResponseData<CustomerCertBean>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SignApi::class.java)
                .checkCustomCert(custom_id)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * sign and signOwedOrder take the same file_id and key but differ in the first id and the
     * SignApi method they reach; both return CustomerCertBean, the type checkCustomCert returns.
     */
    fun sign(sell_id: String?, file_id: String?, key: String?): Flowable<ResponseData<CustomerCertBean>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SignApi::class.java)
                .sign(sell_id, file_id, key)
                .compose(RxHelper.ioMainThread())
    }

    fun signOwedOrder(id: String?, file_id: String?, key: String?): Flowable<ResponseData<CustomerCertBean>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SignApi::class.java)
                .signOwedOrder(id, file_id, key)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * send3rdCode and customSign both key on sign_id and type their payload as Any, so callers can
     * rely only on the ResponseData envelope, not on a typed body.
     */
    fun send3rdCode(sign_id: String?, phone: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SignApi::class.java)
                .send3rdCode(sign_id, phone)
                .compose(RxHelper.ioMainThread())
    }

    fun customSign(sign_id: String?, code: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SignApi::class.java)
                .customSign(sign_id, code)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * start may be null while limit must be given; getCertList below takes the same six arguments
     * in the same order and returns the same PackageUseRecordBean page type.
     */
    fun getSignList(word: String?, start_date: String?, end_date: String?, start: Int?, limit: Int, custom_id: String?): Flowable<ResponseData<ListData<PackageUseRecordBean>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SignApi::class.java)
                .getSignList(word, start_date, end_date, start, limit, custom_id)
                .compose(RxHelper.ioMainThread())
    }

    fun getCertList(word: String?, start_date: String?, end_date: String?, start: Int?, limit: Int, custom_id: String?): Flowable<ResponseData<ListData<PackageUseRecordBean>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SignApi::class.java)
                .getCertList(word, start_date, end_date, start, limit, custom_id)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * sendSignUrl takes a sell_id, as sign does, while sendOwedSignUrl below takes the plain id
     * used by signOwedOrder.
     */
    fun sendSignUrl(sell_id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SignApi::class.java)
                .sendSignUrl(sell_id)
                .compose(RxHelper.ioMainThread())
    }

    fun sendOwedSignUrl(id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(SignApi::class.java)
                .sendOwedSignUrl(id)
                .compose(RxHelper.ioMainThread())
    }


}
