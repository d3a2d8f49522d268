/*
 * Shows the payment success screen; its only action, tv_go_settle, just finishes the activity.
 */
package com.solsarex.saas.module.log.agent

import android.os.Bundle
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import kotlinx.android.synthetic.main.activity_pay_success.*

class PaySuccessActivity : BaseActivity() {
    override fun getLayoutResource(): Int {
        return R.layout.activity_pay_success
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "支付成功"
        tv_go_settle.setOnClickListener { finish() }
    }
}
