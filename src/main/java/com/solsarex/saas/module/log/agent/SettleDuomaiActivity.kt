/*
 * Settles one agent sell record: shows the product, other and settle amounts from the
 * AgentLogDetails extra and lets the user edit the commission. When the commission changes, the
 * settle amount becomes product amount minus commission plus other amount. Confirming asks in a
 * dialog, then hands saving to AgentSellController. The outcome comes back as a
 * SaveSettledResultEvent on the default EventBus. The event is received because the screen
 * registers in onCreate and unregisters in onDestroy. The handler returns RESULT_OK, posts refresh
 * strings and closes.
 */
package com.solsarex.saas.module.log.agent

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.controller.AgentSellController
import com.solsarex.saas.entity.AgentLogDetails
import com.solsarex.saas.util.BigDecimalUtils
import com.solsarex.saas.util.FloorValueFilter

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_settle_duomai.*

class SettleDuomaiActivity : BaseActivity() {

    // Read from the "AGENT_SELL_ID" extra and passed unchanged as the first argument of
    // saveSettled; may be null.
    var agent_sell_id: String? = null
    private var agentLogDetails: AgentLogDetails? = null
    // Built lazily, so the controller is first created in the dialog's positive callback.
    private val agentSellController by lazy { AgentSellController(this) }

    override fun getLayoutResource(): Int {
        return R.layout.activity_settle_duomai
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        toolbar_title.text = "结算"
        val filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        agent_sell_id = intent.getStringExtra("AGENT_SELL_ID")

        // as? yields null when the extra is missing or of another type; the amount views then fall
        // back to "0".
        agentLogDetails = intent.getSerializableExtra(AgentLogDetails::class.java.simpleName) as? AgentLogDetails
        tv_name.text = "${agentLogDetails?.owner_name}  ${agentLogDetails?.container_no ?: ""}"
        tv_product_amount.text = agentLogDetails?.product_settle_amount ?: "0"
        tv_other_amount.text = agentLogDetails?.total_other_amount ?: "0"
        tv_settle_amount.text = agentLogDetails?.total_settle_amount ?: "0"

        // Set before the watcher is added, so the first value does not trigger a recompute and the
        // server total stays shown.
        ed_agent_commission.setText(agentLogDetails?.owner_commission ?: "0")
        ed_agent_commission.filters = filters

        //佣金变化时重算结算金额
        ed_agent_commission.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Settle = product − (commission + other), e.g. product 100, commission 10, other
                // 5 give 85.
                val total = BigDecimalUtils.adds(s.toString(), agentLogDetails?.total_other_amount)
                tv_settle_amount.text = BigDecimalUtils.sub(agentLogDetails?.product_settle_amount, total).toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Any value other than "1", including null details, locks the commission field; only "1"
        // gets the editable style.
        if (agentLogDetails?.owner_commission_compute_type != "1") {
            ed_agent_commission.isEnabled = false
        } else {
            ed_agent_commission.setBackgroundResource(R.drawable.shape_bt_color_radius_4_f5f5f5_str_d9d9d9_width_1)
        }

        tv_comfirm.setOnClickListener {

            MaterialDialog.Builder(this)
                .title("温馨提示")
                .content("确定是否结清?")
                .negativeText("取消")
                .positiveText("确定")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        // Commission and remark come from the fields, settleKey from the launching
                        // intent, the rest are fixed; the result comes back through
                        // onEventMainThread, not from this call.
                        agentSellController.saveSettled(
                            agent_sell_id,
                            "",
                            ed_agent_commission.text.toString(),
                            null,
                            "1",
                            et_remark.text.toString(),
                            intent.getStringExtra("settleKey"),
                            ""
                        )
                    }

                })
                .build().show()

        }
    }

    //结算成功后通知相关页面刷新并关闭
    fun onEventMainThread(event: SaveSettledResultEvent) {
        // Ignores events of this class raised for other actions.
        if (event.type != R.string.save_settled)
            return

        setResult(Activity.RESULT_OK)
        // Posts plain refresh strings on the default bus for other screens before closing.
        EventBus.getDefault().post("AgentSellSettlementListActivity_Refresh")
        EventBus.getDefault().post("AgentSellLogDetailDuomaiActivity_Refresh")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the guarded register in onCreate so the destroyed activity gets no more
        // events.
        EventBus.getDefault().unregister(this)
    }
}
