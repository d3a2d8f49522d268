/*
 * Binds one goods line of a joint order (ProductBean) into item_joint_order_good. convert first
 * picks a quantity spec, a unit word and three prices according to the product's is_fixed
 * category, then writes the fixed fields. After that it builds an ordered list of extra text lines
 * and spreads them over one head slot and three two-slot bottom rows. isCabinet, isOpenShareFee,
 * isSplitGood and canEdit are read on every bind, so a caller that changes them must have the rows
 * rebound before the change shows.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2

class JointOrderGoodAdapter(data: MutableList<ProductBean>?) : BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_joint_order_good, data) {
    var isCabinet = false//是柜台
    var isOpenShareFee = false//是否开启分摊费用
    /**
     * This and isOpenFixedWeight are read from SystemSetting once, when the adapter is created, so
     * a later change to either setting does not reach an existing adapter.
     */
    private var isAgentRebate = SystemSetting.isAgentRebate()//是否开启代理返点功能
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()
    var isSplitGood = false
    var canEdit = true
    override fun convert(helper: BaseViewHolder, item: ProductBean) {
        val tvSpec = helper.getView<TextView>(R.id.tv_spec)
        val tvCostPrice = helper.getView<TextView>(R.id.tv_cost_price)
        val tvTotal = helper.getView<TextView>(R.id.tv_total)
        val tvSourceCode = helper.getView<TextView>(R.id.tv_source_code)
        // A null or empty source_code hides the line; both branches set visibility, so a recycled
        // row never keeps the previous item's code.
        if (item.source_code.isNullOrEmpty()) {
            tvSourceCode.visibility = View.GONE
        } else {
            tvSourceCode.visibility = View.VISIBLE
            tvSourceCode.text = "溯源码:" + item.source_code
        }
        val ivDelete = helper.getView<ImageView>(R.id.img_delete)
        // canEdit and isSplitGood pick the edit control together: the delete icon when editable
        // and not split, the split-edit text when editable and split, and neither when not
        // editable.
        ivDelete.visibility = if (canEdit && !isSplitGood) View.VISIBLE else View.GONE
        val tvSplitEdit = helper.getView<TextView>(R.id.tv_split_edit)
        tvSplitEdit.visibility = if (canEdit && isSplitGood) View.VISIBLE else View.GONE
        val llBottomOne = helper.getView<View>(R.id.ll_bottom_one)
        val llBottomTwo = helper.getView<View>(R.id.ll_bottom_two)
        val llBottomThree = helper.getView<View>(R.id.ll_bottom_three)
        val tvNumOne = helper.getView<TextView>(R.id.tv_num_one)
        val tvNumTwo = helper.getView<TextView>(R.id.tv_num_two)
        val tvNumThree = helper.getView<TextView>(R.id.tv_num_three)
        val tvNumFour = helper.getView<TextView>(R.id.tv_num_four)
        val tvNumFive = helper.getView<TextView>(R.id.tv_num_five)
        val tvNumSix = helper.getView<TextView>(R.id.tv_num_six)
        val tvNumSeven = helper.getView<TextView>(R.id.tv_num_seven)
        helper.setText(R.id.tv_goods_name, item.name)
        var spec: String? = null
        var weightUnit: String? = null
        //        成本价
        val costPrice: String
        //        入库成本价
        val inCostPrice: String
        //        销售指导价
        val price: String?
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            // Multi-unit fixed items: spec is package_ followed by unit_name, the unit falls back
            // to a fixed label when unit_name is null, and prices are shown as stored, with no
            // UnitUtils2 conversion.
            spec = NumberUtils.toStringDecimal(item.package_) + item.unit_name
            weightUnit = if (item.unit_name != null) item.unit_name else "件"
            costPrice = NumberUtils.toStringDecimal(item.cost_price)
            inCostPrice = NumberUtils.toStringDecimal(item.in_cost_price)
            price = NumberUtils.toStringDecimal(item.price)
        } else if (TransformUtil.isBulk(item.is_fixed)) {
            //称重
            val weightWithUnit = UnitUtils2.getWeightWithUnit(item.weight)
            // Bulk (weighed) items: the weight and all three prices pass through UnitUtils2, and
            // the unit from SystemSetting.getWeightUnit is used for both the spec and the price.
            spec = NumberUtils.toStringDecimal(weightWithUnit) + SystemSetting.getWeightUnit()
            weightUnit = SystemSetting.getWeightUnit()
            val priceWithUnit = UnitUtils2.getPriceWithUnit(false, item.cost_price)
            costPrice = NumberUtils.toStringDecimal(priceWithUnit)
            val priceWithUnit2 = UnitUtils2.getPriceWithUnit(false, item.in_cost_price)
            inCostPrice = NumberUtils.toStringDecimal(priceWithUnit2)
            val priceWithUnit3 = UnitUtils2.getPriceWithUnit(false, item.price)
            price = NumberUtils.toStringDecimal(priceWithUnit3)
        } else if (TransformUtil.isFixed(item.is_fixed)) {
            //定装
            spec = NumberUtils.toStringDecimal(item.package_) + item.package_unit_name
            // With fixed-weight display on, the converted weight and its unit are appended right
            // after the package text with no separator; for example, a package_ of 10 and a
            // converted weight of 5 give "10", the package unit, "5" and the weight unit as one
            // string.
            if (isOpenFixedWeight) spec += NumberUtil.toStringDecimal(UnitUtils2.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit()
            weightUnit = item.package_unit_name
            costPrice = NumberUtils.toStringDecimal(item.cost_price)
            inCostPrice = NumberUtils.toStringDecimal(item.in_cost_price)
            price = NumberUtils.toStringDecimal(item.price)
        } else {
            //定量
            val weightWithUnit = UnitUtils2.getWeightWithUnit(item.weight)
            // In the remaining case the spec shows both the package count and the converted
            // weight, while the prices are converted as for bulk items and quoted per weight unit,
            // not per package unit.
            spec = NumberUtil.toStringDecimal(item.package_) + item.package_unit_name + NumberUtil.toStringDecimal(weightWithUnit) + UnitUtils2.getWeightUnit()
            weightUnit = UnitUtils2.getWeightUnit()
            val priceWithUnit = UnitUtils2.getPriceWithUnit(false, item.cost_price)
            costPrice = NumberUtils.toStringDecimal(priceWithUnit)
            val priceWithUnit2 = UnitUtils2.getPriceWithUnit(false, item.in_cost_price)
            inCostPrice = NumberUtils.toStringDecimal(priceWithUnit2)
            val priceWithUnit3 = UnitUtils2.getPriceWithUnit(false, item.price)
            price = NumberUtils.toStringDecimal(priceWithUnit3)
        }
        tvSpec.text = "数量：$spec"
        tvCostPrice.text = "单价：${costPrice}元/$weightUnit"
        tvTotal.text = "小计：" + NumberUtils.toStringDecimal(item.total_amount) + "元"
        // The order of adds fixes which slot each line lands in: three share-fee lines if enabled,
        // the guide price, one or two commission lines, then the rebate line if enabled. The list
        // therefore holds between 2 and 7 entries.
        val matterList = ArrayList<String>()
        if (isOpenShareFee) {
            matterList.add("分摊费用：" + NumberUtils.toStringDecimal(item.share_fee) + "元")
            matterList.add("入库成本单价：${inCostPrice}元/$weightUnit")
            matterList.add("合计成本：" + NumberUtils.toStringDecimal(item.total_cost_amount) + "元")
        }
        matterList.add("销售指导价：" + NumberUtils.toStringDecimal(price) + "元/" + weightUnit)
        val commByAgent = UnitUtils2.getComUnitString(item.owner_commission_unit, item.is_fixed, item.package_unit_name)
        val commByCustomer = UnitUtils2.getComUnitString(item.custom_commission_unit, item.is_fixed, item.package_unit_name)
        val saleComm: String
        // A commission unit of "3" prints the raw custom_commission followed by the unit string,
        // with no yuan-per prefix; any other unit prints the converted customCommissionWithUnit as
        // a yuan-per-unit amount.
        saleComm = if (item.custom_commission_unit == "3") {
            java.lang.String.format("销售佣金：%s%s", NumberUtils.toStringDecimal(item.custom_commission), commByCustomer)
        } else {
            java.lang.String.format("销售佣金：%s元/%s", NumberUtils.toStringDecimal(item.customCommissionWithUnit), commByCustomer)
        }
        val commByAgentStr: String
        // The agent-sale commission follows the same rule, using owner_commission_unit with
        // owner_commission or ownerCommissionWithUnit.
        commByAgentStr = if (item.owner_commission_unit == "3") {
            java.lang.String.format("代卖佣金：%s%s", NumberUtils.toStringDecimal(item.owner_commission), commByAgent)
        } else {
            java.lang.String.format("代卖佣金：%s元/%s", NumberUtils.toStringDecimal(item.ownerCommissionWithUnit), commByAgent)
        }
        if (isCabinet) {
            //如果是柜台进来，只显示销售佣金
            matterList.add(saleComm)
        } else {
            //否则显示代卖佣金和销售佣金
            matterList.add(commByAgentStr)
            matterList.add(saleComm)
        }
        if (isAgentRebate) {
            //如果开启了代理返点功能
            val returnComm = UnitUtils2.getComUnitString(item.agent_rebate_commission_unit, item.is_fixed, item.package_unit_name)
            val returnCommStr: String
            // For a unit other than "3", the price is converted by
            // UnitUtils2.getCustomCommissionWithUnit; a null unit defaults to "2" and a null price
            // is passed as an empty string.
            returnCommStr = if ("3" == item.agent_rebate_commission_unit) {
                ("返佣单价：" + NumberUtils.toStringDecimal(item.agent_rebate_commission_price)
                        + returnComm)
            } else {
                "返佣单价：" + NumberUtils.toStringDecimal(
                        UnitUtils2.getCustomCommissionWithUnit(item.agent_rebate_commission_unit
                                ?: "2", if (item.agent_rebate_commission_price != null) item.agent_rebate_commission_price!!
                        else "")
                ) +
                        "元/" + returnComm
            }
            matterList.add(returnCommStr)
        }
        if (matterList.isEmpty()) {
            llBottomOne.visibility = View.GONE
            llBottomTwo.visibility = View.GONE
            llBottomThree.visibility = View.GONE
        } else {
            // Entry 0 always goes to tvNumOne; entries 1-2 fill llBottomOne, 3-4 llBottomTwo and
            // 5-6 llBottomThree. A row appears once its first slot has an entry, and its second
            // slot is hidden if the list ends there. With 4 entries, llBottomOne shows entries 1
            // and 2, llBottomTwo shows only entry 3 with tvNumFive gone, and llBottomThree is
            // hidden.
            tvNumOne.text = matterList[0]
            if (matterList.size > 1) {
                llBottomOne.visibility = View.VISIBLE
                tvNumTwo.visibility = View.VISIBLE
                if (matterList.size == 2) {
                    tvNumTwo.text = matterList[1]
                    tvNumThree.visibility = View.GONE
                } else {
                    tvNumTwo.text = matterList[1]
                    tvNumThree.visibility = View.VISIBLE
                    tvNumThree.text = matterList[2]
                }
            } else {
                llBottomOne.visibility = View.GONE
            }
            // Each row branch sets the visibility of its container and its slots, so a recycled
            // view that held more lines for an earlier item is reset.
            if (matterList.size > 3) {
                llBottomTwo.visibility = View.VISIBLE
                tvNumFour.visibility = View.VISIBLE
                if (matterList.size == 4) {
                    tvNumFour.text = matterList[3]
                    tvNumFive.visibility = View.GONE
                } else {
                    tvNumFour.text = matterList[3]
                    tvNumFive.visibility = View.VISIBLE
                    tvNumFive.text = matterList[4]
                }
            } else {
                llBottomTwo.visibility = View.GONE
            }
            if (matterList.size > 5) {
                llBottomThree.visibility = View.VISIBLE
                tvNumSix.visibility = View.VISIBLE
                if (matterList.size == 6) {
                    tvNumSix.text = matterList[5]
                    tvNumSeven.visibility = View.GONE
                } else {
                    tvNumSix.text = matterList[5]
                    tvNumSeven.visibility = View.VISIBLE
                    tvNumSeven.text = matterList[6]
                }
            } else {
                llBottomThree.visibility = View.GONE
            }
        }
    }
}
