/*
 * Renders one goods line of a sales order: name, amount, a "数量" quantity string, a "单价" unit price
 * with its unit, and an optional commission. The good's ifFixed value chooses one of four formats
 * through TransformUtil checks, tried in the order multi-unit, bulk, fixed, then all other types.
 * isEdit decides whether the move control appears; it is read per bind, so rows only change after
 * the adapter is notified.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2

class SalesOrderGoodAdapter(data: List<GoodsItem>) : BaseQuickAdapter<GoodsItem, BaseViewHolder>(R.layout.item_sales_order_good, data as MutableList<GoodsItem>?) {

    /**
     * When false, every bind hides tv_move.
     */
    var isEdit = true

    override fun convert(helper: BaseViewHolder, item: GoodsItem) {
        helper.setText(R.id.tv_good_name, item.name)
                .setGone(R.id.tv_move, !isEdit)
        val tvQuantity = helper.getView<TextView>(R.id.tv_quantity)
        val tvCommission = helper.getView<TextView>(R.id.tv_commission)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        val tvAmount = helper.getView<TextView>(R.id.tv_amount)

        val netWeight: String
        val price: String
        val unit: String?
        if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {
            // Multi-unit: package count plus unit name, or "件" when the name is null or empty. For
            // example, packageValue 3 with no unit name gives "3件". The price is shown without
            // unit conversion.
            netWeight = NumberUtil.toStringDecimal(item.packageValue) + if (item.unit_name.isNullOrEmpty()) "件" else item.unit_name
            price = NumberUtil.toStringDecimal(item.price)
            unit = if (item.unit_name.isNullOrEmpty()) "件" else item.unit_name
        } else if (TransformUtil.isBulk(item.ifFixed)) {
            // Bulk: net weight and price both go through UnitUtils2, so they follow the configured
            // weight unit.
            netWeight = NumberUtil.toStringDecimal(item.netWeightWithUnit) + UnitUtils2.getWeightUnit()
            price = NumberUtil.toStringDecimal(UnitUtils2.getPriceWithUnit(item.price))
            unit = UnitUtils2.getWeightUnit()
        } else if (TransformUtil.isFixed(item.ifFixed)) {
            // Fixed: count and package unit, followed by the weight only when fixed weight is
            // turned on. No separator is placed between the count and the weight.
            netWeight = NumberUtil.toStringDecimal(item.packageValue) + item.package_unit_name +
                    if (SystemSetting.isOpenFixedWeight()) NumberUtil.toStringDecimal(item.weightWithUnit) + UnitUtils2.getWeightUnit() else ""
            price = NumberUtil.toStringDecimal(item.price)
            unit = item.package_unit_name
        } else {
            // Any remaining type always shows both the package count and the net weight, and the
            // price is per weight unit.
            netWeight = NumberUtil.toStringDecimal(item.packageValue) + item.package_unit_name + NumberUtil.toStringDecimal(item.netWeightWithUnit) + UnitUtils2.getWeightUnit()
            price = NumberUtil.toStringDecimal(UnitUtils2.getPriceWithUnit(item.price))
            unit = UnitUtils2.getWeightUnit()
        }

        tvAmount.text = NumberUtils.toStringDecimal(item.amount).formatMoneyText(isBold = false)
        tvQuantity.text = "数量：$netWeight"
        tvPrice.text = "单价：${price}元/$unit"

        val totalCommission: Double
        val isShow: Boolean
        if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {
            // Multi-unit commission is computed only when unit_list is non-empty and unit_level is
            // exactly "1"; in every other case the commission row is hidden.
            if (item.unit_list.isEmpty() || TextUtils.isEmpty(item.unit_level) || "1" != item.unit_level) {
                totalCommission = 0.0
                isShow = false
            } else {
                totalCommission = GoodUtil.getMultiUnitCommission(item)
                isShow = true
            }
        } else {
            totalCommission = item.totalCommission
            isShow = true
        }
        // A sell_commission of zero or less hides the row even if totalCommission is nonzero. For
        // example, "0" hides it whatever the computed total is.
        if (NumberUtils.toDouble(item.sell_commission) <= 0 || !isShow) {
            tvCommission.visibility = View.GONE
        } else {
            tvCommission.visibility = View.VISIBLE
            tvCommission.text = "佣金：${NumberUtils.toStringDecimal(totalCommission)}元"
        }
    }
}
