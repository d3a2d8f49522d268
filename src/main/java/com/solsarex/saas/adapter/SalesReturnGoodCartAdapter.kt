/*
 * Renders rows of a goods-return cart: name, amount, and a quantity string chosen by the ifFixed
 * order multi-unit, bulk, fixed, then the rest, with alternating stripes and click forwarding.
 * Unlike the sales cart, weights come from item.weight converted by UnitUtils2.getWeightWithUnit,
 * and no price is shown. Fixed goods with fixed weight turned on, and the remaining types, put the
 * weight after a line break.
 */
package com.solsarex.saas.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodsReturnItem
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2

class SalesReturnGoodCartAdapter(data: List<GoodsReturnItem>) : BaseQuickAdapter<GoodsReturnItem, BaseViewHolder>(R.layout.item_sales_return_good_cart, data as MutableList<GoodsReturnItem>?) {

    override fun convert(helper: BaseViewHolder, item: GoodsReturnItem) {
        val content = helper.getView<LinearLayout>(R.id.content)
        val tvQuantity = helper.getView<TextView>(R.id.tv_quantity)
        helper.setText(R.id.tv_product_name, item.name)
                .setText(R.id.tv_amount, NumberUtils.toStringDecimal(item.amount))
        val quantity: String
        if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {
            quantity = NumberUtils.toStringDecimal(item.packageValue) + item.unit_name
        } else if (TransformUtil.isBulk(item.ifFixed)) {
            // The bulk quantity is weight only, shown in the configured weight unit.
            quantity = NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(item.weight)) + SystemSetting.getWeightUnit()
        } else if (TransformUtil.isFixed(item.ifFixed)) {
            quantity = NumberUtils.toStringDecimal(item.packageValue) + item.package_unit_name +
                    if (SystemSetting.isOpenFixedWeight()) "\n" + NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(item.weight)) + SystemSetting.getWeightUnit() else ""
        } else {
            // The remaining types always show the package count and, on the next line, the
            // converted weight.
            quantity = NumberUtils.toStringDecimal(item.packageValue) + item.package_unit_name + "\n" + NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(item.weight)) + SystemSetting.getWeightUnit()
        }
        tvQuantity.text = quantity

        // Even layout positions are transparent and odd ones use color_F9FAFB. Both branches are
        // set because holders are recycled.
        if (helper.layoutPosition % 2 == 0) {
            content.setBackgroundResource(R.color.transparent)
        } else {
            content.setBackgroundResource(R.color.color_F9FAFB)
        }
        // Calls the registered listener directly, and does nothing if none is set. The position is
        // read at click time.
        content.setOnClickListener {
            getOnItemClickListener()?.onItemClick(this@SalesReturnGoodCartAdapter, it, helper.layoutPosition)
        }
    }
}
