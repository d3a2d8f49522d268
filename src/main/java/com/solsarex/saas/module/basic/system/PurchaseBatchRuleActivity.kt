/*
 * Fills the form from the stored rule and auto-batch flag in PurchaseSettingsUtils. readRules
 * turns the form back into a BatchRulesEntity, or returns null after a toast when a number is
 * invalid. Preview and save both go through readRules, so neither acts on bad input. save writes
 * the flag and rule locally first, because getSystemSettings then builds the posted body from
 * them, and it closes the screen only after the post succeeds.
 */
package com.solsarex.saas.module.basic.system

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.BatchRulesEntity
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.ToastUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 采购批次号生成规则：whether purchase orders get a batch number made by the rule, and the rule
 * (prefix, date, "_" separator, serial digits, first serial number). Saved into the purchase
 * settings and posted whole, like the other purchase settings.
 */
class PurchaseBatchRuleActivity : ToolbarActivity() {

    private lateinit var svAutoBatch: Switch
    private lateinit var etPrefix: EditText
    private lateinit var svDate: Switch
    private lateinit var svUnderline: Switch
    private lateinit var etSerialNumber: EditText
    private lateinit var etStartNumber: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_batch_rule)
        setToolbarTitle("采购批次号生成规则")
        svAutoBatch = findViewById(R.id.sv_auto_batch)
        etPrefix = findViewById(R.id.et_prefix)
        svDate = findViewById(R.id.sv_date)
        svUnderline = findViewById(R.id.sv_underline)
        etSerialNumber = findViewById(R.id.et_serial_number)
        etStartNumber = findViewById(R.id.et_start_number)

        // With no stored rule an empty entity stands in, and serial fields left null fall back to
        // 3 digits and a start of 1.
        val rules = PurchaseSettingsUtils.getBatchRules() ?: BatchRulesEntity()
        svAutoBatch.isChecked = PurchaseSettingsUtils.isOpenAutoBatch()
        etPrefix.setText(rules.prefix)
        // Switches are stored as the strings "1" and "0"; null or any other value shows as off.
        svDate.isChecked = rules.date == "1"
        svUnderline.isChecked = rules.underonline == "1"
        etSerialNumber.setText(rules.serial_number ?: "3")
        etStartNumber.setText(rules.start_number ?: "1")
        // The preview is redrawn on entry and on this tap only, not while typing.
        findViewById<TextView>(R.id.tv_preview).setOnClickListener { showPreview() }
        findViewById<TextView>(R.id.tv_save).setOnClickListener { save() }
        showPreview()
    }

    private fun readRules(): BatchRulesEntity? {
        val digits = etSerialNumber.text.toString().toIntOrNull()
        val start = etStartNumber.text.toString().toIntOrNull()
        // toIntOrNull yields null for empty text, non-digits or values past Int's range, so all of
        // those get this toast too.
        if (digits == null || digits < 1 || digits > 9) {
            ToastUtil.show("流水号位数请输入1至9")
            return null
        }
        // Zero is allowed. A start wider than the digit count is not rejected; see showPreview.
        if (start == null || start < 0) {
            ToastUtil.show("请输入起始号")
            return null
        }
        // Numbers are stored normalised, so a start typed as "007" is saved as "7".
        return BatchRulesEntity(
            prefix = etPrefix.text.toString(),
            date = if (svDate.isChecked) "1" else "0",
            underonline = if (svUnderline.isChecked) "1" else "0",
            serial_number = digits.toString(),
            start_number = start.toString()
        )
    }

    /** Shows the first batch number the rule gives, e.g. "PC20240101_001". */
    private fun showPreview() {
        val rules = readRules() ?: return
        val separator = if (rules.underonline == "1") "_" else ""
        // The separator only follows the date, so with the date off the underscore switch changes
        // nothing. The date comes from the device's current clock.
        val date = if (rules.date == "1") SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date()) + separator else ""
        // readRules always fills both fields. Start "1" with 3 digits gives "001", while padStart
        // leaves "1234" as it is.
        val serial = rules.start_number!!.padStart(rules.serial_number!!.toInt(), '0')
        findViewById<TextView>(R.id.tv_example).text = "示例：${rules.prefix}$date$serial"
    }

    private fun save() {
        val rules = readRules() ?: return
        PurchaseSettingsUtils.setOpenAutoBatch(svAutoBatch.isChecked)
        PurchaseSettingsUtils.setBatchRules(rules)
        SystemConfigService.updatePurchaseSettings(PurchaseSettingsUtils.getSystemSettings())
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {
                    ToastUtil.show("保存成功")
                    finish()
                }

                override fun showProgressDialog(): Context = this@PurchaseBatchRuleActivity
            })
    }

    companion object {
        fun start(activity: Activity?) {
            activity?.startActivity(Intent(activity, PurchaseBatchRuleActivity::class.java))
        }
    }
}
