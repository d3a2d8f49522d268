/*
 * Shows the result screen after a payment or a top-up, choosing the title and status text from the
 * "type" extra and showing the "totalAmount" extra formatted as money. The back arrow, the
 * complete button and the system back all go through onBackPressed, which sets RESULT_OK and
 * finishes, so the caller that launched the screen through start with request code 90 receives
 * RESULT_OK on these exits.
 */
package com.solsarex.saas.module.market_payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 功能：支付/充值 结果页
 *
 */
class PaymentStatusActivity : Base2Activity() {

    private var type = 0  //0 支付成功， 1 充值成功

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_status)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }

        // Defaults to 0 when the extra is absent, so a missing type shows the payment texts.
        type = intent.getIntExtra("type", 0)
        // Only 1 selects the top-up texts; any other value, such as 2, falls back to the payment
        // texts.
        findViewById<TextView>(R.id.toolbar_title).text = if (type == 1) "充值结果" else "支付结果"
        findViewById<TextView>(R.id.tv_pay_status).text = if (type == 1) "充值成功" else "支付成功"
        findViewById<TextView>(R.id.tv_total_amount).text = intent.getStringExtra("totalAmount").formatMoneyText()
        findViewById<RoundTextView>(R.id.tv_complete).setOnClickListener {
            onBackPressed()
        }
    }


    override fun onBackPressed() {
        // The result has to be set before finish so it is delivered to the caller's
        // onActivityResult.
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        /*type 0 支付成功， 1 充值成功*/
        fun start(context: Activity?, type: Int, totalAmount: String) {
            // Returns without launching anything when context is null.
            val intent = Intent(context ?: return, PaymentStatusActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("totalAmount", totalAmount)
            // Request code 90 lets the caller match this result in onActivityResult.
            context?.startActivityForResult(intent, 90)
        }
    }
}
