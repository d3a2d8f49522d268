/*
 * Turns each CustomerDocProductEntity into a product row showing its name, a spec text, a unit
 * price text and the amount. The spec and the price each pick one of four formats by running
 * TransformUtil checks on item.is_fixed. Both use the same check order, so an item gets matching
 * spec and price formats. Weights are converted by UnitUtils.getWeightWithUnit and followed by the
 * unit name from UnitUtils2.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.CustomerDocProductEntity
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2

/**
 * <p>
 * 账务流水详情 产品
 */
class CustomerProductAdapter(data: MutableList<CustomerDocProductEntity>?) : BaseQuickAdapter<CustomerDocProductEntity, BaseViewHolder>(R.layout.item_custom_log_product, data) {

    /**
     * Read once, when the adapter is built, so a changed setting only affects a new adapter. It is
     * used only in the isFixed spec branch, where it appends "/", the converted weight and the
     * weight unit after the package count and unit name.
     */
    private val isOpenFixedWeight: Boolean = SystemSetting.isOpenFixedWeight()

    override fun convert(helper: BaseViewHolder, item: CustomerDocProductEntity) {
        helper.setText(R.id.tv_name, item.define_name)
        val tvSpec = helper.getView<TextView>(R.id.tv_spec)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        val tvAmount = helper.getView<TextView>(R.id.tv_amount)

        // The checks run top to bottom, so an is_fixed value that passes more than one check takes
        // the first branch. The final else covers every value none of the three checks accept and
        // shows both the package count with its unit and the weight. For example, count 2, unit 箱
        // and converted weight 10 give "2箱/10" followed by the weight unit, assuming
        // toStringDecimal renders them as 2 and 10.
        val spec = if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {  //多单位
            val packNum = NumberUtil.toStringDecimal(item.packageValue)
            """${packNum}件"""
        } else if (TransformUtil.isFixed(item.is_fixed)) {
            """${NumberUtil.toStringDecimal(item.packageValue) + item.package_unit_name + if (isOpenFixedWeight) "/" + NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit() else ""}"""
        } else if (TransformUtil.isBulk(item.is_fixed)) {
            """${NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit()}"""
        } else {
            """${NumberUtil.toStringDecimal(item.packageValue)}""" + item.package_unit_name +"/" + """${NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit()}"""
        }
        tvSpec.text = spec

        // The first two branches show the raw item.price per 件 or per package unit. The last two
        // convert the price through getPriceSellWithUnit(false, …) and append SystemSetting's
        // weight unit name instead.
        val price = if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {  //多单位
            val price = NumberUtil.toStringDecimal(item.price)
            """${price}元/件"""
        } else if (TransformUtil.isFixed(item.is_fixed)) {
            val price = NumberUtil.toStringDecimal(item.price)
            """${price}元/""" + item.package_unit_name
        } else if (TransformUtil.isBulk(item.is_fixed)) {
            val price = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.price))
            """$price""" + SystemSetting.getWeightUnitName()
        } else {
            val price = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.price))
            """$price""" + SystemSetting.getWeightUnitName()
        }
        tvPrice.text = price
        // NumberUtils.toString is passed 2 as the number of decimals for the line amount.
        tvAmount.text = """¥""" + NumberUtils.toString(item.product_amount, 2)
    }
}
