/*
 * Links to the sale settings screens and shows the stored bill mode from SalesSettingsUtils.
 * onCreate also fetches the sales settings from SystemConfigService; on success they replace the
 * stored copy and the label is redrawn. onResume redraws the label from the stored value, so the
 * label first shows the cached mode and then whatever value is stored each time the screen returns
 * to the front.
 */
package com.solsarex.saas.module.basic.system

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.SalesSettings
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SalesSettingsUtils

/**
 * 销售设置：the sale settings pages (开单模式, 单据操作, 常用商品, 常用科目, 常用胶筐, 常用货主,
 * 预付费用). The settings are fetched again on entry, so the mode shown is the shop's current one.
 */
class SettingSaleActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_sale)
        setToolbarTitle("销售设置")
        findViewById<View>(R.id.ll_sale_mode).setOnClickListener { SettingSaleBillModeActivity.start(this) }
        findViewById<View>(R.id.tv_bill_mode).setOnClickListener {
            startActivity(Intent(this, SettingsSaleModeSelectActivity::class.java))
        }
        findViewById<View>(R.id.tv_common_goods).setOnClickListener { SettingsCommonGoodsActivity.start(this) }
        // Without "intent_object_boolean" the account and crate pages edit the sale lists.
        findViewById<View>(R.id.tv_common_account).setOnClickListener {
            startActivity(Intent(this, CommonAccountSettingActivity::class.java))
        }
        findViewById<View>(R.id.tv_common_plastic_basket).setOnClickListener {
            startActivity(Intent(this, CommonPlasticBasketActivity::class.java))
        }
        findViewById<View>(R.id.tv_common_owner).setOnClickListener {
            startActivity(Intent(this, OwnerSettingActivity::class.java))
        }
        findViewById<View>(R.id.tv_payment_advance).setOnClickListener { PpaymentAdvanceActivity.start(this) }
        // Runs after the click listeners are set, so the rows work while the fetch is pending.
        getSalesSettings()
    }

    override fun onResume() {
        super.onResume()
        // Also runs on first show, before the fetch returns, so the label starts from the stored
        // value.
        showSaleMode()
    }

    private fun showSaleMode() {
        findViewById<TextView>(R.id.tv_sale_mode).text =
            if (SalesSettingsUtils.getSellMode() == "0") "简洁模式" else "标准模式"
    }

    private fun getSalesSettings() {
        SystemConfigService.getSalesSettings()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<SalesSettings>() {
                override fun onSucceed(t: SalesSettings?) {
                    // A null body keeps the stored settings but still redraws the label.
                    if (t != null) SalesSettingsUtils.setSystemSettings(t)
                    showSaleMode()
                }

                override fun showProgressDialog(): Context = this@SettingSaleActivity
            })
    }

    companion object {
        fun start(activity: Activity?) {
            activity?.startActivity(Intent(activity, SettingSaleActivity::class.java))
        }
    }
}
