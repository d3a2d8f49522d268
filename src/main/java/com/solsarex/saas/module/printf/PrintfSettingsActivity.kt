/*
 * A menu screen titled 打印设置 that links to two print settings screens. The sale order settings
 * screen opens with a plain Intent, and the customer amount settings screen opens through
 * CustomerAmountPrintSettingActivity.start.
 */
package com.solsarex.saas.module.printf

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity

class PrintfSettingsActivity : ToolbarActivity() {
    /**
     * The title is supplied by overriding onCreateToolbarTitle rather than by calling
     * setToolbarTitle in initView.
     */
    override fun onCreateToolbarTitle(): CharSequence {
        return "打印设置"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_printf_settings)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_sale_order_setting).setOnClickListener {
            val intent = Intent(this, SaleOrderPrintSettingActivity::class.java)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_customer_amount_print_setting).setOnClickListener {
            CustomerAmountPrintSettingActivity.start(this)
        }
    }
}
