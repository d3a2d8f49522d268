/*
 * Loads print settings for PrintfSettingActivity. getCloudConfig fetches the printer list for one
 * cloud printer type, and getPrinterConfig fetches the general print configuration. Each request
 * goes through ResponseTransformer and the activity's bindUntilDestroy, and on success the result
 * is handed to the matching callback, returnCloudPrintfConfig or returnPrintfConfig.
 */
package com.solsarex.saas.module.printf

import android.content.Context

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.PrintSettingConfig
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.util.HttpObserver

class PrintfSettingPresenter(private val activity: PrintfSettingActivity) {
    fun getCloudConfig(type: String?) {
        // Same letter-to-code mapping as PrinterCloudAddActivity, except that a null or unknown
        // type falls back to 6 instead of an empty string.
        val printType = when (type) {
            "D" -> { //得实云打印机
                "7"
            }
            "G" -> { //芯烨标签云打印机
                "8"
            }
            else -> { //芯烨云打印机
                "6"
            }
        }
        PrintService.getPrinterList(printType)
            .compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<PrintSettingConfig>>() {
                override fun onSucceed(entity: ListData<PrintSettingConfig>?) {
                    // Passes entity?.list, so a null response reaches the activity as a null list.
                    activity.returnCloudPrintfConfig(entity?.list)
                }

                // Supplies the activity as the Context the observer asks for.
                override fun showProgressDialog(): Context {
                    return activity
                }

            })
    }

    fun getPrinterConfig() {
        PrintService.getPrinterConfig()
            .compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<List<PrintSettingConfig>>() {
                override fun onSucceed(entity: List<PrintSettingConfig>?) {
                    activity.returnPrintfConfig(entity)
                }

                override fun showProgressDialog(): Context {
                    return activity
                }

            })
    }
}
