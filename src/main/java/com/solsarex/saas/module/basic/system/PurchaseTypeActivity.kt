/*
 * Every label, initial state and setter branches on the "Type" extra, so one layout edits either
 * pair of flags in PurchaseSettingsUtils. Saving writes both flags locally, posts the whole
 * settings object from getSystemSettings, and returns a result only when the post succeeds. The
 * checkbox labels double as the names sent back.
 */
package com.solsarex.saas.module.basic.system

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.ToastUtil

/**
 * 采购类型 (extra "Type" 0: 批次采购 / 非批次采购) or 采购模式 (1: 采购 / 草稿): which of the two are
 * on, at least one. Saved into the purchase settings; the result (request 168) carries "Type" and
 * "TypeName", the names of those on joined with "、".
 */
class PurchaseTypeActivity : ToolbarActivity() {

    /**
     * Only 0 selects the batch pair; every check is type == 0, so any other value selects the mode
     * pair.
     */
    private var type = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_type)
        type = intent.getIntExtra("Type", 0)
        setToolbarTitle(if (type == 0) "采购类型" else "采购模式")
        val cbOne = findViewById<CheckBox>(R.id.cb_one)
        val cbTwo = findViewById<CheckBox>(R.id.cb_two)
        cbOne.text = if (type == 0) "批次采购" else "采购"
        cbTwo.text = if (type == 0) "非批次采购" else "草稿"
        // Initial states come from the stored flags, not from the server.
        cbOne.isChecked = if (type == 0) PurchaseSettingsUtils.isOpenBatch() else PurchaseSettingsUtils.isOpenFormalMode()
        cbTwo.isChecked = if (type == 0) PurchaseSettingsUtils.isOpenNoBatch() else PurchaseSettingsUtils.isOpenDraftMode()
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // With both boxes unchecked, nothing is written or posted.
            if (!cbOne.isChecked && !cbTwo.isChecked) {
                ToastUtil.show("请至少选择一项")
                return@setOnClickListener
            }
            if (type == 0) {
                PurchaseSettingsUtils.setOpenBatch(cbOne.isChecked)
                PurchaseSettingsUtils.setOpenNoBatch(cbTwo.isChecked)
            } else {
                PurchaseSettingsUtils.setOpenFormalMode(cbOne.isChecked)
                PurchaseSettingsUtils.setOpenDraftMode(cbTwo.isChecked)
            }
            // Built before the post from the current labels; with type 0 and both boxes checked it
            // is "批次采购、非批次采购".
            val names = listOf(cbOne, cbTwo).filter { it.isChecked }.joinToString("、") { it.text }
            SystemConfigService.updatePurchaseSettings(PurchaseSettingsUtils.getSystemSettings())
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    // Runs only after the server accepts the post; a failed post leaves the screen
                    // open with the flags already changed locally.
                    override fun onSucceed(t: Any?) {
                        val data = Intent()
                        data.putExtra("Type", type)
                        data.putExtra("TypeName", names)
                        // Leaving by Back returns RESULT_CANCELED with no data.
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }

                    override fun showProgressDialog(): Context = this@PurchaseTypeActivity
                })
        }
    }

    companion object {
        fun start(activity: Activity?, type: Int) {
            val intent = Intent(activity, PurchaseTypeActivity::class.java)
            intent.putExtra("Type", type)
            activity?.startActivityForResult(intent, 168)
        }
    }
}
