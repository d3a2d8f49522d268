/*
 * Renders traced products as rows with the name, the trace code, and a quantity and unit price
 * whose format depends on the sale type in is_fixed. TransformUtil decides the type in a fixed
 * order: multi-unit, bulk, then fixed, and any other value falls to the combined piece-plus-weight
 * form. Bulk and combined weights and prices go through UnitUtils2 before formatting.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.SourceProduct
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2

class ProductLeaveAdapter(data: MutableList<SourceProduct>) : BaseQuickAdapter<SourceProduct, BaseViewHolder>(R.layout.item_product_leave, data) {

    override fun convert(helper: BaseViewHolder, item: SourceProduct) {
        val mTvProductName = helper.getView<TextView>(R.id.tv_name)
        mTvProductName.text = item.product_name
        val mTvCode = helper.getView<TextView>(R.id.tv_code)
        // A null trace code shows only the label, not the word null.
        mTvCode.text = "溯源码：" + if (item.source_code == null) "" else item.source_code
        val mTvNumber = helper.getView<TextView>(R.id.tv_number)
        val mTvPrice = helper.getView<TextView>(R.id.tv_price)
        val number: String
        val price: String
        // The checks form an if/else chain, so a code that passes more than one test takes the
        // first matching branch.
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            //件+量
            number = NumberUtil.toStringDecimal(item.number) + item.unit_name
            // Multi-unit rows use the item's own unit_name for both quantity and price, with no
            // weight conversion.
            price = NumberUtil.toStringDecimal(item.price) + "元/" + item.unit_name
        } else if (TransformUtil.isBulk(item.is_fixed)) {
            //散
            number = NumberUtil.toStringDecimal(UnitUtils2.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit()
            price = NumberUtil.toStringDecimal(UnitUtils2.getPriceWithUnit(item.price)) + "元/" + SystemSetting.getWeightUnit()
        } else if (TransformUtil.isFixed(item.is_fixed)) {
            //固定
            number = NumberUtil.toStringDecimal(item.number) + "件"
            price = NumberUtil.toStringDecimal(item.price) + "元/件"
        } else {
            //固定+散
            number = NumberUtil.toStringDecimal(item.number) + "件" + NumberUtil.toStringDecimal(UnitUtils2.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit()
            // The combined form shows pieces plus weight but prices by weight, not per piece.
            price = NumberUtil.toStringDecimal(UnitUtils2.getPriceWithUnit(item.price)) + "元/" + SystemSetting.getWeightUnit()
        }
        mTvNumber.text = "数量：$number"
        mTvPrice.text = "单价：$price"
    }
}
