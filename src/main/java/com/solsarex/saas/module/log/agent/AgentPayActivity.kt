/*
 * Lets the user enter an amount toward an agent's unpaid balance and, once it passes validation,
 * sends it to PayConfirmActivity along with the settle amount, unpaid amount and sell id from the
 * launching intent. The three extras are read once in onCreate and kept in fields that the click
 * handlers reuse. The activity registers on the default EventBus in onCreate and unregisters in
 * onDestroy, so it closes itself when a PayResult with status "0" arrives while it is alive.
 */
package com.solsarex.saas.module.log.agent

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.event.pay.PayResult
import com.solsarex.saas.module.basic.system.WebActivity
import com.solsarex.saas.toNumber
import com.solsarex.saas.util.ToastUtil
import de.greenrobot.event.EventBus

class AgentPayActivity : BaseActivity() {

    private var mSettleAmount: String? = null
    private var mUnPaidAmount: String? = null
    private var mAgentSellId: String? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_agent_pay
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard skips registration if this instance is already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        mSettleAmount = intent.getStringExtra("settle_amount")
        mUnPaidAmount = intent.getStringExtra("un_paid_amount")
        mAgentSellId = intent.getStringExtra("agent_sell_id")

        this.setTitle("支付货款")

        findViewById<TextView>(R.id.tv_settle_amount).text = "¥" + mSettleAmount.toNumber()
        findViewById<TextView>(R.id.tv_remain_amount).text = "剩余应付金额:" + mUnPaidAmount.toNumber()

        findViewById<RelativeLayout>(R.id.view_clear).setOnClickListener({
            findViewById<EditText>(R.id.etv_pay_amount).setText("")
        })

        // Fills the field with the raw unpaid extra, not the toNumber text shown in
        // tv_remain_amount.
        findViewById<TextView>(R.id.tv_all_pay).setOnClickListener({
            findViewById<EditText>(R.id.etv_pay_amount).setText(mUnPaidAmount)
            // Moves the cursor to the end of the filled text.
            findViewById<EditText>(R.id.etv_pay_amount).setSelection(findViewById<EditText>(R.id.etv_pay_amount).text.toString().length)
        })

        findViewById<TextView>(R.id.tv_pay).setOnClickListener({
            val payAmount = findViewById<EditText>(R.id.etv_pay_amount).text.toString()
            var amount = 0.0
            if (!TextUtils.isEmpty(payAmount)) {
                // Input that does not parse, such as "12a", becomes 0.0 and is then rejected by
                // the amount <= 0 check.
                amount = payAmount.toDoubleOrNull() ?: 0.0
            }
            var unPaidAmount = 0.0
            if (!mUnPaidAmount.isNullOrEmpty()) {
                unPaidAmount = mUnPaidAmount!!.toDouble()
            }
            // The checks run in order, non-positive amounts first and then amounts above the
            // balance. With unpaid "100", input "100" passes and "100.01" is refused.
            if (amount <= 0) {
                ToastUtil.show("支付金额应大于0")
            } else if (amount > unPaidAmount) {
                ToastUtil.show("支付金额大于剩余支付金额")
            } else {
                val intent2 = Intent(this, PayConfirmActivity::class.java)
                // The typed text is forwarded as it was entered, not the parsed double.
                intent2.putExtra("pay_amount", payAmount)
                intent2.putExtra("settle_amount", mSettleAmount)
                intent2.putExtra("un_paid_amount", mUnPaidAmount)
                intent2.putExtra("agent_sell_id", mAgentSellId)

                startActivity(intent2)
            }
        })

        findViewById<TextView>(R.id.tv_remark).setOnClickListener({
            val intent = Intent()
            intent.setClass(this, WebActivity::class.java)
            intent.putExtra("URL", "http://www.vendor-portal.example/mp/bank/limit")
            intent.putExtra("TITLE", "各银行限额说明")
            startActivity(intent)
        })
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * EventBus calls this on the main thread, and any other resultStatus leaves the screen open.
     */
    fun onEventMainThread(event: PayResult) {
        if (event.resultStatus == "0") {
            finish()
        }
    }
}
