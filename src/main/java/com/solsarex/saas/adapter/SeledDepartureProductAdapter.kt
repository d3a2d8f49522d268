/*
 * Renders each Stock_New line of an outbound-order list, showing its name, warehouse, unit price,
 * sent quantity, amount and shared amount. getView picks one of four layouts for price and
 * quantity from the item's if_fixed value, checked in the order multi-unit, bulk, fixed, then a
 * catch-all. The fixed branch also depends on the fixed-weight setting, which is read once when
 * the adapter is built.
 */
package com.solsarex.saas.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.module.LoadMoreModule
import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.Stock_New
import com.solsarex.saas.subAfterDotTwo
import com.solsarex.saas.toNumber
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2

/**
 * @className: SeledDepartureProductAdapter
 * @description: 选出库单调用并发货类型adapter
 */
class SeledDepartureProductAdapter(context: Context) : SimpleOneViewHolderBaseAdapter<Stock_New>(context), LoadMoreModule {
    override fun getItemResource(): Int {
        return R.layout.item_sel_departure_product
    }

    //是否启用固定库存
    private val isOpenFixedWeight: Boolean = SystemSetting.isOpenFixedWeight()

    /**
     * Fills the recycled convertView for the row at position and returns that same view; the item
     * at position must be non-null, because the !! below throws otherwise.
     */
    override fun getView(position: Int, convertView: View, holder: ViewHolder): View {
        val item = getItem(position)
        val tvDefineName = convertView.findViewById<View>(R.id.tv_name) as TextView
        val tvWarehouseName = convertView.findViewById<View>(R.id.tv_warehouse_name) as TextView
        val tvPackageInfo = convertView.findViewById<View>(R.id.tv_package_info) as TextView
        val tvCost = convertView.findViewById<View>(R.id.tv_cost) as TextView
        val tvAmount = convertView.findViewById<View>(R.id.tv_amount) as TextView
        val tvShareAmount = convertView.findViewById<View>(R.id.tv_share_amount) as TextView

        tvDefineName.text = item!!.define_name
        tvWarehouseName.text = item.warehouse_name
        //品种属性
        if (TransformUtil.isFixedMultiUnit(item.if_fixed)) {
            //多单位
            tvCost.text = subAfterDotTwo(item.cost_price).toNumber()
            tvPackageInfo.text = String.format("%s件", subAfterDotTwo(item.sendPackage).toNumber())
            // For multi-unit goods the amount combines cost_price with the package count through
            // NumberUtil.mul, while the two weight-based branches below use sendWeight instead.
            tvAmount.text = subAfterDotTwo(NumberUtil.mul(item.cost_price, item.sendPackage).toString()).toNumber()
        } else if (TransformUtil.isBulk(item.if_fixed)) {
            //散装
            tvCost.text = subAfterDotTwo(
                UnitUtils.getPriceSellWithUnit(item.cost_price)).toNumber()
            // Bulk goods show only a weight, converted by UnitUtils.getWeightWithUnit and followed
            // directly by the current weight unit name, with no package count.
            tvPackageInfo.text = String.format(
                "%s%s",
                subAfterDotTwo(UnitUtils.getWeightWithUnit(item.sendWeight)).toNumber(),
                UnitUtils2.getWeightUnit())
            // Here the amount uses the stored cost_price and sendWeight, not the converted values
            // displayed above.
            tvAmount.text = subAfterDotTwo(NumberUtil.mul(item.cost_price, item.sendWeight).toString())
                .toNumber()
        } else if (TransformUtil.isFixed(item.if_fixed)) {
            //定框
            tvCost.text = subAfterDotTwo(item.cost_price).toNumber()
            //1.规格是否开启：开启->展示规格；关闭->不展示规格
            tvPackageInfo.text =
                if (isOpenFixedWeight) {
                    // With fixed weight enabled, four parts are joined with no separator: package
                    // count, package unit name, weight, weight unit; unlike the count, the weight
                    // is not passed through subAfterDotTwo.
                    String.format(
                        "%s%s%s%s",
                        subAfterDotTwo(item.sendPackage).toNumber(),
                        item.package_unit_name,
                        UnitUtils.getWeightWithUnit(item.sendWeight).toNumber(),
                        UnitUtils2.getWeightUnit())
                } else {
                    String.format(
                        "%s%s",
                        subAfterDotTwo(item.sendPackage).toNumber(),
                        item.package_unit_name)
                }
            // Fixed goods combine the price with sendPackage, so the displayed weight has no
            // effect on the amount.
            tvAmount.text = subAfterDotTwo(NumberUtil.mul(item.cost_price, item.sendPackage).toString())
                .toNumber()
        } else {
            //斤->兼容标准,多单位
            tvCost.text = subAfterDotTwo(
                UnitUtils.getPriceSellWithUnit(
                    item.cost_price)).toNumber()
            // Every if_fixed value not matched above lands here, and it always shows both package
            // count and weight, whatever the fixed-weight setting.
            tvPackageInfo.text =
                String.format(
                    "%s%s%s%s",
                    subAfterDotTwo(item.sendPackage).toNumber(),
                    item.package_unit_name,
                    UnitUtils.getWeightWithUnit(item.sendWeight).toNumber(),
                    UnitUtils2.getWeightUnit())
            tvAmount.text = subAfterDotTwo(NumberUtil.mul(item.cost_price, item.sendWeight).toString())
                .toNumber()
        }

        tvShareAmount.text = subAfterDotTwo(item.share_amount).toNumber()

        return convertView
    }
}
