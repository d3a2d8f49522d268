/*
 * Binds the product lines of an agent order into item_agent_order_good. Flags that the caller sets
 * (isBoardProduct, isCabinet, isSplitGood, canEdit) change padding, the divider, the edit controls
 * and which commission lines appear, so they should be set before binding or before a refresh. For
 * each item, convert picks quantity, price and unit text by the item's is_fixed category, then
 * builds an ordered list of commission strings and spreads it over up to four text views.
 * isOpenFixedWeight and isAgentRebate are read once at construction, so a settings change after
 * that needs a new adapter.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2

class AgentOrderGoodAdapter(list: MutableList<ProductBean>) :
    BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_agent_order_good, list) {

    /**
     * Read once at construction; it only adds weight to the quantity of piece-counted items.
     */
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()

    var isBoardProduct = false//是否是看板商品
    var isCabinet = false//是否是陈列商品
    var isReplenishDetail = false//是否是补单详情

    var isSplitGood = false//是否为拆货商品
    private var isAgentRebate = SystemSetting.isAgentRebate()//是否开启返佣
    var canEdit = true//是否可编辑

    override fun convert(helper: BaseViewHolder, item: ProductBean) {
        val tvQuantity: TextView = helper.getView(R.id.tv_goods_goods_quantity)
        val llBottomOne: View = helper.getView(R.id.ll_bottom_one)
        val tvNumOne: TextView = helper.getView(R.id.tv_num_one)
        val tvNumTwo: TextView = helper.getView(R.id.tv_num_two)
        val tvNumThree: TextView = helper.getView(R.id.tv_num_three)
        val tvNumFour: TextView = helper.getView(R.id.tv_num_four)
        val llBody: LinearLayout = helper.getView(R.id.ll_body)
        val vLine: View = helper.getView(R.id.v_line)
        val tvSourceCode: TextView = helper.getView(R.id.tv_source_code)

        // Delete and split-edit are mutually exclusive: split goods get tv_split_edit, other goods
        // get img_delete, and canEdit false hides both.
        helper.getView<ImageView>(R.id.img_delete).visibility = if (canEdit && !isSplitGood) View.VISIBLE else View.GONE
        helper.getView<TextView>(R.id.tv_split_edit).visibility = if (canEdit && isSplitGood) View.VISIBLE else View.GONE
        // A null or empty source_code hides the view; otherwise its text is set again, so recycled
        // rows never show a stale code.
        if (item.source_code.isNullOrEmpty()) {
            tvSourceCode.visibility = View.GONE
        } else {
            tvSourceCode.visibility = View.VISIBLE
            tvSourceCode.text = "溯源码:${item.source_code}"
        }
        //设置body padding
        val commonPadding: Int = DensityUtil.dip2px(context, 12f)
        if (isBoardProduct) {
            // In board mode every row except the last gets a divider; INVISIBLE keeps the last
            // row's height the same, and the body padding is removed.
            vLine.visibility = if (helper.layoutPosition != data.size - 1) View.VISIBLE else View.INVISIBLE
            llBody.setPadding(0, 0, 0, 0)
        } else {
            vLine.visibility = View.GONE
            // Non-board rows get 12dp padding on all sides and no divider.
            llBody.setPadding(commonPadding, commonPadding, commonPadding, commonPadding)
        }

        //商品名称
        helper.setText(R.id.tv_goods_name, item.name)

        //数量
        var quantity = ""//展示的数量单位
        var price = ""//展示的单价
        var unit = ""//单价单位
        // The first matching category wins. Multi-unit and piece items use the raw price per
        // unit_name or package_unit_name; bulk and the fallback piece-and-weight case convert
        // price and weight through UnitUtils2 and price per weight unit.
        when {
            TransformUtil.isFixedMultiUnit(item.is_fixed) -> {//多单位
                quantity = "${NumberUtil.toStringDecimal(item.package_)}${item.unit_name}"
                price = NumberUtils.toStringDecimal(item.price)
                unit = item.unit_name
            }

            TransformUtil.isBulk(item.is_fixed) -> {//计斤
                quantity = "${NumberUtil.toStringDecimal(UnitUtils2.getWeightWithUnit(item.weight))}${UnitUtils2.getWeightUnit()}"
                price = NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, item.price))
                unit = UnitUtils2.getWeightUnit()
            }

            TransformUtil.isFixed(item.is_fixed) -> {//计件
                // For piece items, the weight is appended to the package count only when fixed
                // weight is enabled.
                quantity = "${NumberUtil.toStringDecimal(item.package_)}${item.package_unit_name}${if(isOpenFixedWeight) "${NumberUtil.toStringDecimal(UnitUtils2.getWeightWithUnit(item.weight))}${UnitUtils2.getWeightUnit()}" else ""}"
                price = NumberUtils.toStringDecimal(item.price)
                unit = item.package_unit_name
            }

            else -> {//计件计重
                quantity = "${NumberUtil.toStringDecimal(item.package_)}${item.package_unit_name}${NumberUtil.toStringDecimal(UnitUtils2.getWeightWithUnit(item.weight))}${UnitUtils2.getWeightUnit()}"
                price = NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, item.price))
                unit = UnitUtils2.getWeightUnit()
            }
        }
        tvQuantity.text = "数量：$quantity"

        //佣金单位展示名
        val ownerUnit = UnitUtils2.getComUnitString(item.owner_commission_unit, item.is_fixed, item.package_unit_name)
        val customUnit = UnitUtils2.getComUnitString(item.custom_commission_unit, item.is_fixed, item.package_unit_name)

        var customCommission = ""
        // Unit "3" shows the raw commission followed by the unit string with no 元/; any other unit
        // shows the unit-adjusted value as 元 per unit. The owner commission below follows the same
        // rule.
        if (item.custom_commission_unit == "3") {
            customCommission = String.format("销售佣金：%s%s", NumberUtils.toStringDecimal(item.custom_commission), customUnit)
        } else {
            customCommission = String.format("销售佣金：%s元/%s", NumberUtils.toStringDecimal(item.customCommissionWithUnit), customUnit)
        }

        var ownerCommission = ""
        if (item.owner_commission_unit == "3") {
            ownerCommission = String.format("代卖佣金：%s%s", NumberUtils.toStringDecimal(item.owner_commission), ownerUnit)
        } else {
            ownerCommission = String.format("代卖佣金：%s元/%s", NumberUtils.toStringDecimal(item.ownerCommissionWithUnit), ownerUnit)
        }

        // Order decides the slots: cabinet items get guide price, then sales commission; other
        // items get owner commission, guide price, then sales commission; rebate is appended last
        // when enabled. The list therefore holds 2 to 4 entries.
        val commissionList: MutableList<String> = ArrayList()
        if (isCabinet) {
            commissionList.add("销售指导价：" + NumberUtils.toStringDecimal(price) + "元/" + unit)
        } else {
            commissionList.add(ownerCommission)
            commissionList.add("销售指导价：" + NumberUtils.toStringDecimal(price) + "元/" + unit)
        }
        commissionList.add(customCommission)
        if (isAgentRebate) {
            val agentRebateUnit = UnitUtils2.getComUnitString(item.agent_rebate_commission_unit, item.is_fixed, item.package_unit_name)
            // When the rebate unit is not "3", a null unit falls back to "2" and a null price to
            // "" before conversion.
            val rebateInfo = "${if ("3" == item.agent_rebate_commission_unit) "返佣单价：" + NumberUtils.toStringDecimal(item.agent_rebate_commission_price) + agentRebateUnit else "返佣单价：" + NumberUtils.toStringDecimal(UnitUtils2.getCustomCommissionWithUnit(item.agent_rebate_commission_unit ?: "2", item.agent_rebate_commission_price ?: "")) + "元" + "/" + agentRebateUnit}"
            commissionList.add(rebateInfo)
        }

        // Entry 0 goes to tvNumOne, entries 1 and 2 go to tvNumTwo and tvNumThree inside
        // ll_bottom_one, and entry 3 goes to tvNumFour. Example: a cabinet item with rebate off
        // has 2 entries, so tvNumThree and tvNumFour are hidden; a non-cabinet item with rebate on
        // has 4, so all four views show.
        if (commissionList.isEmpty()) {
            llBottomOne.visibility = View.GONE
            tvNumFour.visibility = View.GONE
        } else {
            tvNumOne.text = commissionList[0]
            if (commissionList.size > 1) {
                llBottomOne.visibility = View.VISIBLE
                tvNumTwo.visibility = View.VISIBLE
                if (commissionList.size == 2) {
                    tvNumTwo.text = commissionList[1]
                    tvNumThree.visibility = View.GONE
                } else {
                    tvNumTwo.text = commissionList[1]
                    tvNumThree.visibility = View.VISIBLE
                    tvNumThree.text = commissionList[2]
                }
            } else {
                llBottomOne.visibility = View.GONE
            }
            // Each branch sets tvNumFour's visibility, so a recycled row that showed a fourth line
            // hides it when the new item has only three.
            if (commissionList.size > 3) {
                tvNumFour.visibility = View.VISIBLE
                if (commissionList.size == 4) {
                    tvNumFour.text = commissionList[3]
                }
            } else {
                tvNumFour.visibility = View.GONE
            }
        }
    }
}
