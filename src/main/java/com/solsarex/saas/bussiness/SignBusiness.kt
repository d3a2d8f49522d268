/*
 * Decodes the responses to the e-sign and voucher-center requests that SignController starts, and
 * hands each result to subscribers by posting a typed event on the default EventBus. The inherited
 * URLSource picks the branch, one per string resource id, and Gson parses the response JSON into
 * that request's event class. Ids with no matching branch post nothing, and so do failures.
 */
package com.solsarex.saas.bussiness

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.loopj.android.http.RequestParams
import com.dralelin.cancertool.Base.HttpType
import com.solsarex.saas.R
import com.solsarex.saas.event.CertAddressEvent
import com.solsarex.saas.event.CommonResultEvent
import com.solsarex.saas.event.voucher_center.CenterDataEvent
import com.solsarex.saas.event.voucher_center.QueryPayEvent
import com.solsarex.saas.event.voucher_center.RechargeRecordEvent
import com.solsarex.saas.event.voucher_center.SaveOrderEvent
import com.solsarex.saas.event.voucher_center.SignListEvent

import de.greenrobot.event.EventBus

import org.apache.http.Header

class SignBusiness : BaseBusiness {
    constructor(urlResId: Int, requestParams: RequestParams?, httpType: HttpType) : super(urlResId, requestParams, httpType)

    constructor(urlResId: Int, json: String, httpType: HttpType) : super(urlResId, json, httpType)

    override fun handlerSuccess(context: Context?, statusCode: Int, headers: Array<out Header>?, responseString: String?) {
        val gson = Gson()
        when (URLSource) {
            // An anonymous TypeToken subclass gives Gson the target type. If parsing throws, the
            // exception is dropped and no event is posted; otherwise the event carries URLSource
            // as its type.
            R.string.esign_get_cert_address -> try {
                val addressEvent = gson.fromJson<CertAddressEvent>(responseString, object : TypeToken<CertAddressEvent>() {

                }.type)
                addressEvent.type = URLSource
                EventBus.getDefault().post(addressEvent)
            } catch (e: Exception) {
            }

            R.string.esign_send_sign_url -> {
                val commonResultEvent: CommonResultEvent = gson.fromJson(responseString, CommonResultEvent::class.java)
                // setType stores URLSource on the result event before it is posted.
                commonResultEvent.setType(URLSource)
                EventBus.getDefault().post(commonResultEvent)
            }

            R.string.esign_get_pay_center_data -> try {
                val centerDataEvent = gson.fromJson<CenterDataEvent>(responseString, object : TypeToken<CenterDataEvent>() {

                }.type)
                // This event and those in the later branches are posted without a type, so
                // subscribers can only tell them apart by event class.
                EventBus.getDefault().post(centerDataEvent)
            } catch (e: Exception) {
            }

            R.string.esign_save_order -> try {
                val saveOrderEvent = gson.fromJson<SaveOrderEvent>(responseString, object : TypeToken<SaveOrderEvent>() {

                }.type)
                EventBus.getDefault().post(saveOrderEvent)
            } catch (e: Exception) {
            }

            R.string.esign_query_pay -> try {
                val queryPayEvent = gson.fromJson<QueryPayEvent>(responseString, object : TypeToken<QueryPayEvent>() {

                }.type)
                EventBus.getDefault().post(queryPayEvent)
            } catch (e: Exception) {
            }

            R.string.esign_get_sign_use_list -> try {
                val signListEvent = gson.fromJson<SignListEvent>(responseString, object : TypeToken<SignListEvent>() {

                }.type)
                EventBus.getDefault().post(signListEvent)
            } catch (e: Exception) {
            }

            // Decodes into SignListEvent, as the sign-use-list branch does, and sets no type, so
            // both responses reach subscribers as the same event class.
            R.string.esign_get_cert_list -> try {
                val signListEvent = gson.fromJson<SignListEvent>(responseString, object : TypeToken<SignListEvent>() {

                }.type)
                EventBus.getDefault().post(signListEvent)
            } catch (e: Exception) {
            }

            R.string.esign_get_buy_service_list -> try {
                val rechargeRecordEvent = gson.fromJson<RechargeRecordEvent>(responseString, object : TypeToken<RechargeRecordEvent>() {

                }.type)
                EventBus.getDefault().post(rechargeRecordEvent)
            } catch (e: Exception) {
            }

            else -> {
            }
        }
    }

    /**
     * Nothing is handled or posted on failure, so a subscriber waiting for an event gets none.
     */
    override fun handlerFailure(context: Context?, statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {

    }

}
