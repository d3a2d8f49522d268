/*
 * Shows the outcome of a service payment: a processing or success icon and label taken from the
 * isProcessing extra, plus the formatted amount. The two buttons either close the screen or open
 * the order's purchase-record detail.
 */
package com.solsarex.saas.module.pay_version

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.ext.formatMoneyText
import kotlinx.android.synthetic.main.activity_service_pay_status.*

class ServicePayStatusActivity : ToolbarActivity() {

    companion object {
        /**
         * With a null context nothing is started.
         */
        fun start(context: Context?, orderId: String?, amount: String?, isProcessing: Boolean) {
            context?.startActivity(Intent(context, ServicePayStatusActivity::class.java).apply {
                putExtra("orderId", orderId)
                putExtra("amount", amount)
                putExtra("isProcessing", isProcessing)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_pay_status)

        setToolbarTitle("支付结果")
        initView()
    }

    private fun initView() {
        // A missing extra defaults to false, so the screen then shows success.
        val isProcessing = intent.getBooleanExtra("isProcessing", false)
        iv_status.setImageResource(if (isProcessing) R.mipmap.icon_pay_processing else R.mipmap.icon_pay_success)

        tv_pay_status.text = if (isProcessing) "支付处理中" else "支付成功"
        tv_total_amount.text = intent.getStringExtra("amount").formatMoneyText()

        tv_complete.setOnClickListener {
            finish()
        }

        tv_look_order.setOnClickListener {
            // The detail screen receives the same orderId that start put in, and this screen
            // finishes so Back does not return to it.
            BuyRecordDetailActivity.start(this, intent.getStringExtra("orderId"))
            finish()
        }

    }
}
