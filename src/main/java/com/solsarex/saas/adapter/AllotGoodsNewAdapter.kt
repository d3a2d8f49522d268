/*
 * Renders each product line of an allotment form: quantity, unit price before and after the
 * transfer, transfer cost, the price difference, and optionally tare and net weight. Three
 * owner-set flags each replace their own fields with "-". One branch, chosen by product type,
 * yields the quantity text and both prices, and the difference is then derived from those two
 * prices. isOpenFixedWeight and shopSet are both read once when the adapter is created, shopSet
 * from SpUtils under "sp_shop_settings".
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2

class AllotGoodsNewAdapter(data: MutableList<ProductBean>) : BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_allot_add_goods, data) {

    private val isOpenFixedWeight: Boolean = SystemSetting.isOpenFixedWeight()
    private var isShowPrice: Boolean = true
    private var isShowCostPrice: Boolean = true
    private var isShowAdjustPrice: Boolean = true// 是否显示调拨差额
    /**
     * Its is_tare and is_net_weight fields are compared as the strings "0" and "1". Because it is
     * a public var, the owner can replace it, and the change shows at the next bind.
     */
    var shopSet: ShopSetEntity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)

    fun isShowCostPrice(): Boolean {
        return isShowCostPrice
    }

    fun setShowCostPrice(showCostPrice: Boolean) {
        isShowCostPrice = showCostPrice
    }

    fun isShowPrice(): Boolean {
        return isShowPrice
    }

    fun setShowPrice(showPrice: Boolean) {
        isShowPrice = showPrice
    }

    fun isShowAdjustPrice(): Boolean {
        return isShowAdjustPrice
    }

    fun setShowAdjustPrice(showPrice: Boolean) {
        isShowAdjustPrice = showPrice
    }

    override fun convert(helper: BaseViewHolder, item: ProductBean) {
        val tvGoodName: TextView = helper.getView(R.id.tv_good_name)
        val llBatch: LinearLayout = helper.getView(R.id.ll_batch)
        val tvOwner: TextView = helper.getView(R.id.tv_owner)
        val tvBatchNumber: TextView = helper.getView(R.id.tv_batch_number)
        val tvBoardNumber: TextView = helper.getView(R.id.tv_board_number)
        val tvAllotNumber: TextView = helper.getView(R.id.tv_allot_number)
        val tvAllotPriceDiff: TextView = helper.getView(R.id.tv_allot_price_diff)
        val tvAllotPriceBefore: TextView = helper.getView(R.id.tv_allot_price_before)
        val tvAllotAmount: TextView = helper.getView(R.id.tv_allot_amount)
        val tvAllotPriceAfter: TextView = helper.getView(R.id.tv_allot_price_after)
        val llNetAndTare: LinearLayout = helper.getView(R.id.ll_net_and_tare)// 净重和去皮
        val tvNetWeight: TextView = helper.getView(R.id.tv_net_weight)
        val tvTare: TextView = helper.getView(R.id.tv_tare)

        tvGoodName.text = item.name
        if (item.isAgent) {
            llBatch.visibility = if (item.owner_name.isNullOrEmpty() && item.container_no.isNullOrEmpty() && (!SystemSetting.isOpenBoard() || item.board_number.isNullOrEmpty())) View.GONE else View.VISIBLE
            tvOwner.visibility = View.VISIBLE
            tvOwner.text = item.owner_name
            tvBatchNumber.text = item.container_no
        } else {
            llBatch.visibility = if (item.batch_number.isNullOrEmpty() && (!SystemSetting.isOpenBoard() || item.board_number.isNullOrEmpty())) View.GONE else View.VISIBLE
            tvOwner.visibility = View.GONE
            tvBatchNumber.text = item.batch_number
        }

        if (SystemSetting.isOpenBoard() && !item.board_number.isNullOrEmpty()) {
            tvBoardNumber.visibility = View.VISIBLE
            tvBoardNumber.text = "板号：${item.board_number}"
        } else {
            tvBoardNumber.visibility = View.GONE
        }


        // Every branch below assigns all three values, so each is set before use.
        var costPRice: String
        var price: String
        var number: String
        // Branch order matters: multi-unit fixed is tested first, and any type that matches none
        // of the predicates takes the final branch.
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {//多规格定量
            number = NumberUtil.toStringDecimal(item.getPackage_()) + item.unit_name//数量
            costPRice = item.cost_price
            price = item.price
        } else if (TransformUtil.isBulk(item.is_fixed)) {//散货
            number = NumberUtil.toStringDecimal(
                UnitUtils.getWeightWithUnit(
                    item.weight
                )
            ) + UnitUtils2.getWeightUnit()

            // For bulk and the final branch, both prices pass through getPriceSellWithUnit, so the
            // difference below compares values in the same form.
            costPRice = UnitUtils.getPriceSellWithUnit(false, item.cost_price)
            price = UnitUtils.getPriceSellWithUnit(false, item.price)
        } else if (TransformUtil.isFixed(item.is_fixed)) {
            number =
                NumberUtil.toStringDecimal(item.getPackage_()) +
                        item.getPackage_unit_name() +
                        if (isOpenFixedWeight) NumberUtil.toStringDecimal(
                            UnitUtils.getWeightWithUnit(item.weight)
                        ) + UnitUtils2.getWeightUnit() else ""

            costPRice = item.cost_price
            price = item.price
        } else {
            number = NumberUtil.toStringDecimal(item.getPackage_()) +
                    item.getPackage_unit_name() +
                    NumberUtil.toStringDecimal(
                        UnitUtils.getWeightWithUnit(item.weight)
                    ) + UnitUtils2.getWeightUnit()

            costPRice = UnitUtils.getPriceSellWithUnit(false, item.cost_price)
            price = UnitUtils.getPriceSellWithUnit(false, item.price)// 销售
        }

        // The cost comes from item.getTotalAmount() and not from the branch above, so it does not
        // depend on the quantity or price texts.
        val costAmount: String = NumberUtil.toStringDecimal(item.getTotalAmount())//成本金额
        tvAllotNumber.text = "调拨数量：$number"
        if (isShowPrice) {//调拨后单价
            tvAllotPriceAfter.text = "调拨后单价：" + NumberUtil.toStringDecimal(price)
        } else {
            tvAllotPriceAfter.text = "调拨后单价：-"
        }

        if (isShowCostPrice) {//调拨前单价
            tvAllotPriceBefore.text = "调拨前单价：" + NumberUtil.toStringDecimal(costPRice)
            tvAllotAmount.text = "调拨成本：$costAmount"
        } else {
            tvAllotPriceBefore.text = "调拨前单价：-"
            tvAllotAmount.text = "调拨成本：-"
        }

        if (isShowAdjustPrice) {//调拨差额
            // The difference is the after-transfer price minus the before-transfer price, each
            // parsed back to a double. For example, price "12.5" and cost price "10" give 2.5.
            val result: String = NumberUtil.toStringDecimal(NumberUtil.sub(NumberUtil.toDouble(price), NumberUtil.toDouble(costPRice)))
            tvAllotPriceDiff.text = "调拨单价差额：$result"
            // The colour span is added only for a non-zero result, with the full-width colon as
            // its marker. On a recycled row the plain String assigned just above already replaces
            // any earlier span, so a zero result shows uncoloured.
            if (NumberUtil.toDouble(result) != 0.0) {
                SpanUtil.setTextColorSpanAfter(tvAllotPriceDiff, ContextCompat.getColor(context, R.color.color_24), "：")//调拨单价差额下颜色
            }
        } else {
            // Hiding the difference skips the subtraction entirely.
            tvAllotPriceDiff.text = "调拨单价差额：-"
        }

        //去皮和净重
        if (!TransformUtil.isFixedMultiUnit(item.is_fixed) && !TransformUtil.isFixed(item.is_fixed) && (shopSet.is_tare != "0" || shopSet.is_net_weight != "0")) {
            llNetAndTare.visibility = View.VISIBLE

            if (shopSet.is_tare == "1") {
                tvTare.visibility = View.VISIBLE
                tvTare.text = "去皮：${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(item.tare))}${UnitUtils2.getWeightUnit()}"
            } else {
                tvTare.visibility = View.GONE
            }

            if (shopSet.is_net_weight == "1") {
                tvNetWeight.visibility = View.VISIBLE
                // Net weight is weight minus tare before unit conversion; for example, weight 10
                // and tare 0.5 give 9.5, which is then converted and given the weight unit.
                tvNetWeight.text = "净重：${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(NumberUtils.sub(NumberUtils.toDouble(item.weight), NumberUtils.toDouble(item.tare)).toString()))}${UnitUtils2.getWeightUnit()}"
            } else {
                tvNetWeight.visibility = View.GONE
            }
        } else {
            llNetAndTare.visibility = View.GONE
        }

    }
}
