package com.solsarex.saas.module.wallet.mywallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.wallet.PayState
import kotlinx.android.synthetic.main.activity_pay_state.*

/**
 * Shows the outcome of a wallet payment: state 1 is a success, any other state a failure. The
 * payee and the amount come with the PayState.
 */
class PayStateActivity : ToolbarActivity() {

    companion object {
        fun start(context: Context, payState: PayState) {
            val intent = Intent(context, PayStateActivity::class.java)
            intent.putExtra("pay_state", payState)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_state)
        val payState = intent.getSerializableExtra("pay_state") as PayState?
        if (payState?.state == 1) {
            setToolbarTitle("付款成功")
            tv_state.text = "付款成功"
        } else {
            setToolbarTitle("付款失败")
            tv_state.text = "付款失败"
        }
        tv_name.text = payState?.name
        tv_money.text = payState?.money
        tv_complete.setOnClickListener { finish() }
    }
}
