/*
 * Runs a settlement form for one agent sale, filled from the AGENT_SELL_ID string and an
 * AgentLogDetails object passed in the launching intent. Editing the adjust amount or the agent
 * commission recomputes the shown settle amount from a base fixed in onCreate. The settled or
 * unsettled rows set settleType, which the confirm button reads. After a confirm dialog, the form
 * is sent through AgentSellController.saveSettled. The reply comes back as a
 * SaveSettledResultEvent on the EventBus registered in onCreate and unregistered in onDestroy.
 */
package com.solsarex.saas.module.log.agent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.TimeUtils
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.controller.AgentSellController
import com.solsarex.saas.entity.AgentLogDetails
import com.solsarex.saas.util.DateSelectUtils2
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_settle.*

class SettleActivity : BaseActivity() {
    // Lazy, so the controller is built on first use, which is when the user confirms the save
    // dialog.
    private val agentSellController: AgentSellController by lazy { AgentSellController(this) }

    // 0- 否（未结清） 1-是（已结清）
    private var settleType = -1
    // Can be null when the extra is missing; it is passed as is to saveSettled and to the detail
    // screen.
    private var agent_sell_id: String? = null
    // The safe cast leaves this null when the extra is absent or of another type; then every
    // is_agent_and_self check below is false, so the screen takes the non-self layout.
    private var agentLogDetails: AgentLogDetails? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_settle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        toolbar_title.setText("结算")
        // FloorValueFilter, set to 2 digits, checks what can be typed into the adjust amount.
        et_adjust_amount.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        // Both remark fields are capped at 200 characters and also pass through EmojiInputFilter.
        et_remark.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200), EmojiInputFilter())
        et_owner_remark.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200), EmojiInputFilter())

        agent_sell_id = intent.getStringExtra("AGENT_SELL_ID")
        agentLogDetails = intent.getSerializableExtra(AgentLogDetails::class.java.simpleName) as? AgentLogDetails
        // For is_agent_and_self "1", the actual profit row replaces the settled-type choice and
        // the owner remark; that profit is also subtracted in both watchers below.
        if (agentLogDetails?.is_agent_and_self == "1") {
            rl_actual_profit_amount.visibility = View.VISIBLE
            rl_settled_type.visibility = View.GONE
            tv_actual_profit_amount.text = NumberUtils.toStringDecimal(agentLogDetails?.sell_product_ret?.total_profit_amount)
            ll_owner_remark.visibility = View.GONE
        } else {
            rl_actual_profit_amount.visibility = View.GONE
            rl_settled_type.visibility = View.VISIBLE
            ll_owner_remark.visibility = View.VISIBLE
        }

        tv_name.text = "${agentLogDetails?.owner_name}  ${agentLogDetails?.container_no ?: ""}"
        tv_product_amount.text = NumberUtils.toStringDecimal(agentLogDetails?.product_settle_amount)


        // The other amount is shown as the raw string, defaulting to "0", without toStringDecimal
        // formatting.
        val tempOtherAmount = agentLogDetails?.total_other_amount ?: "0"
        val otherAmount = tempOtherAmount
        tv_other_amount.text = otherAmount
        val agentRebateAmount = NumberUtils.toStringDecimal(agentLogDetails?.agent_rebate_amount)

        // The first value shown is the server total; it is only recomputed locally once either
        // watched field changes.
        tv_settle_amount.text = NumberUtils.toStringDecimal(agentLogDetails?.total_settle_amount)

        // The setting only controls whether the rebate row is visible; agentRebateAmount still
        // goes into settingAmount below either way.
        if (SystemSetting.isAgentRebate()) {
            rl_agent_rebate_amount.visibility = View.VISIBLE
            tv_agent_rebate_amount.text = agentRebateAmount
        } else {
            rl_agent_rebate_amount.visibility = View.GONE
        }
        // Only compute type "1" leaves the commission editable; otherwise it is disabled and
        // unstyled, but its prefilled value still enters the formula.
        if (agentLogDetails?.owner_commission_compute_type == "1") {
            et_agent_commission.setBackgroundResource(R.drawable.shape_rec_f3f4f6_r8)
        } else {
            et_agent_commission.isEnabled = false
            et_agent_commission.setBackgroundResource(R.color.transparent)
            et_agent_commission.hint = null
        }
        val totalOwnerCommission = agentLogDetails?.total_owner_commission ?: "0"
        // Set before the commission watcher is attached, so this prefill does not trigger a
        // recomputation.
        et_agent_commission.setText(totalOwnerCommission)

        // Highlights the field while focused and restores the normal background when focus leaves.
        et_agent_commission.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    et_agent_commission.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
                } else {
                    et_agent_commission.setBackgroundResource(R.drawable.shape_rec_f3f4f6_r8)
                }
            }
        }
        et_adjust_amount.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    et_adjust_amount.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
                } else {
                    et_adjust_amount.setBackgroundResource(R.drawable.shape_rec_f3f4f6_r8)
                }
            }
        }
        // Base for both watchers, computed once: product_settle_amount plus agent rebate, for
        // example 1000 + 50 = 1050.
        val tempSettingAmount = NumberUtils.add(
                NumberUtils.toString(agentLogDetails?.product_settle_amount),
                agentRebateAmount)

        val settingAmount = NumberUtils.toStringDecimal(tempSettingAmount)
        et_adjust_amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Settle amount = base − (adjust + commission + other), plus profit in the self case;
            // for example, 1050 − (20 + 30 + 0) = 1000, and with a profit of 100 it becomes 900.
            // Here total_other_amount is used raw rather than the "0" default shown on screen.
            override fun afterTextChanged(s: Editable?) {
                var temp = NumberUtils.add(NumberUtils.toString(s),
                        NumberUtils.toString(et_agent_commission),
                        NumberUtils.toString(agentLogDetails?.total_other_amount))
                if (agentLogDetails?.is_agent_and_self == "1") {
                    temp = NumberUtils.add(temp, NumberUtils.toString(tv_actual_profit_amount))
                }
                val amount = NumberUtils.toStringDecimal(NumberUtils.sub(settingAmount, temp))

                tv_settle_amount.text = amount
            }
        })
        et_agent_commission.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Same formula as the adjust watcher, with the typed commission and the adjust field's
            // current value swapped in.
            override fun afterTextChanged(s: Editable?) {
                var temp = NumberUtils.add(NumberUtils.toString(s),
                        NumberUtils.toString(et_adjust_amount),
                        NumberUtils.toString(agentLogDetails?.total_other_amount))
                if (agentLogDetails?.is_agent_and_self == "1") {
                    temp = NumberUtils.add(temp, NumberUtils.toString(tv_actual_profit_amount))
                }
                val amount = NumberUtils.toStringDecimal(NumberUtils.sub(settingAmount, temp))

                tv_settle_amount.text = amount
            }
        })
        // Defaults to the value from TimeUtils.getDate(); the picker opens on the current text and
        // writes back a yyyy-MM-dd string on confirm.
        tv_date_settle.text = TimeUtils.getDate()
        ll_date.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val dateSelectUtils = DateSelectUtils2(this@SettleActivity, booleanArrayOf(true, true, true, false, false, false), "yyyy-MM-dd")
                dateSelectUtils.showDateDialog(tv_date_settle.text.toString(), object : DateSelectUtils2.Listener {
                    override fun onConfirm(str: String?) {
                        tv_date_settle.text = str
                    }
                })
            }
        })
        // Colours the "*" in the settled-type label red, marking the choice as required.
        SpanUtil.setTextColorSpan(tv_settled_type_label, ContextCompat.getColor(mContext, R.color.color_ff0000), "*")

        // Selecting an already selected row returns early; otherwise it sets settleType 0 and
        // gives the two rows opposite styles, mirroring the settled handler.
        rl_un_settled.setOnClickListener {
            if (settleType == 0) {
                return@setOnClickListener
            }
            settleType = 0
            rl_un_settled.setRvBackgroundColor(ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.color_F40C0C))
            tv_un_settled.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
            iv_un_settled_select.visibility = View.VISIBLE
            rl_settled.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F3F4F6), ContextCompat.getColor(this, R.color.color_F3F4F6))
            tv_settled.setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
            iv_settled_select.visibility = View.GONE
        }
        // Same as the unsettled handler, with settleType 1 and the styles reversed.
        rl_settled.setOnClickListener {
            if (settleType == 1) {
                return@setOnClickListener
            }
            settleType = 1
            rl_un_settled.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F3F4F6), ContextCompat.getColor(this, R.color.color_F3F4F6))
            tv_un_settled.setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
            iv_un_settled_select.visibility = View.GONE
            rl_settled.setRvBackgroundColor(ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.color_F40C0C))
            tv_settled.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
            iv_settled_select.visibility = View.VISIBLE
        }
        // Shows a one-button information dialog about where the owner remark appears; confirming
        // only dismisses it.
        tv_owner_remark_label.setOnClickListener {
            val dialog = CommonConfirmDialog.newInstance("",
                    "分享结算单和货主端结算单会显示出货主备注内容", false)
            dialog.show(supportFragmentManager, "common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                }

            })
        }
        tv_confirm.setOnClickListener {
            // Without a choice (settleType -1), non-self records are stopped here; self records
            // skip the choice because its row is hidden.
            if (settleType == -1 && agentLogDetails?.is_agent_and_self != "1") {
                ToastUtil.show("请选择是否结清!")
                return@setOnClickListener
            }
            // "1" for self records or when settleType is 1, and "0" only for a non-self record
            // marked unsettled.
            val allSettled = if (agentLogDetails?.is_agent_and_self == "1" || settleType != 0) "1" else "0"
            val dialog = CommonConfirmDialog.newInstance("",
                    "是否确定结算？", true)
            dialog.show(supportFragmentManager, "common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    // Sends the raw field texts, not the formatted settle amount, and reads
                    // settleKey from the intent at this moment. The outcome arrives later through
                    // onEventMainThread, not as a return value.
                    agentSellController.saveSettled(agent_sell_id,
                            et_adjust_amount.text.toString(),
                            et_agent_commission.text.toString(),
                            tv_date_settle.text.toString(),
                            allSettled,
                            et_remark.text.toString(),
                            intent.getStringExtra("settleKey"),
                            et_owner_remark.text.toString())
                    dialog.dismiss()
                }
            })
        }
    }

    // Named so that EventBus delivers it on the main thread. Only the save_settled type is
    // handled: it posts the list refresh string, returns allSettled to the caller and opens the
    // detail screen with the new settle_id, then finishes.
    fun onEventMainThread(event: SaveSettledResultEvent) {
        if (event.getType() == null) return
        when (event.getType()) {
            R.string.save_settled -> {
                EventBus.getDefault().post("AgentSellSettlementListActivity_Refresh")
                val intent = Intent()
                intent.putExtra("allSettled", event.getData()?.all_settled == "1")
                setResult(Activity.RESULT_OK, intent)
                AgentSellLogDetailActivity.start(this, agent_sell_id, event.getData()?.settle_id, null, null)
                finish()
            }
        }
    }

    // Pairs with the registration in onCreate, so events stop reaching this screen once it is
    // destroyed.
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val refresh = "SettleActivity_Refresh"
    }
}
