/*
 * Binds the outbound product cart. Each row builds text for count, weight, unit price and amount.
 * Items that already have an id reuse package_text and weight_text and show the raw price with no
 * unit. Other items compute these texts per is_fixed category through UnitUtils2 conversions. The
 * private type switch (0 or 1) controls whether the price carries a unit, whether the amount is
 * visible, and whether fixed categories also show weight. isEdit toggles the delete area.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceProductEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2

/**
 * 离场产品清单adapter
 */
class SourceLeaveProductGoodCartAdapter(data: MutableList<SourceProductEntity>?) : BaseQuickAdapter<SourceProductEntity,
        BaseViewHolder>(R.layout.item_source_leave_product_good_cart, data) {
    /**
     * Any value other than 0 behaves like 1 for price and amount. Extra weight for the fixed
     * categories appears only when type is exactly 1.
     */
    private var type = 0 //0: 单价带单位，不显示金额  1: 显示重量和金额
    /**
     * ll_delete is shown while this is true (setGone with !isEdit).
     */
    var isEdit = true
    override fun convert(helper: BaseViewHolder, item: SourceProductEntity) {
        helper.setText(R.id.tv_name, item.product_name)
                .setGone(R.id.ll_delete, !isEdit)

        val tvNum = helper.getView<TextView>(R.id.tv_num)
        val tvWeight = helper.getView<TextView>(R.id.tv_weight)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        val tvAmount = helper.getView<TextView>(R.id.tv_product_price)

        var number: String? = null //数量 固定单位
        var weight: String? = null //重量 计重单位
        var price_unit: String = "件" //单位(kg,斤,件)
        var price: String = "" //单价

        // For existing items price_unit is cleared, so the price always renders as "单价：P元" even
        // when type is 0. A null package_text or weight_text hides that line.
        if (!item.id.isNullOrEmpty()) { //有id时直接使用已有的数量、重量文字
            number = item.package_text
            weight = item.weight_text
            price = NumberUtil.toStringDecimal(item.price)
            price_unit = ""
        } else {
            if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {   //定装多单位:数量：20件  重量：100斤  价格：10元
                // A null or empty unit_name falls back to 件 for both the count text and
                // price_unit.
                number = NumberUtil.toStringDecimal(item.number) + if (item.unit_name.isNullOrEmpty()) "件" else item.unit_name
                if (type == 1) {
                    weight = NumberUtil.toStringDecimal(UnitUtils2.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit()
                }
                price = NumberUtil.toStringDecimal(item.price)
                if (!item.unit_name.isNullOrEmpty()) price_unit = item.unit_name!!
            } else if (TransformUtil.isBulk(item.is_fixed)) {  //散装:  重量：200斤  价格：5元/斤
                // Bulk rows leave number null, so the count line is hidden. The price is converted
                // to match the current weight unit.
                weight = NumberUtil.toStringDecimal(UnitUtils2.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit()
                price = NumberUtil.toStringDecimal(UnitUtils2.getPriceWithUnit(item.price))
                price_unit = UnitUtils2.getWeightUnit()
            } else if (TransformUtil.isFixed(item.is_fixed)) {   //定装:  数量：200件   价格：5元
                // price_unit keeps its default 件 here.
                number = NumberUtil.toStringDecimal(item.number) + "件"
                if (type == 1) {
                    weight = NumberUtil.toStringDecimal(UnitUtils2.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit()
                }
                price = NumberUtil.toStringDecimal(item.price)
            } else {   //非标定装: 数量：200件   重量：100斤  价格：5元/斤
                number = NumberUtil.toStringDecimal(item.number) + "件"
                weight = NumberUtil.toStringDecimal(UnitUtils2.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit()
                price = NumberUtil.toStringDecimal(UnitUtils2.getPriceWithUnit(item.price))
                price_unit = UnitUtils2.getWeightUnit()
            }
        }

        //数量
        if (number.isNullOrEmpty()) {
            // number stays null for bulk rows, and for id rows without package_text. Either case
            // hides the line.
            tvNum.visibility = View.GONE
        } else {
            tvNum.visibility = View.VISIBLE
            tvNum.text = "数量：$number"
        }

        //重量
        if (weight.isNullOrEmpty()) {
            // weight stays null for fixed and multi-unit rows while type is 0, so only the count
            // shows.
            tvWeight.visibility = View.GONE
        } else {
            tvWeight.visibility = View.VISIBLE
            tvWeight.text = "重量：$weight"
        }
        //单价
        if (type == 0 && price_unit.isNotEmpty()) {
            // For example, with type 0 a bulk row renders "单价：P元/" followed by the weight unit.
            // With type 1 the same row renders "单价：P元".
            tvPrice.text = "单价：${price}元/${price_unit}"
        } else {
            tvPrice.text = "单价：${price}元"
        }

        //金额
        if (type == 0) {
            // With type 0 the amount view is hidden, but its text is still set below.
            tvAmount.visibility = View.GONE
        } else {
            tvAmount.visibility = View.VISIBLE
        }
        tvAmount.text = NumberUtils.toStringDecimal(item.amount).formatMoneyText()
    }

    fun getType(): Int {
        return type
    }

    /**
     * This does not rebind rows. Only rows bound after the call use the new type.
     */
    fun setType(type: Int) {
        this.type = type
    }

}
