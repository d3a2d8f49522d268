/*
 * Shows source products with a quantity text and a price text chosen by item.is_fixed. Weights and
 * per-weight prices go through UnitUtils2, so they appear in its weight unit.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceProduct
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2

class CustomLeaveAdapter(data:MutableList<SourceProduct>):BaseQuickAdapter<SourceProduct, BaseViewHolder>(R.layout.item_source_product_input, data) {

    override fun convert(helper: BaseViewHolder, item: SourceProduct) {
        helper.getView<TextView>(R.id.tv_name).text=item.custom_name

        val tvNumber = helper.getView<TextView>(R.id.tv_number)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)

        var textNumber: String
        var textPrice: String

        // The branches are tested in order: multi-unit, bulk, fixed, then the combined
        // count-and-weight case. Outside the bulk branch, number, price and, in the last branch,
        // weight are asserted non-null with !!, so a null there throws during binding.
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            textNumber = NumberUtil.toStringDecimal(item.number!!) + item.unit_name
            textPrice = NumberUtil.toStringDecimal(item.price!!)
        } else if (TransformUtil.isBulk(item.is_fixed)) {
            // Bulk items show the converted weight with its unit. Their price is also converted,
            // and weight and price are passed without a non-null assertion.
            textNumber = NumberUtil.toStringDecimal(UnitUtils2.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit()
            textPrice = NumberUtil.toStringDecimal(UnitUtils2.getPriceWithUnit(item.price))
        } else if (TransformUtil.isFixed(item.is_fixed)) {
            textNumber = NumberUtil.toStringDecimal(item.number!!) + "件"
            textPrice = NumberUtil.toStringDecimal(item.price!!)
        } else { //计重计件
            // The combined case joins the piece count with "件" and then appends the converted
            // weight and its unit.
            textNumber = NumberUtil.toStringDecimal(item.number!!) + "件" + NumberUtil.toStringDecimal(UnitUtils2.getWeightWithUnit(item.weight!!)) + UnitUtils2.getWeightUnit()
            textPrice = NumberUtil.toStringDecimal(UnitUtils2.getPriceWithUnit(item.price!!))
        }

        tvNumber.text = textNumber
        tvPrice.text = textPrice
    }

}
