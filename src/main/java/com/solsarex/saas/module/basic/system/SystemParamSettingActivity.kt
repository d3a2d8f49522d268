/*
 * A hub screen for system parameters that opens one sub-settings activity for each row the user
 * taps.
 */
package com.solsarex.saas.module.basic.system

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import kotlinx.android.synthetic.main.activity_system_param_setting.*

/**
 * desc   : 系统参数
 */
class SystemParamSettingActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_param_setting)
        setToolbarTitle("系统参数")
        // The system settings row shows only when the launching intent passes "systemAuth" as
        // exactly "1"; a missing extra reads as null and hides the row.
        view_setting.visibility = if (intent.getStringExtra("systemAuth") == "1") View.VISIBLE else View.GONE
        view_setting.setOnClickListener {
            startActivity(Intent(this, SystemSettingActivity::class.java))
        }
        // The remaining rows have no such check and are always reachable.
        view_sales_setting.setOnClickListener {
            startActivity(Intent(this, SettingSaleActivity::class.java))
        }
        view_purchase_setting.setOnClickListener {
            startActivity(Intent(this, SettingPurchaseActivity::class.java))
        }
        view_other_setting.setOnClickListener {
            startActivity(Intent(this, OtherSettingActivity::class.java))
        }
    }
}
