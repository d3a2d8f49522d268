/*
 * Binds agent log rows in two layouts picked by each entity's itemType: Type_no_settle rows use
 * the unsettled layout and Type_settled rows use the settle layout. convert first fills the views
 * both layouts share (check icon, number, badge, product name, main amount) and then branches on
 * itemType to fill the views found only in that layout. On unsettled rows,
 * SystemSetting.isAgentRebate() also decides which amount fills the main slot and whether the
 * wait-settle row shows. Every money value goes through NumberUtils.toStringDecimal, then
 * formatMoneyText, then gets a 元 suffix.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentLogListEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils2

class AgentLogHomeShareAdapter(data: MutableList<AgentLogListEntity>) : BaseMultiItemQuickAdapter<AgentLogListEntity, BaseViewHolder>(data),
    LoadMoreModule {

    private val weightUnit = UnitUtils2.getWeightUnit()

    /**
     * The base adapter picks a layout from each entity's itemType, so entities must carry one of
     * these two values; every id looked up in a branch must exist in that branch's layout.
     */
    init {
        addItemType(Type_no_settle, R.layout.item_lv_agent_log_home_share);
        addItemType(Type_settled, R.layout.item_lv_agent_log_home_share_settle);
    }

    override fun convert(helper: BaseViewHolder, agentLog: AgentLogListEntity) {
        val ivCheck: ImageView = helper.getView(R.id.iv_check)
        // The check icon is reset from isChecked on every bind, so a recycled holder never keeps
        // the previous row's selection.
        ivCheck.setImageResource(if (agentLog.isChecked) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01)

        val tvNumber: TextView = helper.getView(R.id.tv_number)
        // Settled rows are identified by batch_number and unsettled rows by container_no.
        tvNumber.text = if (agentLog.itemType == Type_settled) agentLog.batch_number.toTransform().toString() else agentLog.container_no.toTransform().toString()

        val isShowAgentSelfLogo = agentLog.is_agent_and_self == "1"
        // Only an exact "1" shows the badge; passing 0 clears it, so a recycled view drops a badge
        // left from an earlier row.
        tvNumber.setCompoundDrawablesWithIntrinsicBounds(if (isShowAgentSelfLogo) R.mipmap.ic_is_agent_and_self else 0, 0, 0, 0)

        val tvGoodsArrivedDate: TextView = helper.getView(R.id.tv_goods_arrived_date)

        val tvSellProduct: TextView = helper.getView(R.id.tv_sell_product)
        tvSellProduct.text = agentLog.product_name

        val tvAmount: TextView = helper.getView(R.id.tv_amount)
        tvAmount.text = StringBuilder().run {
            // Unsettled rows show un_settled_sell_product_amount here, while settled rows show
            // sold_amount.
            append(NumberUtils.toStringDecimal(if (agentLog.itemType == Type_no_settle) agentLog.un_settled_sell_product_amount else agentLog.sold_amount).formatMoneyText(false, isBold = false))
            append('元')
        }.toString()

        // tdate has a different meaning per type: the arrival date on unsettled rows, but the
        // settle date on settled rows, where the arrival date comes from in_tdate.
        if (agentLog.itemType == Type_no_settle) {
            //未结算时显示
            tvGoodsArrivedDate.text = "到货日期:${agentLog.tdate}"

            val tvOwnerCommission: TextView = helper.getView(R.id.tv_owner_commission)
            tvOwnerCommission.text = StringBuilder().run {
                append(NumberUtils.toStringDecimal(agentLog.owner_commission).formatMoneyText(false, isBold = false))
                append('元')
            }.toString()

            val tvOtherAmount: TextView = helper.getView(R.id.tv_other_amount)
            tvOtherAmount.text = StringBuilder().run {
                append(NumberUtils.toStringDecimal(agentLog.other_amount).formatMoneyText(false, isBold = false))
                append('元')
            }.toString()

            // Go by the ids, not the variable names: tvExpectAmountTitle holds
            // tv_agent_rebate_amount_title and tvAgentRebateAmount holds tv_expect_amount.
            val tvExpectAmountTitle: TextView = helper.getView(R.id.tv_agent_rebate_amount_title)
            val tvAgentRebateAmount: TextView = helper.getView(R.id.tv_expect_amount)
            val llWaitSettleAmount: LinearLayout = helper.getView(R.id.ll_wait_settle_amount)
            val tvWaitSettleAmount: TextView = helper.getView(R.id.tv_wait_settle_amount)
            // With rebate on, the main slot shows agent_rebate_amount in color_111928 and
            // ll_wait_settle_amount shows un_settled_amount; with it off, the main slot shows
            // un_settled_amount in color_F40C0C and the row is hidden. Both branches set text,
            // color and visibility so recycled views carry nothing over.
            if (SystemSetting.isAgentRebate()) {//是否显示返佣费
                tvExpectAmountTitle.text = "返佣费:"
                tvAgentRebateAmount.text = StringBuilder().run {
                    append(NumberUtils.toStringDecimal(agentLog.agent_rebate_amount).formatMoneyText(false, isBold = false))
                    append('元')
                }.toString()
                tvAgentRebateAmount.setTextColor(ContextCompat.getColor(context, R.color.color_111928))
                llWaitSettleAmount.visibility = View.VISIBLE
                tvWaitSettleAmount.text = StringBuilder().run {
                    append(NumberUtils.toStringDecimal(agentLog.un_settled_amount).formatMoneyText(false, isBold = false))
                    append('元')
                }.toString()
            } else {
                tvExpectAmountTitle.text = "待结算金额:"
                tvAgentRebateAmount.text = StringBuilder().run {
                    append(NumberUtils.toStringDecimal(agentLog.un_settled_amount).formatMoneyText(false, isBold = false))
                    append('元')
                }.toString()
                tvAgentRebateAmount.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                llWaitSettleAmount.visibility = View.GONE
            }
        } else {
            val tvSettleDate: TextView = helper.getView(R.id.tv_settle_date)
            tvSettleDate.text = StringBuilder().run { append("结算日期:${agentLog.tdate}") }.toString()
            tvSettleDate.visibility = View.VISIBLE

            tvGoodsArrivedDate.text = StringBuilder().run { append("到货日期:${agentLog.in_tdate}") }.toString()

            val tvCost: TextView = helper.getView(R.id.tv_cost)
            tvCost.text = StringBuilder().run {
                // Cost is owner_commission and other_amount combined through NumberUtils.add
                // before formatting.
                append(NumberUtils.toStringDecimal(NumberUtils.add(agentLog.owner_commission, agentLog.other_amount)).formatMoneyText(false, isBold = false))
                append('元')
            }.toString()

            val tvSettled: TextView = helper.getView(R.id.tv_settled)
            tvSettled.text = StringBuilder().run {
                append(NumberUtils.toStringDecimal(agentLog.settled_amount).formatMoneyText(false, isBold = false))
                append('元')
            }.toString()

            val tvReceivableAmount: TextView = helper.getView(R.id.tv_receivable_amount)
            tvReceivableAmount.text = StringBuilder().run {
                append(NumberUtils.toStringDecimal(agentLog.paid_amount).formatMoneyText(false, isBold = false))
                append('元')
            }.toString()

            val tvNoPayAmount: TextView = helper.getView(R.id.tv_no_pay_amount)
            tvNoPayAmount.text = StringBuilder().run {
                append(NumberUtils.toStringDecimal(agentLog.unpay_amount).formatMoneyText(false, isBold = false))
                append('元')
            }.toString()
            // An unpay_amount that converts to exactly 0.0 gets color_111928 and shows
            // iv_paid_logo; any other value gets color_F40C0C and hides the logo, so color and
            // logo always agree.
            if (NumberUtils.toDouble(agentLog.unpay_amount) == 0.0) {
                tvNoPayAmount.setTextColor(ContextCompat.getColor(context, R.color.color_111928))
            } else {
                tvNoPayAmount.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            }

            val ivPaidLogo: ImageView = helper.getView(R.id.iv_paid_logo)
            ivPaidLogo.visibility = if (NumberUtils.toDouble(agentLog.unpay_amount) != 0.0) View.GONE else View.VISIBLE
        }
    }

    companion object {
        /**
         * These values are the itemType keys registered in init; entities must use them to get a
         * layout.
         */
        val Type_no_settle = 0//未结算
        val Type_settled = 1//已结算
    }
}
