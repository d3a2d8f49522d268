/*
 * Binds the rows of an agent-sales log list. Each row is rendered in one of two card layouts,
 * chosen by the item's type. The adapter-wide isSettled flag decides which fields fill each card:
 * batch number or container number, settled amount or amount still to settle, and settle date or
 * arrival date. The summary card builds its quantity boxes from the enabled settlement settings.
 * It then places its money lines in a fixed order, depending on whether the row is self-sold and
 * whether agent rebate is enabled. The settle card shows sales, cost, settled, paid and unpaid
 * totals, and a paid marker once nothing is owed.
 */
package com.solsarex.saas.adapter

import android.text.Html
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentLogListEntity
import com.solsarex.saas.entity.AgentSettleSettingBoxEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.toNumber
import com.solsarex.saas.util.AgentSettleSettingsUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.AgentSettleLinearLayout

/**
 * Multi-type adapter with load-more support. Rows with itemType 0 use the summary layout, and
 * every other itemType falls into the settle-card branch of convert.
 */
class AgentLogHomeAdapter : BaseMultiItemQuickAdapter<AgentLogListEntity, BaseViewHolder>, LoadMoreModule {
    /**
     * Read on every bind, so changing it only affects rows that are bound afterwards. Rows already
     * on screen keep their old text until they are rebound.
     */
    var isSettled: Boolean = false
    /**
     * Read once when the adapter is built and reused in every quantity-box label. A unit change
     * made later is not picked up by this instance.
     */
    private val weightUnit = UnitUtils2.getWeightUnit()

    /**
     * Registers the two layouts against the item types that convert checks, 0 for the summary card
     * and 1 for the settle card.
     */
    constructor(data: MutableList<AgentLogListEntity>) : super(data) {
        addItemType(0, R.layout.item_lv_agent_log_home)
        addItemType(1, R.layout.item_lv_agent_log_home_settle)
    }

    /**
     * Called for every bind, including when a recycled holder is reused. That is why each branch
     * sets text and visibility on the views it controls rather than assuming a fresh layout.
     */
    override fun convert(helper: BaseViewHolder, item: AgentLogListEntity) {
        if (item.itemType == 0) {
            val view_line_agent_and_self_flag = helper.getView<View>(R.id.view_line_agent_and_self_flag)
            val tv_status = helper.getView<TextView>(R.id.tv_status)
            val tv_batch_no = helper.getView<TextView>(R.id.tv_batch_no)
            val tv_tdate = helper.getView<TextView>(R.id.tv_tdate)
            val gl_setting = helper.getView<GridLayout>(R.id.gl_setting)
            val tv_amount_one = helper.getView<TextView>(R.id.tv_amount_one)
            val tv_amount_two = helper.getView<TextView>(R.id.tv_amount_two)
            val tv_amount_three = helper.getView<TextView>(R.id.tv_amount_three)
            val tv_amount_four = helper.getView<TextView>(R.id.tv_amount_four)
            val tv_amount_five = helper.getView<TextView>(R.id.tv_amount_five)
            val tv_amount_six = helper.getView<TextView>(R.id.tv_amount_six)
            val iv_verify_status = helper.getView<ImageView>(R.id.iv_verify_status)
            // The item is treated as self-sold only when is_agent_and_self is exactly the string
            // "1". This flag picks the icon, the divider and the whole set of money lines.
            val isSelfSell = item.is_agent_and_self == "1"
            // Settled lists label the row by batch number, while unsettled lists label it by
            // container number.
            if (isSettled) {
                tv_batch_no.text = "${item.batch_number.toTransform()}"
            } else {
                tv_batch_no.text = "${item.container_no.toTransform()}"
            }
            // A resource id of 0 removes the start drawable. A recycled row whose item is not
            // self-sold therefore loses the icon left over from the previous item.
            tv_batch_no.setCompoundDrawablesWithIntrinsicBounds(if (isSelfSell) R.mipmap.ic_is_agent_and_self else 0, 0, 0, 0)
            tv_tdate.text = "业务日期:${item.tdate}"
            // The verify badge appears only in settled mode and only for status "1" or "2", each
            // with its own image. Any other status, or unsettled mode, hides it.
            if (isSettled && (item.verify_status == "1" || item.verify_status == "2")) {
                iv_verify_status.visibility = View.VISIBLE
                iv_verify_status.setImageResource(if (item.verify_status == "1") R.mipmap.ic_verify_status_two else R.mipmap.ic_verify_status_one)
            } else {
                iv_verify_status.visibility = View.GONE
            }
            // Clears the boxes added by the previous bind of this holder. Without this step,
            // recycled rows would collect duplicate boxes.
            gl_setting.removeAllViews()
            val list_setting_box = mutableListOf<AgentSettleSettingBoxEntity>()
            list_setting_box.clear()
            // Each enabled setting adds one box, always in the order arrive, sell, left, loss,
            // give, replenish, owner pull, test eat and compensation loss. Disabled settings are
            // skipped, so the grid shows only the enabled subset.
            if (AgentSettleSettingsUtils.isOpenArrive()) {
                val model = AgentSettleSettingBoxEntity()
                model.id = "1"
                model.count = Html.fromHtml("到货量(件/$weightUnit)<br><font color='#111928'>${item.original_package}/${item.original_weight}</font>")
                list_setting_box.add(model)
            }
            if (AgentSettleSettingsUtils.isOpenSell()) {
                val model = AgentSettleSettingBoxEntity()
                model.id = "2"
                // Unlike the other boxes, the sell box shows a single value, sell_number, instead
                // of a package/weight pair.
                model.count = Html.fromHtml("销售量(件/$weightUnit)<br><font color='#111928'>${item.sell_number}</font>")
                list_setting_box.add(model)
            }
            if (AgentSettleSettingsUtils.isOpenLeft()) {
                val model = AgentSettleSettingBoxEntity()
                model.id = "3"
                // Only the remaining weight is passed through NumberUtils.toStringDecimal. The
                // other boxes insert the raw field text.
                model.count = Html.fromHtml("剩余量(件/$weightUnit)<br><font color='#111928'>${item.left_package}/${NumberUtils.toStringDecimal(item.left_weight)}</font>")
                list_setting_box.add(model)
            }
            if (AgentSettleSettingsUtils.isOpenLoss()) {
                val model = AgentSettleSettingBoxEntity()
                model.id = "4"
                model.count = Html.fromHtml("报损(件/$weightUnit)<br><font color='#111928'>${item.loss_package}/${item.loss_weight}</font>")
                list_setting_box.add(model)
            }
            if (AgentSettleSettingsUtils.isOpenGive()) {
                val model = AgentSettleSettingBoxEntity()
                model.id = "5"
                model.count = Html.fromHtml("赠送(件/$weightUnit)<br><font color='#111928'>${item.give_package}/${item.give_weight}</font>")
                list_setting_box.add(model)
            }
            if (AgentSettleSettingsUtils.isOpenReplenish()) {
                val model = AgentSettleSettingBoxEntity()
                model.id = "6"
                model.count = Html.fromHtml("补货(件/$weightUnit)<br><font color='#111928'>${item.replenishment_package}/${item.replenishment_weight}</font>")
                list_setting_box.add(model)
            }
            if (AgentSettleSettingsUtils.isOpenOwnerPull()) {
                val model = AgentSettleSettingBoxEntity()
                model.id = "7"
                model.count = Html.fromHtml("货主拉走(件/$weightUnit)<br><font color='#111928'>${item.owner_pull_package}/${item.owner_pull_weight}</font>")
                list_setting_box.add(model)
            }
            if (AgentSettleSettingsUtils.isOpenTestEat()) {
                val model = AgentSettleSettingBoxEntity()
                model.id = "8"
                model.count = Html.fromHtml("试吃(件/$weightUnit)<br><font color='#111928'>${item.owner_test_eat_package}/${item.owner_test_eat_weight}</font>")
                list_setting_box.add(model)
            }
            if (AgentSettleSettingsUtils.isOpenCompensationLoss()) {
                val model = AgentSettleSettingBoxEntity()
                model.id = "9"
                model.count = Html.fromHtml("补损(件/$weightUnit)<br><font color='#111928'>${item.owner_compensation_loss_package}/${item.owner_compensation_loss_weight}</font>")
                list_setting_box.add(model)
            }
            // When every setting is off, the grid is hidden instead of being left empty.
            if (list_setting_box.isEmpty()) {
                gl_setting.visibility = View.GONE
            } else {
                gl_setting.visibility = View.VISIBLE
                // The position passed in is the index within the enabled boxes, not the box id.
                // For example, with only sell and loss enabled, sell gets position 0 and loss gets
                // position 1.
                list_setting_box.forEachIndexed { position, model ->
                    gl_setting.addView(AgentSettleLinearLayout(context, model.count, true, position))
                }
            }
            // Self-sold rows fill lines one to four with product settle amount, real profit,
            // commission and advance fees. The rebate line and the red settle total then take
            // lines five and six.
            if (isSelfSell) {
                view_line_agent_and_self_flag.visibility = View.GONE
                if (isSettled) {
                    // Settled mode uses product_settle_amount. Unsettled mode uses the unsettled
                    // sell product amount.
                    tv_amount_one.text = "商品结算金额 ${NumberUtils.toStringDecimal(item.product_settle_amount)}元"
                } else {
                    tv_amount_one.text = "商品结算金额 ${NumberUtils.toStringDecimal(item.un_settled_sell_product_amount)}元"
                }
                tv_amount_two.text = "实际利润 ${NumberUtils.toStringDecimal(item.real_profit_amount)}元"
                tv_amount_three.text = "代卖佣金 ${NumberUtils.toStringDecimal(item.owner_commission)}元"
                tv_amount_four.text = "代卖垫付费用 ${NumberUtils.toStringDecimal(item.other_amount)}元"
                // Line five is always used in the self-sold layout, so it is made visible again
                // here in case a recycled holder had it hidden.
                tv_amount_five.visibility = View.VISIBLE
                // With rebate on, line five holds the rebate and line six holds the settle total.
                // With rebate off, the total moves up to line five and line six is hidden.
                if (SystemSetting.isAgentRebate()) {
                    tv_amount_five.text = "返佣费 ${NumberUtils.toStringDecimal(item.agent_rebate_amount)}元"
                    tv_amount_six.visibility = View.VISIBLE
                    if (isSettled) {
                        tv_amount_six.text = Html.fromHtml("结算金额 <font color='#F40C0C'>${item.settled_amount.toNumber()}元</font>")
                    } else {
                        tv_amount_six.text = Html.fromHtml("待结算金额 <font color='#F40C0C'>${item.un_settled_amount.toNumber()}元</font>")
                    }
                } else {
                    if (isSettled) {
                        tv_amount_five.text = Html.fromHtml("结算金额 <font color='#F40C0C'>${item.settled_amount.toNumber()}元</font>")
                    } else {
                        tv_amount_five.text = Html.fromHtml("待结算金额 <font color='#F40C0C'>${item.un_settled_amount.toNumber()}元</font>")
                    }
                    tv_amount_six.visibility = View.GONE
                }
            } else {
                // Rows that are not self-sold show the divider and use one fewer line, because
                // there is no real-profit line. Line six is always hidden here.
                view_line_agent_and_self_flag.visibility = View.VISIBLE
                if (isSettled) {
                    // Settled mode shows sold_amount, and unsettled mode shows the unsettled sell
                    // product amount.
                    tv_amount_one.text = "销售金额 ${NumberUtils.toStringDecimal(item.sold_amount)}元"
                } else {
                    tv_amount_one.text = "销售金额 ${NumberUtils.toStringDecimal(item.un_settled_sell_product_amount)}元"
                }
                tv_amount_two.text = "代卖佣金 ${NumberUtils.toStringDecimal(item.owner_commission)}元"
                tv_amount_three.text = "代卖垫付费用 ${NumberUtils.toStringDecimal(item.other_amount)}元"
                // With rebate on, line four holds the rebate and line five holds the total. With
                // rebate off, the total sits on line four and line five is hidden.
                if (SystemSetting.isAgentRebate()) {
                    tv_amount_four.text = "返佣费 ${NumberUtils.toStringDecimal(item.agent_rebate_amount)}元"
                    if (isSettled) {
                        tv_amount_five.text = Html.fromHtml("结算金额 <font color='#F40C0C'>${item.settled_amount.toNumber()}元</font>")
                    } else {
                        tv_amount_five.text = Html.fromHtml("待结算金额 <font color='#F40C0C'>${item.un_settled_amount.toNumber()}元</font>")
                    }
                } else {
                    if (isSettled) {
                        tv_amount_four.text = Html.fromHtml("结算金额 <font color='#F40C0C'>${item.settled_amount.toNumber()}元</font>")
                    } else {
                        tv_amount_four.text = Html.fromHtml("待结算金额 <font color='#F40C0C'>${item.un_settled_amount.toNumber()}元</font>")
                    }
                    tv_amount_five.visibility = View.GONE
                }
                tv_amount_six.visibility = View.GONE
            }
            // Settled lists clear the status text. Unsettled lists map is_settled "0", "1" and "2"
            // to pending, settled and partly settled, coloured red, green and red.
            if (isSettled) {
                tv_status.text = ""
            } else {
                // Only these three codes set the status. Any other value leaves the text and
                // colour unchanged from the previous bind.
                if (item.is_settled == "0") {
                    tv_status.text = "待结算"
                    tv_status.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                } else if (item.is_settled == "1") {
                    tv_status.text = "已结算"
                    tv_status.setTextColor(ContextCompat.getColor(context, R.color.color_0CC276))
                } else if (item.is_settled == "2") {
                    tv_status.text = "部分结算"
                    tv_status.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                }
            }
        } else {
            // This branch handles every item whose type is not 0. It repeats the same
            // batch-or-container label and self-sold icon rule as the summary card.
            val tv_batch_no = helper.getView<TextView>(R.id.tv_batch_no)
            if (isSettled) {
                tv_batch_no.text = "${item.batch_number.toTransform()}"
            } else {
                tv_batch_no.text = "${item.container_no.toTransform()}"
            }
            tv_batch_no.setCompoundDrawablesWithIntrinsicBounds(if (item.is_agent_and_self == "1") R.mipmap.ic_is_agent_and_self else 0, 0, 0, 0)
            val tv_settled_logo = helper.getView<TextView>(R.id.tv_settled_logo)
            val tv_settle_date = helper.getView<TextView>(R.id.tv_settle_date)
            val tv_goods_arrived_date = helper.getView<TextView>(R.id.tv_goods_arrived_date)
            // In settled mode, tdate is shown as the settle date and in_tdate as the arrival date.
            // In unsettled mode, tdate is shown as the arrival date and the settled logo replaces
            // the settle date.
            if (isSettled) {//已结算
                tv_settle_date.text = "结算日期:${item.tdate}"
                tv_settle_date.visibility = View.VISIBLE
                tv_settled_logo.visibility = View.GONE
                tv_goods_arrived_date.text = "到货日期:${item.in_tdate}"
            } else {//未结算
                tv_settle_date.visibility = View.GONE
                tv_settled_logo.visibility = View.VISIBLE
                tv_goods_arrived_date.text = "到货日期:${item.tdate}"
            }
            val tv_sell_product = helper.getView<TextView>(R.id.tv_sell_product)
            tv_sell_product.text = item.product_name
            val tv_sell_amount = helper.getView<TextView>(R.id.tv_sell_amount)
            // Each money field is turned into a decimal string first and then passed to
            // formatMoneyText with the symbol off. The yuan suffix is appended outside that call.
            tv_sell_amount.text = "${NumberUtils.toStringDecimal(item.sold_amount).formatMoneyText(false, isShowSymbol = false)}元"
            val tv_cost = helper.getView<TextView>(R.id.tv_cost)
            // Cost is the sum of commission and advance fees, added by NumberUtils.add before
            // formatting. For example, a commission of 30 plus fees of 12.5 gives a cost of 42.5.
            tv_cost.text = "${NumberUtils.toStringDecimal(NumberUtils.add(item.owner_commission, item.other_amount)).formatMoneyText(false, isShowSymbol = false)}元"
            val tv_settle_amount_title = helper.getView<TextView>(R.id.tv_settle_amount_title)
            val tv_settle_amount = helper.getView<TextView>(R.id.tv_settle_amount)
            tv_settle_amount.text = "${NumberUtils.toStringDecimal(item.settled_amount).formatMoneyText(false, isShowSymbol = false)}元"
            val tv_settle_amount_count = helper.getView<TextView>(R.id.tv_settle_amount_count)
            // A settled count above 1 switches the title to the combined wording and shows a "/N"
            // count suffix. A count of 1, 0 or a value that does not parse uses the plain title
            // and hides the count.
            if (NumberUtils.toDouble(item.settled_count) > 1) {
                tv_settle_amount_title.text = "合计结算金额:"
                tv_settle_amount_count.text = "/${NumberUtils.toStringDecimal(item.settled_count)}笔"
                tv_settle_amount_count.visibility = View.VISIBLE
            } else {
                tv_settle_amount_title.text = "结算金额:"
                tv_settle_amount_count.visibility = View.GONE
            }
            val tv_pay_amount = helper.getView<TextView>(R.id.tv_pay_amount)
            tv_pay_amount.text = "${NumberUtils.toStringDecimal(item.paid_amount).formatMoneyText(false, isShowSymbol = false)}元"
            val tv_no_pay_amount = helper.getView<TextView>(R.id.tv_no_pay_amount)
            tv_no_pay_amount.text = "${NumberUtils.toStringDecimal(item.unpay_amount).formatMoneyText(false, isShowSymbol = false)}元"
            // An unpaid amount of exactly 0.0 is shown in the dark text colour. Any other value,
            // including a negative one, is shown in red.
            if (NumberUtils.toDouble(item.unpay_amount) == 0.0) {
                tv_no_pay_amount.setTextColor(ContextCompat.getColor(context, R.color.color_111928))
            } else {
                tv_no_pay_amount.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            }
            val iv_paid_logo = helper.getView<ImageView>(R.id.iv_paid_logo)
            // The paid marker uses the same exact-zero test on unpay_amount, so it appears only
            // when the unpaid text is in the dark colour.
            iv_paid_logo.visibility = if (NumberUtils.toDouble(item.unpay_amount) == 0.0) View.VISIBLE else View.GONE
        }
    }
}
