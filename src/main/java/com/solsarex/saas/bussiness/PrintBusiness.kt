/*
 * Parses the response to the printer-configuration request into a PrintSettingConfigEntity and
 * posts it on the default EventBus, so the result reaches subscribers as an event instead of a
 * return value. Failures run an empty handler, so nothing is posted for them.
 */
package com.solsarex.saas.bussiness

import android.content.Context

import com.google.gson.Gson
import com.loopj.android.http.RequestParams
import com.dralelin.cancertool.Base.HttpType
import com.solsarex.saas.R
import com.solsarex.saas.entity.PrintSettingConfigEntity

import de.greenrobot.event.EventBus

import org.apache.http.Header

class PrintBusiness : BaseBusiness {
    constructor(urlResId: Int, requestParams: RequestParams, httpType: HttpType) : super(urlResId, requestParams, httpType)

    constructor(urlResId: Int, json: String, httpType: HttpType) : super(urlResId, json, httpType)

    override fun handlerSuccess(context: Context?, statusCode: Int, headers: Array<out Header>?, responseString: String?) {
        val gson = Gson()
        // URLSource is inherited and compared with the string resource id passed in by the
        // controller; any other id matches no branch and nothing is posted.
        when (URLSource) {
            R.string.print_system_printer_config -> {
                val cfg = gson.fromJson(responseString, PrintSettingConfigEntity::class.java)
                // The entity gets URLSource as its type before posting, so its type field names
                // the request that produced it.
                cfg.type = URLSource
                EventBus.getDefault().post(cfg)
            }
        }
    }

    override fun handlerFailure(context: Context?, statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {

    }
}
