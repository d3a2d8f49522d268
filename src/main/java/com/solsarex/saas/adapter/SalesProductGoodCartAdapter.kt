/*
 * Renders cart rows for a sale with name, amount, quantity and price, using alternating background
 * stripes, and forwards a tap on the row content to the adapter's item-click handling. Quantity
 * and price text follow the same four-way ifFixed order: multi-unit, bulk, fixed, then the rest.
 * Weight units come from SystemSetting. Fixed goods with fixed weight turned on, and the remaining
 * types, put the weight on a second line.
 */
package com.solsarex.saas.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2

class SalesProductGoodCartAdapter(data: List<GoodsItem>) : BaseQuickAdapter<GoodsItem, BaseViewHolder>(R.layout.item_sales_product_good_cart, data as MutableList<GoodsItem>?) {

    override fun convert(helper: BaseViewHolder, item: GoodsItem) {
        val content = helper.getView<LinearLayout>(R.id.content)
        val tvQuantity = helper.getView<TextView>(R.id.tv_quantity)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        helper.setText(R.id.tv_product_name, item.name)
                .setText(R.id.tv_amount, NumberUtils.toStringDecimal(item.amount))
        val netWeight: String
        // Nullable because one branch takes sales_price as it stands.
        val price: String?
        if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {
            // The multi-unit branch has no fallback for a missing unit name, unlike the sales
            // order adapter.
            netWeight = NumberUtils.toStringDecimal(item.packageValue) + item.unit_name
            price = NumberUtils.toStringDecimal(item.price)
        } else if (TransformUtil.isBulk(item.ifFixed)) {
            netWeight = NumberUtils.toStringDecimal(item.netWeightWithUnit) + SystemSetting.getWeightUnit()
            price = NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(item.price))
        } else if (TransformUtil.isFixed(item.ifFixed)) {
            netWeight = NumberUtils.toStringDecimal(item.packageValue) + item.package_unit_name +
                    if (SystemSetting.isOpenFixedWeight()) "\n" + NumberUtils.toStringDecimal(item.netWeightWithUnit) + SystemSetting.getWeightUnit() else ""
            price = NumberUtils.toStringDecimal(item.price)
        } else {
            netWeight = NumberUtils.toStringDecimal(item.packageValue) + item.package_unit_name + "\n" + NumberUtils.toStringDecimal(item.netWeightWithUnit) + SystemSetting.getWeightUnit()
            // Under sell template "2", calibration goods whose compute_price_unit_id is not "0"
            // show sales_price as stored instead of the converted price. The conditions are
            // checked left to right.
            if ("2" == SystemSetting.getSellTemplateId() && TransformUtil.isCalibration(item.ifFixed) && "0" != item.compute_price_unit_id) {
                price = item.sales_price
            } else {
                price = NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(item.price))
            }
        }
        tvQuantity.text = netWeight
        tvPrice.text = price

        // Even layout positions are transparent and odd ones use color_F9FAFB. Both branches set
        // the background so recycled rows do not keep a stale stripe.
        if (helper.layoutPosition % 2 == 0) {
            content.setBackgroundResource(R.color.transparent)
        } else {
            content.setBackgroundResource(R.color.color_F9FAFB)
        }
        // The listener is set again on each bind. layoutPosition is read when the tap happens, so
        // it reflects the row's position at click time.
        content.setOnClickListener {
            setOnItemClick(it, helper.layoutPosition)
        }
    }
}
