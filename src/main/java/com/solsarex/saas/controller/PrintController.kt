/*
 * Starts the printer-configuration request as a GET with an empty JSON string; the result arrives
 * later as an EventBus event from PrintBusiness.
 */
package com.solsarex.saas.controller

import android.content.Context

import com.dralelin.cancertool.Base.HttpType
import com.solsarex.saas.R
import com.solsarex.saas.bussiness.PrintBusiness

class PrintController(private val context: Context) {
    fun getPrinterConfig() {
        PrintBusiness(R.string.print_system_printer_config, "", HttpType.Get).excute(context)
    }
}
