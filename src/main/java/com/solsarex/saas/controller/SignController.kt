/*
 * Builds the parameters for each e-sign and voucher-center request and starts it through
 * SignBusiness, passing the string resource id that SignBusiness also matches to pick its response
 * branch. No method returns data; results come back later as EventBus events posted by
 * SignBusiness. One request sends a JSON body and the rest send form or query parameters.
 */
package com.solsarex.saas.controller

import android.content.Context

import com.google.gson.Gson
import com.loopj.android.http.RequestParams
import com.dralelin.cancertool.Base.HttpType
import com.solsarex.saas.R
import com.solsarex.saas.bussiness.SignBusiness
import com.solsarex.saas.entity.GetCertAddressParams

class SignController(private val context: Context) {

    /**
     * The params object is serialized to a JSON string, so this call uses the String constructor
     * of SignBusiness instead of the RequestParams one.
     */
    fun getCertAddress(params: GetCertAddressParams) {
        val jsonStr: String = Gson().toJson(params)
        SignBusiness(R.string.esign_get_cert_address, jsonStr, HttpType.Post).excute(context)
    }

    fun sendSignUrl(sell_id: String?) {
        val param = RequestParams()
        param.put("sell_id", sell_id)
        SignBusiness(R.string.esign_send_sign_url, param, HttpType.Post).excute(context)
    }

    fun getPayCenterData() {
        // An explicit null RequestParams is passed, so the GET is given no parameters; the
        // nullable constructor parameter allows this.
        val params: RequestParams? = null
        SignBusiness(R.string.esign_get_pay_center_data, params, HttpType.Get).excute(context)
    }

    fun saveOrder(service_id: String?, pay_type: String?) {
        val param = RequestParams()
        param.put("service_id", service_id)
        param.put("pay_type", pay_type)
        // pay_client is always the fixed string "1"; callers cannot change it.
        param.put("pay_client", "1")
        SignBusiness(R.string.esign_save_order, param, HttpType.Post).excute(context)
    }

    fun queryPay(pay_id: String?, order_id: String?) {
        val params = RequestParams()
        params.put("pay_id", pay_id)
        params.put("order_id", order_id)
        SignBusiness(R.string.esign_query_pay, params, HttpType.Get).excute(context)
    }

    fun getSignUseList(word: String?, start_date: String?, end_date: String?, start: Int,
                       limit: Int, custom_id: String?, shop_id: String?) {
        val params = RequestParams()
        params.put("word", word)
        params.put("start_date", start_date)
        params.put("end_date", end_date)
        // Paging values become strings by concatenation: start 20 and limit 10 are sent as "20"
        // and "10".
        params.put("start", "" + start)
        params.put("limit", "" + limit)
        params.put("custom_id", custom_id)
        params.put("shop_id", shop_id)
        SignBusiness(R.string.esign_get_sign_use_list, params, HttpType.Get).excute(context)
    }

    /**
     * Sends exactly the same parameters as getSignUseList. Only the resource id differs, and
     * SignBusiness decodes both responses into SignListEvent.
     */
    fun getCertList(word: String?, start_date: String?, end_date: String?, start: Int,
                    limit: Int, custom_id: String?, shop_id: String?) {
        val params = RequestParams()
        params.put("word", word)
        params.put("start_date", start_date)
        params.put("end_date", end_date)
        params.put("start", "" + start)
        params.put("limit", "" + limit)
        params.put("custom_id", custom_id)
        params.put("shop_id", shop_id)
        SignBusiness(R.string.esign_get_cert_list, params, HttpType.Get).excute(context)
    }

    /**
     * Filters for the purchase-record list. start and limit are turned into strings the same way
     * as in the list methods above.
     */
    fun getBuyServiceList(pay_type: String?, pay_status: String?, start_date: String?, end_date: String?,
                          create_user_id: String?, start: Int, limit: Int) {
        val params = RequestParams()
        params.put("pay_type", pay_type)
        params.put("pay_status", pay_status)
        params.put("start_date", start_date)
        params.put("end_date", end_date)
        params.put("create_user_id", create_user_id)
        params.put("start", "" + start)
        params.put("limit", "" + limit)
        SignBusiness(R.string.esign_get_buy_service_list, params, HttpType.Get).excute(context)
    }
}
