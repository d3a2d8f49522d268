/*
 * Binds settled order rows for selection, with paging support from LoadMoreModule. A when block on
 * order_type picks each row's header text. The shared amount, price, commission and rebate lines
 * are then filled for every type. The commission unit price gets a suffix from getComUnitString,
 * built from the unit tag, is_fixed and the package unit name.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentCustomSettledOrderListEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.UnitUtils2

class AgentSettledOrderSelectAdapter(data: MutableList<AgentCustomSettledOrderListEntity>?) : BaseQuickAdapter<AgentCustomSettledOrderListEntity, BaseViewHolder>(R.layout.item_agent_settled_order_select, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: AgentCustomSettledOrderListEntity) {
        val ivCheck = helper.getView<ImageView>(R.id.iv_check)
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val tvInfoOne = helper.getView<TextView>(R.id.tv_info_one)
        val tvInfoTwo = helper.getView<TextView>(R.id.tv_info_two)
        val tvTV = helper.getView<TextView>(R.id.tv_tv)
        ivCheck.setImageResource(if (item.isChecked) R.mipmap.button_select_02 else R.mipmap.button_select_01)
        // Types "1" and "4" show customer, shop, optional level and sales quantity, and "4" adds a
        // return-flag image before the name. Type "2" shows the outsourced batch, and "3" uses the
        // batch as its title. No other value changes these four views.
        when (item.order_type) {
            "1" -> {
                tvTitle.text = item.custom_name
                tvInfoOne.text = "门店：${item.shop_name}"
                if (item.product_level_name.isNullOrEmpty()) {
                    tvInfoTwo.visibility = View.GONE
                } else {
                    tvInfoTwo.visibility = View.VISIBLE
                }
                // The level text is written whether or not the view is hidden; only visibility
                // depends on product_level_name.
                tvInfoTwo.text = "等级：${item.product_level_name}"
                tvTV.text = "销售数量：${item.sell_text}"

            }
            "2" -> {
                tvTitle.text = item.custom_name
                tvInfoOne.text = "委外批次：${item.batch_number}"
                tvInfoTwo.visibility = View.GONE
                tvTV.text = "委外数量：${item.sell_text}"
            }
            "3" -> {
                tvTitle.text = "批次：${item.batch_number}"
                // Type "3" leaves tvInfoOne untouched here. The chained setGone below hides it,
                // and because that call runs after the when, it also makes the view visible again
                // for every other type.
                tvTV.text = "转换数量：${item.sell_text}"
                tvInfoTwo.visibility = View.GONE
            }
            "4" -> {
                tvTitle.text = SpanUtil.getImageSpan(item.custom_name, ContextCompat.getDrawable(context, R.mipmap.ic_return_flag2), "  ")
                tvInfoOne.text = "门店：${item.shop_name}"
                if (item.product_level_name.isNullOrEmpty()) {
                    tvInfoTwo.visibility = View.GONE
                } else {
                    tvInfoTwo.visibility = View.VISIBLE
                }
                tvInfoTwo.text = "等级：${item.product_level_name}"
                tvTV.text = "销售数量：${item.sell_text}"
            }
        }
        // The rebate line appears only when SystemSetting.isAgentRebate() returns true, and the
        // divider is hidden on the last row.
        helper.setText(R.id.tv_order_no, item.order_no)
                .setText(R.id.tv_tdate, item.tdate)
                .setGone(R.id.tv_info_one, item.order_type == "3")
                .setText(R.id.tv_amount, "结算金额：¥${NumberUtils.toStringDecimal(item.settle_amount)}")
                .setText(R.id.tv_price, "销售单价：¥${NumberUtils.toStringDecimal(item.price)}")
                .setText(R.id.tv_owner_com_price, "代卖佣金单价：${NumberUtils.toStringDecimal(item.owner_commission_price)}${getComUnitString(item.owner_commission_unit, item.is_fixed, item.package_unit_name)}")
                .setText(R.id.tv_sale_amount, "销售金额：¥${NumberUtils.toStringDecimal(item.sell_amount)}")
                .setText(R.id.tv_agent_com, "代卖佣金：¥${NumberUtils.toStringDecimal(item.owner_commission)}")
                .setGone(R.id.tv_agent_rebate_amount, !SystemSetting.isAgentRebate())
                .setText(R.id.tv_agent_rebate_amount, "返佣费：¥${NumberUtils.toStringDecimal(item.agent_rebate_amount)}")
                .setGone(R.id.line, helper.layoutPosition == data.size - 1)
    }

    /**
     * 代卖佣金单位返回不同的值
     */
    private fun getComUnitString(
        tag: String?,
        isFixed: String?,
        packageUnitName: String?
    ): String {
        // A null or empty tag yields no suffix, as does any tag other than "1", "2" or "3".
        if (TextUtils.isEmpty(tag)) {
            return ""
        }
        var unit = ""
        // Tag "1" gives a price per weight unit. Tag "2" gives a price per unit that UnitUtils2
        // picks from isFixed and packageUnitName. Tag "3" gives a percentage sign after the
        // formatted commission.
        when (tag) {
            "1" -> unit = "元/" + UnitUtils2.getWeightUnit()
            "2" -> unit = "元/" + UnitUtils2.getFixedUnitSting(isFixed, packageUnitName)
            "3" -> unit = "%"
        }
        return unit
    }
}
